/*
 * Delivers ReverbTask messages to its listener on the Looper thread where the task was
 * constructed. Message 0 carries progress text; message 1 carries an Integer status, passed to
 * onDone with the task's tag. Nothing is delivered while the listener is null.
 */
package com.ralnenix.common.audio;

import android.os.Handler;
import android.os.Message;

final class ReverbHandler extends Handler {
    final ReverbTask owner;

    ReverbHandler(ReverbTask task) {
        this.owner = task;
    }

    @Override
    public final void handleMessage(Message message) {
        try {
            if (this.owner.listener != null) {
                switch (message.what) {
                    case 0:
                        this.owner.listener.onProgress((String) message.obj);
                        break;
                    case 1:
                        this.owner.listener.onDone(((Integer) message.obj).intValue(), this.owner.tag);
                        break;
                }
                super.handleMessage(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
