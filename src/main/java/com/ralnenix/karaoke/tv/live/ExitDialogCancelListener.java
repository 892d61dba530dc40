/*
 * When the dialog is cancelled, hides the room's loadingDialog2 if it exists and is showing,
 * dismisses the loading indicator, and then finishes the room's activity with a slide animation.
 */
package com.ralnenix.karaoke.tv.live;

import android.content.DialogInterface;

import com.ralnenix.kalaok.pivot.ActivityFinisher;

final class ExitDialogCancelListener implements DialogInterface.OnCancelListener {
    final LiveRoomFragment room;

    ExitDialogCancelListener(LiveRoomFragment room) {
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
