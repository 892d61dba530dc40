/*
 * Playback listener that also receives the video surface to attach and detach.
 */
package com.ralnenix.common.play;

import android.view.View;

public interface VideoPlaybackListener extends PlaybackListener {

	void attachView(View surfaceView);

	void detachView(View surfaceView);

}
