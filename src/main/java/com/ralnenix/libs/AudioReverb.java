/*
 * Native reverb bindings over one library that take no handle: init sets the sample rate and
 * channel count, process works from input to output for size bytes, and each set…Mode method picks
 * a preset.
 */
package com.ralnenix.libs;

import android.content.Context;

public class AudioReverb {
	static {
		System.loadLibrary("RalnenixReverb");
	}

	public static native void init(Context context, int samplerate, int channal);
 
	public static native void destroy();

	public static native int process(byte[] input,byte[] output, int size) ;

	public static native void setStudioMode() ;

	public static native void setBoyMode() ;

	public static native void setConcertMode() ;

	public static native void setGirlMode() ;
}
