/*
 * The fields are static, so the old and the New entry points update the same values, and the
 * Resetter clears them between tests.
 */
package com.ralnenix.stubs;

import android.graphics.Bitmap;

import com.ralnenix.surface.NativeRender;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

/**
 * Stand-in for the native side of com.ralnenix.surface.NativeRender (the room libraries' GL
 * video renderer) under Robolectric. It draws nothing; it keeps the surface size, the number of
 * frames drawn and the size of the still frame it was last given.
 */
@Implements(NativeRender.class)
public class ShadowNativeRender {
    public static boolean created;
    public static int width;
    public static int height;
    public static int frames;
    public static int stillWidth;
    public static int stillHeight;

    @Resetter
    public static void reset() {
        created = false;
        width = 0;
        height = 0;
        frames = 0;
        stillWidth = 0;
        stillHeight = 0;
    }

    private static void still(Bitmap bitmap) {
        stillWidth = bitmap.getWidth();
        stillHeight = bitmap.getHeight();
    }

    @Implementation
    protected static void onSurfaceCreated() {
        created = true;
    }

    @Implementation
    protected static void onSurfaceChanged(int w, int h) {
        width = w;
        height = h;
    }

    @Implementation
    protected static void onDrawFrame() {
        frames++;
    }

    @Implementation
    protected static void setBitmap(Bitmap bitmap) {
        still(bitmap);
    }

    @Implementation
    protected static void onSurfaceCreatedNew() {
        created = true;
    }

    @Implementation
    protected static void onSurfaceChangedNew(int w, int h) {
        width = w;
        height = h;
    }

    @Implementation
    protected static void onDrawFrameNew() {
        frames++;
    }

    @Implementation
    protected static void setBitmapNew(Bitmap bitmap) {
        still(bitmap);
    }

    @Implementation
    protected static void showBitmap(Bitmap bitmap) {
        still(bitmap);
    }
}
