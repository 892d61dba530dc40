/*
 * Native AAC decoder bindings; both libraries load when the class is initialized. init returns an
 * int handle that stop, release and decode take, and decode reports through the given listener.
 */
package com.ralnenix.libs;

import android.content.Context;

import com.ralnenix.karaoke.listener.AACDecoderListener;

public class AACDecoder {
	static {
		System.loadLibrary("Audioresample");
		System.loadLibrary("AudiocnMP4codec");
	}

	public static native int init(Context context, String in, int[] error,int channels, int m_freq);

	public static native void release(int handle);

	public static native void stop(int handle);

	public static native void decode(int handle,AACDecoderListener listener);
}
