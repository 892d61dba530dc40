/*
 * Lets cancelling the upload progress dialog stop the upload and drop the dialog through
 * dismissDialogs.
 */
package com.ralnenix.common.work;

import android.content.DialogInterface;

/**
 * 弹窗取消监听器
 */
final class WorkPlayCancelListener implements DialogInterface.OnCancelListener {
    final WorkPlayBase owner;

    WorkPlayCancelListener(WorkPlayBase playbackfragment) {
        owner = playbackfragment;
    }

    @Override
    public final void onCancel(DialogInterface dialoginterface) {
        owner.dismissDialogs();
    }
}
