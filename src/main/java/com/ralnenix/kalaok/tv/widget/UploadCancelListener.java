/*
 * Forwards a dialog cancel, such as the back key, to the UploadProgressDialog's ClickAction, and
 * does nothing when no listener is set.
 */
package com.ralnenix.kalaok.tv.widget;

import android.content.DialogInterface;

final class UploadCancelListener implements DialogInterface.OnCancelListener {
    final UploadProgressDialog dialog;

    UploadCancelListener(UploadProgressDialog uploadProgressDialog) {
        this.dialog = uploadProgressDialog;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        if (dialog.listener != null) {
            dialog.listener.perform();
        }
    }
}
