/*
 * Handles the first choice of the upload privacy dialog: it sets workModel.scoreCount to 0, then
 * starts the upload through uploadWork.
 */
package com.ralnenix.common.work;

import com.ralnenix.kalaok.tv.widget.ConfirmListener;

final class PublicVisibilityListener implements ConfirmListener {
    final WorkEditFragment fragment;

    PublicVisibilityListener(WorkEditFragment workEditDialog) {
        this.fragment = workEditDialog;
    }

    @Override
    public final void onConfirm() {
        this.fragment.workModel.scoreCount = 0;
        this.fragment.uploadWork();
    }
}
