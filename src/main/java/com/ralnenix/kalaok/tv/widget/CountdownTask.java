/*
 * Ticks a TimeoutDialog's countdown every 100 ms and rewrites its message on each tick. Once under
 * a second remains, it dismisses the dialog and fires its cancel listener.
 */
package com.ralnenix.kalaok.tv.widget;

import com.ralnenix.kalaok.tv.R;
import com.ralnenix.kalaok.util.DisplayUtils;

final class CountdownTask implements Runnable {
    final TimeoutDialog dialog;

    CountdownTask(TimeoutDialog timeoutDialog) {
        this.dialog = timeoutDialog;
    }

    @Override
    public final void run() {
        dialog.remainingMillis -= 100;
        // Integer division floors, so 14900 ms shows 14, and anything below 1000 ms yields 0,
        // which ends the countdown.
        int countdown = dialog.remainingMillis / 1000;
        if (countdown <= 0) {
            dialog.dismiss();
            if (dialog.cancelListener != null) {
                dialog.cancelListener.onConfirm();
            }
        } else {
            dialog.setMessage(String.format(DisplayUtils.getString(dialog.activity, R.string.live_mgzdfq), new Object[]{countdown}));
            dialog.handler.postDelayed(dialog.countdownTask, 100);
        }
    }
}
