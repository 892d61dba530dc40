/*
 * Receives CameraPreview's view, its surface-created notice and sampled raw preview frames.
 */
package com.ralnenix.karaoke.tv.live;

import android.view.SurfaceView;

public abstract interface CameraPreviewCallback {
	public abstract void onSurfaceViewReady(SurfaceView surfaceView);

	public abstract void onSurfaceCreated();

	public abstract void onFrameData(byte[] data);
}
