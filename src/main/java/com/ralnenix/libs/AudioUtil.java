/*
 * Static native helpers that work on raw audio byte arrays, all loaded from one library. Only the
 * signatures are declared here, so buffer sizes and volume ranges are set by the native side.
 */
package com.ralnenix.libs;

public class AudioUtil {
	static {
		System.loadLibrary("RalnenixAudioUtil");
	}
	
	public static native void volumeChange(byte[] data, int datasize, int volume);
	
	public static native void volumeChange2(byte[] data, int datasize, int volume);

	public static native void merge(byte[] send_stream,byte[] receive_data,int volumeScale);
	
	public static native void stereoMono(byte[] dst,byte[] src,int datasize,int volume);
}
