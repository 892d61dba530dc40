/*
 * Turns message codes posted to the manager's handler into listener calls for the current song: 0
 * is delete, 1 update, 2 start, 4 remove and 5 finish. Code 3 and any unknown code do nothing.
 */
package com.ralnenix.karaoke.tv.download;

import android.os.Handler;
import android.os.Message;

final class DownloadHandler
        extends Handler {

    final DownloadManager manager;

    /**
     * The no-argument Handler constructor binds to the calling thread's Looper, so the manager
     * must be built on a thread that has one, such as the main thread.
     */
    DownloadHandler(DownloadManager manager) {
        super();
        this.manager = manager;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                manager.listener.onDelete(manager.currentModel);
                return;

            case 1:
                manager.listener.onUpdate(manager.currentModel);
                return;
            case 2:
                manager.listener.onStart();
                return;
            case 3:
                return;
            case 4:
                manager.listener.onRemove(manager.currentModel);
                return;
            case 5:
                manager.listener.onFinish();
                return;
            default:
                break;
        }
    }
}
