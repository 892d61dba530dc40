/*
 * Runs on the Looper of the thread that constructed its AudioEncodeTask and turns codes from the
 * encoding thread into MixListener calls: 0 passes progress text, 1 calls onFinished, and 2 calls
 * onSaved with the task's title. Listener exceptions are caught and printed.
 */
package com.ralnenix.common.audio;

import android.os.Handler;
import android.os.Message;

final class MixHandler extends Handler {
    final AudioEncodeTask owner;

    MixHandler(AudioEncodeTask task) {
        this.owner = task;
    }

    @Override
    public final void handleMessage(Message message) {
        try {
            switch (message.what) {
                case 0:
                    this.owner.listener.onProgress2((String) message.obj);
                    break;
                case 1:
                    this.owner.listener.onFinished();
                    break;
                case 2:
                    this.owner.listener.onSaved(this.owner.title);
                    break;
            }
            super.handleMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
