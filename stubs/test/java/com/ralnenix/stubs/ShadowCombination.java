/*
 * AvCombination delegates with no listener. The done counter carries the byte count across both
 * copies, and an IOException deletes the partial output and reports nothing further.
 */
package com.ralnenix.stubs;

import android.content.Context;

import com.ralnenix.kalaok.Combination;
import com.ralnenix.kalaok.tv.engine.OnCombinationListener;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for the native audio/video combiner behind com.ralnenix.kalaok.Combination (mixed_AV)
 * under Robolectric. It muxes nothing: the output file is the first input (the video) followed by
 * the second (the audio), copied in blocks, and after each block the listener hears the progress
 * as (total, current) bytes, the order CombineTask reads. The offset and the temp files are unused.
 */
@Implements(Combination.class)
public class ShadowCombination {

    @Implementation
    protected static void AvCombinationEx2(String outputPath, String firstPath, String secondPath,
            String tempPath1, String tempPath2, float offset, int arg6, int arg7, Context context,
            OnCombinationListener listener, int arg10) {
        long total = new java.io.File(firstPath).length() + new java.io.File(secondPath).length();
        long[] done = {0};
        try (OutputStream out = new FileOutputStream(outputPath)) {
            copy(firstPath, out, total, done, listener);
            copy(secondPath, out, total, done, listener);
        } catch (IOException e) {
            new java.io.File(outputPath).delete();
        }
    }

    @Implementation
    protected static void AvCombination(String outputPath, String firstPath, String secondPath,
            String tempPath1, String tempPath2, float offset, int arg6, int arg7, Context context) {
        AvCombinationEx2(outputPath, firstPath, secondPath, tempPath1, tempPath2, offset, arg6, arg7,
                context, null, 0);
    }

    private static void copy(String path, OutputStream out, long total, long[] done,
            OnCombinationListener listener) throws IOException {
        try (InputStream in = new FileInputStream(path)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
                done[0] += n;
                if (listener != null) {
                    listener.onUpdateProcess((int) total, (int) done[0]);
                }
            }
        }
    }
}
