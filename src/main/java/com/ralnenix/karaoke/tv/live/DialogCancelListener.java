/*
 * Cancel handler that hides loadingDialog2 only when it is present and visible, dismisses the
 * room's loading indicator, and closes the room's activity with the slide animation.
 */
package com.ralnenix.karaoke.tv.live;

import android.content.DialogInterface;

import com.ralnenix.kalaok.pivot.ActivityFinisher;

final class DialogCancelListener implements DialogInterface.OnCancelListener {
    final LiveRoomFragment room;

    DialogCancelListener(LiveRoomFragment room) {
        this.room = room;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        if (this.room.loadingDialog2 != null && this.room.loadingDialog2.isShowing()) {
            this.room.loadingDialog2.dismiss();
        }

        this.room.dismissLoading();
        ActivityFinisher.finishWithSlideAnimation(this.room.getActivity());
    }
}
