/*
 * Native pitch shifter bindings: init takes the sample rate, the channel count and a starting
 * pitch and returns a handle, which setPitch and doPitch take.
 */
package com.ralnenix.libs;

import android.content.Context;

public class SoundTouch {
	static {
		System.loadLibrary("RalnenixSoundtouch");
	}

	public static native int init(Context context, int samplerate, int channel, int pitch);

	public static native void setPitch(int handle, int pitch);

	public static native int doPitch(byte[] input, byte[] output, int size, int hander);
}
