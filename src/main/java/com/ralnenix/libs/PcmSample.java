/*
 * Native resampler bindings from the same library AACDecoder loads; init takes input and output
 * rates and channel counts, and doSample then runs on in, ou and len.
 */
package com.ralnenix.libs;

import android.content.Context;

public class PcmSample {
	static {
		System.loadLibrary("Audioresample");
	}

	public static native int init(Context context, int input_rate, int input_chanel, int output_rate, int output_channel);

	public static native int doSample(byte[] in, byte[] ou, int len, int channel);
}
