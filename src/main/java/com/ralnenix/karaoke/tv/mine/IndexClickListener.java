/*
 * Confirm-dialog listener that, when confirmed, submits the work for the list index fixed at
 * construction through the fragment's submitWork.
 */
package com.ralnenix.karaoke.tv.mine;

import com.ralnenix.kalaok.tv.widget.ConfirmListener;

final class IndexClickListener implements ConfirmListener {
    final ContestSubmitFragment fragment;
    final int index;

    IndexClickListener(ContestSubmitFragment contestSubmitFragment, int index) {
        this.fragment = contestSubmitFragment;
        this.index = index;
    }

    @Override
    public final void onConfirm() {
        this.fragment.submitWork(this.index);
    }
}
