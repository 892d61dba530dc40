/*
 * Wraps a native AAC encoder. initEncoder creates the native handle, encodeFrames feeds PCM to it
 * in 4096-byte chunks, and saveToFile calls Release with the handle and the given path and returns
 * its flag. encodeFrames and saveToFile both pass the handle that initEncoder stored, so they
 * depend on initEncoder running first.
 */
package com.ralnenix.libs;

import android.content.Context;

import com.ralnenix.kalaok.util.Logger;

public class aacEncoder {
	static {
		System.loadLibrary("AudiocnMP4codec");
	}

	public static int channels = 2;

	private byte[] inputBuffer = new byte[8192];
	Context context;

	public aacEncoder(Context context) {
		this.context = context;
	}

	public int[] initResult;
	public int handle;

	public final int initEncoder() {
		int ratebit = 64000;
		// The bit rate is 64000 times the channel count times 2; with the default 2 channels that
		// gives 256000.
		ratebit = ratebit * channels * 2;

		int sampleRate = 44100;
		initResult = new int[1];
		int[] initInfo = new int[1];
		handle = Init(context, ratebit, channels, sampleRate, initResult,
				initInfo);
		Logger.log("a  " + initResult[0] + "  b " + initInfo[0]);
		// Only the first element of initResult is returned; initInfo is logged and then dropped.
		return initResult[0];
	}

	public final int saveToFile(String pcmFilePath) {
		Logger.logFormat("time saveDataToFile");
		int flag = Release(handle, pcmFilePath);
		Logger.logFormat("time saveDataToFile complete!");
		return flag;
	}

	byte[] frameBuffer = new byte[4096];
	int frameCount = 0;

	public final void encodeFrames(byte[] data, int len) {
		if (len >= frameBuffer.length) {
			int index = 0;
			while (true) {
				// Only whole 4096-byte chunks are encoded and any remainder is dropped, e.g. len
				// 10000 encodes two chunks (8192 bytes) and discards 1808. Input shorter than 4096
				// bytes encodes nothing.
				if (index != len && len - index >= frameBuffer.length) {
					// frameCount keeps growing across calls and is used only in the timing log.
					frameCount = frameCount + 1;
					System.arraycopy(data, index, frameBuffer, 0,
							frameBuffer.length);
					index = index + frameBuffer.length;
					long before = System.currentTimeMillis();
					// 编码
					Enc(handle, frameBuffer.length, frameBuffer);
					long cost = System.currentTimeMillis() - before;
					Logger.logFormat("time inputEncoderFrame = %d, count = %d", cost,
							frameCount);

				} else {
					break;
				}

			}
		}
	}

	public static native int Init(Context context, int ratebit, int channels,
			int samplerate, int[] inunfo, int[] initInfo);

	public native int Enc(int handle, int readBuffer, byte[] bufferBase);

	public native int Release(int handle, String rtmpUrl);
}
