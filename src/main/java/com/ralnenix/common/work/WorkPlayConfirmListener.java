/*
 * Handles the confirm button of the dialog opened by onCancel: it cancels the upload if an
 * uploader exists and does nothing else.
 */
package com.ralnenix.common.work;

import com.ralnenix.kalaok.tv.widget.ConfirmListener;

/**
 * 弹窗确认监听器
 */
final class WorkPlayConfirmListener implements ConfirmListener {
    final WorkPlayBase owner;

    WorkPlayConfirmListener(WorkPlayBase playbackfragment) {
        owner = playbackfragment;
    }

    @Override
    public final void onConfirm() {
        if (owner.uploader != null) owner.uploader.cancel();
    }
}
