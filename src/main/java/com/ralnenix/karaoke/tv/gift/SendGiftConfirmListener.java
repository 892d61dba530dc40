/*
 * Runs when the user confirms a gift. It checks again that someone is live and that the singer is
 * not the signed-in user; for a free gift it then shows a spinner on a cached page before asking
 * LiveRoomManager to send. The panel is hidden in every branch, including the refusals.
 */
package com.ralnenix.karaoke.tv.gift;

import android.content.Context;
import android.view.View;

import com.ralnenix.common.particle.GiftItem;
import com.ralnenix.kalaok.tv.widget.ConfirmListener;
import com.ralnenix.kalaok.util.AppConfig;
import com.ralnenix.kalaok.util.DisplayUtils;
import com.ralnenix.karaoke.tv.live.LiveRoomManager;

final class SendGiftConfirmListener
  implements ConfirmListener
{
  final GiftPanel panel;
  /**
   * Holds the receiver id chosen at click time.
   */
  final int slotIndex;
  final GiftItem gift;
  /**
   * The gift's overall index from the click listener, used here as an index into pageViews.
   */
  final int viewIndex;

  SendGiftConfirmListener(GiftPanel panel, int slotIndex, GiftItem gift, int viewIndex)
  {
    this.panel = panel;
    this.slotIndex = slotIndex;
    this.gift = gift;
    this.viewIndex = viewIndex;
  }

  @Override
  public final void onConfirm()
  {
    if ((LiveRoomManager.getInstance((Context) null).getSingerId() == 0) && (this.slotIndex == 0))
      DisplayUtils.showToast(this.panel.getContext2(), "当前没有人在直播");
    else if (LiveRoomManager.getInstance((Context) null).getSingerId() == AppConfig.currentUser.getId())
      DisplayUtils.showToast(this.panel.getContext2(), "不能对自己进行送礼物操作");
    else {
      // A free gift shows the spinner of slot1 on that page. itemId must then parse as a decimal
      // int, or NumberFormatException skips hiding the panel.
      if (this.gift.price == 0) {
        View pageView = (View)this.panel.pageViews.get(this.viewIndex);
        GiftPageHolder pageHolder = (GiftPageHolder)pageView.getTag();
        pageHolder.slot1.spinner.setVisible(true);
      }

      // Sends the chosen gift to the receiver chosen at click time.
      LiveRoomManager.getInstance((Context) null).sendGift(this.slotIndex, Integer.parseInt(this.gift.itemId));
    }
    this.panel.hideWithAnimation();
  }
}
