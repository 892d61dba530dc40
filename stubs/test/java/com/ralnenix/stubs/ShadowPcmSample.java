/*
 * Output frame i copies input frame i times inRate over outRate, 4 bytes each, so 44100 to 22050
 * keeps every second frame, and out's length caps the count.
 */
package com.ralnenix.stubs;

import android.content.Context;

import com.ralnenix.libs.PcmSample;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the native resampler behind com.ralnenix.libs.PcmSample (Audioresample) under
 * Robolectric: a plain nearest-sample rate change of 16-bit stereo PCM. As called, init takes
 * (input rate, output rate, channels, quality) and doSample takes the handle last.
 */
@Implements(PcmSample.class)
public class ShadowPcmSample {

    private static final AtomicInteger nextHandle = new AtomicInteger(1);
    private static final Map<Integer, int[]> rates = new ConcurrentHashMap<>();

    @Implementation
    protected static int init(Context context, int inRate, int outRate, int channels, int quality) {
        int handle = nextHandle.getAndIncrement();
        rates.put(handle, new int[]{inRate, outRate});
        return handle;
    }

    /** Returns the bytes written to out. */
    @Implementation
    protected static int doSample(byte[] in, byte[] out, int len, int handle) {
        int[] r = rates.get(handle);
        if (r == null || r[0] <= 0) {
            return 0;
        }
        int inFrames = len / 4;
        int outFrames = (int) ((long) inFrames * r[1] / r[0]);
        outFrames = Math.min(outFrames, out.length / 4);
        for (int i = 0; i < outFrames; i++) {
            int src = (int) ((long) i * r[0] / r[1]) * 4;
            System.arraycopy(in, src, out, i * 4, 4);
        }
        return outFrames * 4;
    }
}
