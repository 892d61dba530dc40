/*
 * A PlayerCallback that can also host the image view an ImagePlayer shows.
 */
package com.ralnenix.common.play.ugc;

import android.view.View;

public interface ViewPlayerHost extends PlayerCallback {
    void addView(View v);
}
