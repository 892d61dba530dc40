/*
 * Cancels the fragment's CombineTask, if one exists, when the MV combine progress dialog is
 * cancelled, so dismissing that dialog also stops the combine.
 */
package com.ralnenix.common.work;

import android.content.DialogInterface;

final class CancelTaskDialogListener implements DialogInterface.OnCancelListener {
    final WorkEditFragment fragment;

    CancelTaskDialogListener(WorkEditFragment workEditDialog) {
        this.fragment = workEditDialog;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        if (this.fragment.combineTask != null) {
            this.fragment.combineTask.cancel();
        }
    }
}
