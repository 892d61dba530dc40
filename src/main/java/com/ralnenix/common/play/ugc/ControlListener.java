/*
 * Actions the control panel forwards on button clicks; isDanmakuOn supplies the danmaku button's
 * label state.
 */
package com.ralnenix.common.play.ugc;

public interface ControlListener {
    void onStopToggle();
    void onPlay();
    void onPrevious();
    void onNext();
    void onFlower();
    boolean isDanmakuOn();
    void onFollow();
    void onHomeClick();
    void onShare();
}
