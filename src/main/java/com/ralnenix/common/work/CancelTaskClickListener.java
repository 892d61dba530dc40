/*
 * Cancels the fragment's CombineTask, if one exists, when the confirm button is pressed;
 * WorkEditFragment sets it on the camera-video combine progress dialog.
 */
package com.ralnenix.common.work;

import com.ralnenix.kalaok.tv.widget.ConfirmListener;

final class CancelTaskClickListener implements ConfirmListener {
    final WorkEditFragment fragment;

    CancelTaskClickListener(WorkEditFragment workEditDialog) {
        this.fragment = workEditDialog;
    }

    @Override
    public final void onConfirm() {
        if (this.fragment.combineTask != null) {
            this.fragment.combineTask.cancel();
        }
    }
}
