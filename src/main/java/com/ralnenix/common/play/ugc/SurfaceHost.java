/*
 * A PlayerCallback that can also host the SurfaceView a VideoPlayer renders into.
 */
package com.ralnenix.common.play.ugc;

import android.view.SurfaceView;

public interface SurfaceHost extends PlayerCallback {
    void addSurfaceView(SurfaceView v);
}
