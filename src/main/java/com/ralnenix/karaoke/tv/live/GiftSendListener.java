/*
 * Confirm handler for sending a gift from the live room, guarded by two toasts that block the
 * send.
 */
package com.ralnenix.karaoke.tv.live;

import android.content.Context;

import com.ralnenix.kalaok.tv.widget.ConfirmListener;
import com.ralnenix.kalaok.util.AppConfig;
import com.ralnenix.kalaok.util.DisplayUtils;

final class GiftSendListener implements ConfirmListener {
    final LiveRoomFragment room;

    GiftSendListener(LiveRoomFragment room) {
        this.room = room;
    }

    @Override
    public final void onConfirm() {
        if (LiveRoomManager.getInstance((Context) null).getSingerId() == 0 && AppConfig.getUserId(this.room.getActivity()) == 0) {
            DisplayUtils.showToast(this.room.getActivity(), "当前没有人在直播");
        } else if (LiveRoomManager.getInstance((Context) null).getSingerId() == AppConfig.getUserId(this.room.getActivity())) {
            DisplayUtils.showToast(this.room.getActivity(), "不能对自己进行送礼物操作");
        } else {
            // Without a gift list to choose from, the plain gift is id 334.
            this.room.roomManager.sendGift(this.room.currentRoom.getUserId(), 334);
        }
    }
}
