/*
 * Static helper that runs Handler.Callback instances on the main looper. It posts wrapper messages
 * that MainThreadCallback unpacks on the main thread.
 */
package com.ralnenix.karaoke.messaging;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public final class MainThreadMessenger {
	private static Handler mainHandler = new Handler(Looper.getMainLooper(),
			new MainThreadCallback());

	// Wraps the real message and its callback so the main-thread handler can dispatch it.
	private static Message buildMessage(int what, Handler.Callback cb) {
		Message m = new Message();
		m.what = what;
		Message wrapper = new Message();
		wrapper.what = 1;
		wrapper.obj = new Object[]{m, cb};
		return wrapper;
	}

	public static void cancelPending() {
		// Every wrapper uses what 1, so this drops all pending sends and delayed sends, whatever
		// their inner what.
		mainHandler.removeMessages(1);
	}

	public static boolean sendDelayed(int what, long delayMs, Handler.Callback cb) {
		return mainHandler.sendMessageDelayed(buildMessage(what, cb), delayMs);
	}

	public static boolean send(Handler.Callback cb) {
		// The inner message also gets what 1.
		return mainHandler.sendMessage(buildMessage(1, cb));
	}
}
