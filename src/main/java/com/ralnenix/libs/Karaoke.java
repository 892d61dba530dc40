/*
 * Loads the RalnenixKaraoke native library when the class is first used and exposes its native
 * entry points; if the library is missing, that first use fails.
 */
package com.ralnenix.libs;

import android.content.Context;

public class Karaoke {
	static {
		System.loadLibrary("RalnenixKaraoke");
	}

	public static native void init(Context context, int arg1, int arg2);

	/**
	 * Licence check of the device; false when it is not licensed.
	 */
	public static native boolean isCheck(Context context);

	/**
	 * Signs a request: the signature of data (the Base64 request text) sent as "sign".
	 */
	public static native String getKaraoke(String data, int arg1, int arg2, int arg3);
}
