/*
 * Opens a camera, shows its preview on a SurfaceView it creates, and hands sampled NV21 frames to
 * a CameraPreviewCallback. The constructor gives the view to the callback at once so it can be
 * placed on screen, and surfaceCreated then reports that the surface exists. startPreview opens
 * and configures the camera, starts the preview and launches a thread running run(). That thread
 * re-arms a one-shot preview callback every 100 ms. The previewing flag ties the thread to the
 * preview: stopPreview and surfaceDestroyed clear it, which ends the loop.
 */
package com.ralnenix.karaoke.tv.live;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.ralnenix.kalaok.util.Logger;

import java.util.List;

public final class CameraPreview implements Camera.PreviewCallback, SurfaceHolder.Callback, Runnable {
    SurfaceView surfaceView;
    private Camera camera;
    private CameraPreviewCallback callback;
    /**
     * True between a successful startPreview and either stopPreview or surface destruction; the
     * frame thread loops only while it is set.
     */
    private boolean previewing;

    public CameraPreview(Context context, CameraPreviewCallback callback) {
        this.callback = callback;
        this.surfaceView = new SurfaceView(context);
        surfaceView.setZOrderOnTop(false);
        surfaceView.setZOrderMediaOverlay(true);
        // Push buffers are needed by older camera preview APIs.
        this.surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        this.surfaceView.getHolder().addCallback(this);

        if (this.callback != null) {
            this.callback.onSurfaceViewReady(surfaceView);
        }
    }

    /**
     * With a single camera, that camera is taken whichever way it faces; otherwise only
     * front-facing ones are opened. Returns false only when an exception is thrown, so finding no
     * matching camera still returns true and leaves camera null.
     */
    private boolean openCamera() {
        try {
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            int number = Camera.getNumberOfCameras();
            for (int i = 0; i < number; i++) {
                Camera.getCameraInfo(i, cameraInfo);
                if (number == 1 || cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    this.camera = Camera.open(i);
                    Camera.Parameters parameters = this.camera.getParameters();
                    List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
                    boolean found = false;
                    for (int j = 0; j < sizes.size(); j++) {
                        Camera.Size size = sizes.get(j);
                        Logger.log("PreviewSize,width: " + size.width + " height" + size.height, new Object[0]);
                        // 640x480 is set only when the device lists it; otherwise the default size
                        // is kept.
                        if ((size.width == 640) && (size.height == 480)) {
                            found = true;
                            break;
                        }
                    }

                    if (found) {
                        parameters.setPreviewSize(640, 480);
                    }
                    // NV21 is the layout of the byte arrays later passed on through onFrameData.
                    parameters.setPreviewFormat(ImageFormat.NV21);
                    this.camera.setParameters(parameters);

                    this.camera.setPreviewDisplay(this.surfaceView.getHolder());
                }
            }
            if (this.camera != null) {
                this.camera.reconnect();
                this.camera.lock();
            }

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * openCamera's result is ignored and camera is checked instead, so with no usable camera
     * nothing starts. The frame thread starts only after the preview starts, because it needs
     * previewing to be true to keep looping.
     */
    public final void startPreview() {
        openCamera();

        if (this.camera != null) {
            try {
                this.camera.startPreview();
                this.previewing = true;
                new Thread(this).start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final void stopPreview() {
        try {
            if (this.camera != null) {
                // The preview is stopped before release, and camera is nulled so the frame thread
                // stops registering callbacks on a released camera.
                this.camera.stopPreview();
                this.camera.release();
                this.camera = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Cleared in finally so the frame thread ends even if stopping or releasing the camera
            // throws.
            this.previewing = false;
        }
    }

    @Override
    public final void onPreviewFrame(byte[] data, Camera camera) {
        if (this.callback != null) {
            this.callback.onFrameData(data);
        }
    }

    @Override
    public final void run() {
        while (this.previewing) {
            try {
                if (this.camera != null) {
                    this.camera.setOneShotPreviewCallback(this);
                }
                // Example: with 100 ms between registrations, at most about ten frames reach
                // onFrameData per second, and fewer if the camera delivers frames more slowly.
                Thread.sleep(100L);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        if (this.callback != null)
            this.callback.onSurfaceCreated();
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
        // Only ends the frame thread; the camera itself is released only by stopPreview.
        this.previewing = false;
    }
}
