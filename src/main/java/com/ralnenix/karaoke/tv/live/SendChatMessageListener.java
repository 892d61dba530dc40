/*
 * Confirm handler for the password dialog that joins the room. Empty input gets a toast and leaves
 * the dialog open. Otherwise the input is hashed, passed with the room id to joinRoomWithUrl, the
 * second loading dialog is shown if it exists, and the dialog is dismissed.
 */
package com.ralnenix.karaoke.tv.live;

import android.text.TextUtils;

import com.ralnenix.kalaok.tv.R;
import com.ralnenix.kalaok.tv.widget.ActivityPasswordDialog;
import com.ralnenix.kalaok.tv.widget.ConfirmListener;
import com.ralnenix.kalaok.util.DisplayUtils;
import com.ralnenix.kalaok.util.Md5Util;

final class SendChatMessageListener implements ConfirmListener {
    final LiveRoomFragment room;
    final ActivityPasswordDialog dialog;

    SendChatMessageListener(LiveRoomFragment room, ActivityPasswordDialog dialog) {
        this.room = room;
        this.dialog = dialog;
    }

    @Override
    public final void onConfirm() {
        if (TextUtils.isEmpty(this.dialog.getInputText())) {
            DisplayUtils.showToast(this.room.getActivity(), DisplayUtils.getString(this.room.getActivity(), R.string.live_qsrfjmm));
        } else {
            // The dialog text is passed only in its upper-case MD5 form, never as typed.
            this.room.roomManager.joinRoomWithUrl(Md5Util.md5Upper(this.dialog.getInputText()), this.room.roomId);
            if (this.room.loadingDialog2 != null) {
                this.room.loadingDialog2.show();
            }

            this.dialog.dismiss();
        }
    }
}
