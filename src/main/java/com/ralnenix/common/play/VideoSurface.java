/*
 * SurfaceView that keeps a reference to its VideoPlayer; release, called when the player stops,
 * only sets a flag.
 */
package com.ralnenix.common.play;

import android.content.Context;
import android.view.SurfaceView;

public final class VideoSurface extends SurfaceView {
	public VideoSurface(final VideoPlayer player, Context context) {
		super(context);
		this.owner = player;
	}

	final VideoPlayer owner;
	boolean released;

	public final void release() {
		released = true;
	}
}
