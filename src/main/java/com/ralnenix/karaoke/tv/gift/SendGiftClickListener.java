/*
 * Handles a tap on a gift cell. It refuses with a toast when nobody is live and no receiver is set
 * on the panel, or when the current singer is the signed-in user. Otherwise it resolves the
 * receiver, builds a confirmation message from a string resource, and opens a confirm dialog whose
 * SendGiftConfirmListener does the sending.
 */
package com.ralnenix.karaoke.tv.gift;

import android.content.Context;
import android.view.View;

import com.ralnenix.common.particle.GiftItem;
import com.ralnenix.kalaok.tv.R;
import com.ralnenix.kalaok.util.AppConfig;
import com.ralnenix.kalaok.util.DisplayUtils;
import com.ralnenix.karaoke.tv.live.LiveRoomManager;

final class SendGiftClickListener
        implements View.OnClickListener
{
    final GiftPanel panel;
    /**
     * Overall index of the gift in panel.gifts, also handed on as the confirm listener's
     * viewIndex.
     */
    final int position;

    SendGiftClickListener(GiftPanel panel, int position)
    {
        this.panel = panel;
        this.position = position;
    }

    @Override
    public final void onClick(View view)
    {
        // The first check passes whenever the panel has a receiver id, even with no singer. The
        // self check compares only the singer with the signed-in user, whatever receiver the panel
        // holds.
        if ((LiveRoomManager.getInstance((Context) null).getSingerId() == 0) && (this.panel.userId == 0)) {
            DisplayUtils.showToast(this.panel.getContext2(), "当前没有人在直播");
            return;
        }else if (LiveRoomManager.getInstance((Context) null).getSingerId() == AppConfig.currentUser.getId()) {
            DisplayUtils.showToast(this.panel.getContext2(), "不能对自己进行送礼物操作");
            return;
        }else {
            GiftItem gift = (GiftItem)this.panel.gifts.get(this.position);
            String receiverName;
            // Panel values take precedence, and otherwise the room info from dataSource is used.
            // So dataSource must be set whenever userName is null or userId is 0.
            if (this.panel.userName != null)
                receiverName = this.panel.userName;
            else
                receiverName = this.panel.dataSource.getRoomInfo().getNickname();
            int receiverId;
            if (this.panel.userId != 0)
                receiverId = this.panel.userId;
            else
                receiverId = this.panel.dataSource.getRoomInfo().getUserId();
            Context context = this.panel.getContentView().getContext();
            String message;
            // Free gifts use live_room_send_gift2 with the receiver name and gift name. Priced
            // gifts use live_room_send_gift1 with the price first, for example 30, the receiver
            // name, then the gift name.
            if (gift.price == 0) {
                int resId = R.string.live_room_send_gift2;
                Object args[] = new Object[2];
                args[0] = receiverName;
                args[1] = gift.itemName;
                message = DisplayUtils.formatString(context, resId, args);
            }else{
                int resId = R.string.live_room_send_gift1;
                Object args[] = new Object[3];
                args[0] = Integer.valueOf(gift.price);
                args[1] = receiverName;
                args[2] = gift.itemName;
                message = DisplayUtils.formatString(context, resId, args);
            }
            // receiverId goes into the slotIndex parameter and position into viewIndex.
            SendGiftConfirmListener confirmListener = new SendGiftConfirmListener(this.panel, receiverId, gift, this.position);
            DisplayUtils.showConfirmDialog(this.panel.getContentView().getContext(), message, confirmListener);
        }
    }

}
