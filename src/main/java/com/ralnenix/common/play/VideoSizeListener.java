/*
 * Receives the video's width and height when VideoPlayer reports a size change.
 */
package com.ralnenix.common.play;

public interface VideoSizeListener {
	void onSizeChanged(int width, int height);
}
