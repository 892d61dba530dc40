/*
 * Notified by ScrollAnimationListener when a ScrollMessageView finishes its slide.
 */
package com.ralnenix.common.play.ugc;

public interface ScrollEndListener {
    void onChildSet(ScrollMessageView view);
}
