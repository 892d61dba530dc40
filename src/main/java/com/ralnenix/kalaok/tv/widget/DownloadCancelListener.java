/*
 * Passes the dialog's cancel event to DownloadDialog's callback field. The field is read when the
 * cancel happens, so a callback set after construction still runs, and nothing happens if it is
 * null.
 */
package com.ralnenix.kalaok.tv.widget;

import android.content.DialogInterface;

final class DownloadCancelListener implements DialogInterface.OnCancelListener {
    final DownloadDialog dialog;

    DownloadCancelListener(DownloadDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        if (this.dialog.callback != null) {
            this.dialog.callback.onCancel();
        }
    }
}
