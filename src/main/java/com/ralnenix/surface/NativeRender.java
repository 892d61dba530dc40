/*
 * Bridges GLSurfaceView's renderer callbacks, which run on the GL thread, to LiveRoomManager. The
 * two sets of static native methods, the plain ones and the New ones, are entry points for the
 * engine to call. The renderer holds no state of its own.
 */
package com.ralnenix.surface;

import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;

import com.ralnenix.karaoke.tv.live.LiveRoomManager;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * GL renderer of the remote singer's video. The drawing is native (the room libraries that
 * RoomProxyEngine loads); the GL callbacks go through LiveRoomManager to the engine of the room,
 * which picks the old or the new native entry points.
 */
public class NativeRender implements GLSurfaceView.Renderer {

	public static native void onSurfaceCreated();

	public static native void onSurfaceChanged(int width, int height);

	public static native void onDrawFrame();

	public static native void setBitmap(Bitmap bitmap);

	public static native void onSurfaceCreatedNew();

	public static native void onSurfaceChangedNew(int width, int height);

	public static native void onDrawFrameNew();

	public static native void setBitmapNew(Bitmap bitmap);

	/**
	 * Shows a still frame until video arrives; the caller recycles the bitmap right after.
	 */
	public static native void showBitmap(Bitmap bitmap);

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		// Passes a null context to getInstance from the GL thread.
		LiveRoomManager.getInstance(null).surfaceCreated();
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		// width and height are the surface size in pixels as reported by GLSurfaceView.
		LiveRoomManager.getInstance(null).resizeSurface(width, height);
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		// GLSurfaceView calls this once per frame from its render loop.
		LiveRoomManager.getInstance(null).drawFrame();
	}
}
