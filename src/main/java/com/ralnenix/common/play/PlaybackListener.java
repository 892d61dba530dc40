/*
 * Callbacks through which a player reports media, duration, progress and state changes.
 */
package com.ralnenix.common.play;

public interface PlaybackListener {
	void onMediaChanged(MediaItem source);

	void onDurationChanged(int value);

	void onProgress(int progress);

	void onCompleted();

	void onPaused();

	void onResumed();

	void onStopped();

	void onLoadingChanged(boolean isLoading);
}
