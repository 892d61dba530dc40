package com.ralnenix.stubs;

import android.content.Context;

import com.ralnenix.libs.SoundTouch;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the native pitch shifter behind com.ralnenix.libs.SoundTouch under Robolectric. It
 * keeps each handle's pitch but shifts nothing: doPitch passes the PCM through unchanged.
 */
@Implements(SoundTouch.class)
public class ShadowSoundTouch {

    private static final AtomicInteger nextHandle = new AtomicInteger(1);
    static final Map<Integer, Integer> pitches = new ConcurrentHashMap<>();

    @Implementation
    protected static int init(Context context, int samplerate, int channel, int pitch) {
        int handle = nextHandle.getAndIncrement();
        pitches.put(handle, pitch);
        return handle;
    }

    @Implementation
    protected static void setPitch(int handle, int pitch) {
        if (pitches.containsKey(handle)) {
            pitches.put(handle, pitch);
        }
    }

    /** The pitch a handle was last given, or null for an unknown handle. */
    public static Integer pitchOf(int handle) {
        return pitches.get(handle);
    }

    /** Returns the frames written to output (4 bytes each). */
    @Implementation
    protected static int doPitch(byte[] input, byte[] output, int size, int handle) {
        int n = Math.min(size, Math.min(input.length, output.length));
        System.arraycopy(input, 0, output, 0, n);
        return n / 4;
    }
}
