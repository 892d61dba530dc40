/*
 * sample and put read and write one little-endian 16-bit sample, and put clamps to the short range
 * so that scaling and mixing saturate instead of wrapping. Every method walks the arrays in 2-byte
 * steps and stops at the shorter bound.
 */
package com.ralnenix.stubs;

import com.ralnenix.libs.AudioUtil;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native PCM helpers behind com.ralnenix.libs.AudioUtil (RalnenixAudioUtil)
 * under Robolectric: volume scaling, mixing and mono-to-stereo on 16-bit little-endian PCM.
 */
@Implements(AudioUtil.class)
public class ShadowAudioUtil {

    static short sample(byte[] b, int i) {
        return (short) ((b[i] & 0xff) | (b[i + 1] << 8));
    }

    static void put(byte[] b, int i, int v) {
        if (v > Short.MAX_VALUE) {
            v = Short.MAX_VALUE;
        } else if (v < Short.MIN_VALUE) {
            v = Short.MIN_VALUE;
        }
        b[i] = (byte) v;
        b[i + 1] = (byte) (v >> 8);
    }

    /** Scales the samples in place; volume is a percentage (100 leaves them unchanged). */
    @Implementation
    protected static void volumeChange(byte[] data, int datasize, int volume) {
        for (int i = 0; i + 1 < datasize && i + 1 < data.length; i += 2) {
            put(data, i, sample(data, i) * volume / 100);
        }
    }

    /** As volumeChange, with volume in tenths (10 leaves the samples unchanged). */
    @Implementation
    protected static void volumeChange2(byte[] data, int datasize, int volume) {
        for (int i = 0; i + 1 < datasize && i + 1 < data.length; i += 2) {
            put(data, i, sample(data, i) * volume / 10);
        }
    }

    /** Mixes the first array into the second (the result is in the second), over size bytes. */
    @Implementation
    protected static void merge(byte[] sendStream, byte[] receiveData, int size) {
        int n = Math.min(size, Math.min(sendStream.length, receiveData.length));
        for (int i = 0; i + 1 < n; i += 2) {
            put(receiveData, i, sample(sendStream, i) + sample(receiveData, i));
        }
    }

    /**
     * Widens mono PCM to stereo. As the callers use it, the mono input is the first array and the
     * stereo output (twice datasize bytes) lands in the second.
     */
    @Implementation
    protected static void stereoMono(byte[] src, byte[] dst, int datasize, int channels) {
        for (int i = 0; i + 1 < datasize && 2 * i + 3 < dst.length; i += 2) {
            dst[2 * i] = src[i];
            dst[2 * i + 1] = src[i + 1];
            dst[2 * i + 2] = src[i];
            dst[2 * i + 3] = src[i + 1];
        }
    }
}
