/*
 * Merges two media files into one output through a native library, after deleting the output and
 * two fixed temp files. A static flag chooses the extended native call, which also takes the
 * progress listener, over the plain one.
 */
package com.ralnenix.kalaok;

import android.content.Context;

import com.ralnenix.kalaok.tv.engine.OnCombinationListener;
import com.ralnenix.kalaok.util.AppConfig;

import java.io.File;

public class Combination {
    public static boolean useExtendedCombine = true;

    private static native void AvCombinationEx2(String outputPath, String firstPath, String secondPath, String tempPath1, String tempPath2, float offset, int arg6, int arg7, Context context, OnCombinationListener listener, int arg10);

    private static native void AvCombination(String outputPath, String firstPath, String secondPath, String tempPath1, String tempPath2, float offset, int arg6, int arg7, Context context);

    public static void combineAv(String outputPath, String firstPath, String secondPath, float offsetMs, Context context, OnCombinationListener listener) {
        // Converts the offset to seconds and clamps it at zero
        float offset = offsetMs / 1000.0F;
        // For example 1500 ms becomes 1.5 and -200 ms becomes 0 before it reaches native code.
        if (offset < 0.0F) {
            offset = 0.0F;
        }

        // AppConfig.tempDir is joined without a separator, so it must already end with one.
        String tempPath1 = AppConfig.tempDir + "tmp1.mp4";
        String tempPath2 = AppConfig.tempDir + "tmp2.mp4";
        (new File(outputPath)).delete();
        (new File(tempPath1)).delete();
        (new File(tempPath2)).delete();
        // With the plain call the listener is never used.
        if (useExtendedCombine) {
            AvCombinationEx2(outputPath, firstPath, secondPath, tempPath1, tempPath2, offset, 1, 2, context, listener, 0);
        } else {
            AvCombination(outputPath, firstPath, secondPath, tempPath1, tempPath2, offset, 1, 2, context);
        }

    }

    static {
        System.loadLibrary("mixed_AV");
    }
}
