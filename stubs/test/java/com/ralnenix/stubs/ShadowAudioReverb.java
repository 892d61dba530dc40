/*
 * The static mode is the only state: each set call overwrites it, and init and destroy both return
 * it to 0.
 */
package com.ralnenix.stubs;

import android.content.Context;

import com.ralnenix.libs.AudioReverb;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native reverb behind com.ralnenix.libs.AudioReverb (RalnenixReverb) under
 * Robolectric. It keeps the chosen preset but adds no reverb: process passes the PCM through.
 */
@Implements(AudioReverb.class)
public class ShadowAudioReverb {

    /** 0 none, 1 studio, 2 concert, 3 boy, 4 girl. */
    static volatile int mode;

    @Implementation
    protected static void init(Context context, int samplerate, int channels) {
        mode = 0;
    }

    @Implementation
    protected static void destroy() {
        mode = 0;
    }

    @Implementation
    protected static int process(byte[] input, byte[] output, int size) {
        int n = Math.min(size, Math.min(input.length, output.length));
        System.arraycopy(input, 0, output, 0, n);
        return n;
    }

    @Implementation
    protected static void setStudioMode() {
        mode = 1;
    }

    @Implementation
    protected static void setConcertMode() {
        mode = 2;
    }

    @Implementation
    protected static void setBoyMode() {
        mode = 3;
    }

    @Implementation
    protected static void setGirlMode() {
        mode = 4;
    }
}
