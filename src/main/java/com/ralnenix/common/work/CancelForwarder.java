/*
 * When the dialog it is registered on is cancelled, cancels the fragment's combineTask, and does
 * nothing if that task is null.
 */
package com.ralnenix.common.work;

import android.content.DialogInterface;

final class CancelForwarder implements DialogInterface.OnCancelListener {
    final WorkEditFragment fragment;

    CancelForwarder(WorkEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        if (this.fragment.combineTask != null) {
            this.fragment.combineTask.cancel();
        }

    }
}
