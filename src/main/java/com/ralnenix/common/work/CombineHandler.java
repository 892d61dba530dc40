/*
 * Delivers a CombineTask's messages to its callback on the handler's thread. A message with what 0
 * reports completion and one with what 1 carries progress text; a null callback drops both.
 */
package com.ralnenix.common.work;

import android.os.Handler;
import android.os.Message;

final class CombineHandler extends Handler {
    final CombineTask owner;

    CombineHandler(CombineTask task) {
        super();
        owner = task;
    }

    @Override
    public final void handleMessage(Message message) {
        if (message.what == 0) {
            if (owner.callback != null) {
                owner.callback.onCombineFinished(owner.outputPath, owner.extra);
            }
        } else if (message.what == 1) {
            // obj must be non-null; CombineTask sends a text string here.
            if (owner.callback != null) owner.callback.onCombineProgress(message.obj.toString());
        }
        super.handleMessage(message);
    }
}
