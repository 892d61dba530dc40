/*
 * Confirm-dialog listener that deletes the work held in the owner's selectedItem.
 */
package com.ralnenix.karaoke.tv.mine;

import com.ralnenix.kalaok.tv.widget.ConfirmListener;

final class DeleteConfirmListener implements ConfirmListener {
    final MyProfileFragment owner;

    DeleteConfirmListener(final MyProfileFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onConfirm() {
        // The id is read when the user confirms, so selectedItem must still be the row recorded by
        // focusMenu.
        this.owner.deleteWork(this.owner.selectedItem
                .getInt("id"));
    }
}
