/*
 * On confirm, calls payRoom with an empty string and the room id without reading the dialog input,
 * shows loadingDialog2 when it exists, and dismisses the dialog.
 */
package com.ralnenix.karaoke.tv.live;

import com.ralnenix.kalaok.tv.widget.ActivityPasswordDialog;
import com.ralnenix.kalaok.tv.widget.ConfirmListener;

final class SendEmptyMessageListener implements ConfirmListener {
    final LiveRoomFragment room;
    final ActivityPasswordDialog dialog;

    SendEmptyMessageListener(LiveRoomFragment room, ActivityPasswordDialog dialog) {
        this.room = room;
        this.dialog = dialog;
    }

    @Override
    public final void onConfirm() {
        this.room.roomManager.payRoom("", this.room.roomId);
        if (this.room.loadingDialog2 != null) {
            this.room.loadingDialog2.show();
        }

        this.dialog.dismiss();
    }
}
