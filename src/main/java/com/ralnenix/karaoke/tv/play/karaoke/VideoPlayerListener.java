/*
 * Callbacks from VideoPlayer: its SurfaceView at construction, then the end of asynchronous
 * preparation.
 */
package com.ralnenix.karaoke.tv.play.karaoke;

import android.view.SurfaceView;

/** 视频播放器回调 */
public interface VideoPlayerListener {
    void onPlayerPrepared();
    void onSurfaceReady(SurfaceView surfaceView);
}
