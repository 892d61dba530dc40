/*
 * Unpacks the message and callback pair carried in a wrapper message and runs the callback on it,
 * returning false when the callback is null.
 */
package com.ralnenix.karaoke.messaging;

import android.os.Handler;
import android.os.Message;

final class MainThreadCallback implements Handler.Callback {
	MainThreadCallback() {}

	@Override
	public final boolean handleMessage(Message msg) {
		Object[] objs = (Object[]) msg.obj;
		Message m = (Message) objs[0];
		Handler.Callback cb = (Handler.Callback) objs[1];
		return cb != null ? cb.handleMessage(m) : false;
	}
}
