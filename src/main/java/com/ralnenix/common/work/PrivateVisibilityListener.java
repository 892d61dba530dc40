/*
 * Handles the second choice of the upload privacy dialog: it sets workModel.scoreCount to 3, then
 * starts the upload through uploadWork.
 */
package com.ralnenix.common.work;

import com.ralnenix.kalaok.tv.widget.ConfirmListener;

final class PrivateVisibilityListener implements ConfirmListener {
    final WorkEditFragment fragment;

    PrivateVisibilityListener(WorkEditFragment workEditDialog) {
        this.fragment = workEditDialog;
    }

    @Override
    public final void onConfirm() {
        this.fragment.workModel.scoreCount = 3;
        this.fragment.uploadWork();
    }
}
