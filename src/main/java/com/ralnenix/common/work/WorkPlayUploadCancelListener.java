/*
 * Cancels the upload, if an uploader exists, when the confirmation dialog opened by onCancel is
 * cancelled instead of answered.
 */
package com.ralnenix.common.work;

import android.content.DialogInterface;

/**
 * 弹窗取消监听器
 */
final class WorkPlayUploadCancelListener implements DialogInterface.OnCancelListener {
    final WorkPlayBase owner;

    WorkPlayUploadCancelListener(WorkPlayBase playbackfragment) {
        owner = playbackfragment;
    }

    @Override
    public final void onCancel(DialogInterface dialoginterface) {
        if (owner.uploader != null) owner.uploader.cancel();
    }
}
