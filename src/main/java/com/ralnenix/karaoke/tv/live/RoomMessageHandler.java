package com.ralnenix.karaoke.tv.live;

import android.os.Handler;
import android.os.Message;

import com.ralnenix.common.particle.GiftItem;
import com.ralnenix.kalaok.util.AppConfig;
import com.ralnenix.kalaok.util.DebugConfig;
import com.ralnenix.kalaok.util.DisplayUtils;
import com.ralnenix.kalaok.util.Logger;
import com.ralnenix.kroom.model.SongModel;
import com.ralnenix.kroom.model.StatusModel;

/**
 * Handles all room events on the handler's thread; message codes must match the senders, such as 8
 * for the particle end and 1 for the delayed callback.
 */
final class RoomMessageHandler extends Handler {
   final LiveRoomFragment room;

   RoomMessageHandler(LiveRoomFragment room) {
      this.room = room;
   }

   @Override
   public final void handleMessage(Message message) {
      switch(message.what) {
      case 1:
         LiveRoomFragment.access$2100(this.room, (SongModel)message.obj, message.arg1);
         break;
      case 6:
         LiveRoomFragment.access$2000(this.room, message);
         if (DebugConfig.DEBUG) {
            Logger.log("enterRoom", "enterRoom" + message);
         }
         break;
      case 7:
         LiveRoomFragment.access$1900(this.room, message.arg1);
         break;
      case 8:
         this.room.contentPanel.setEffectVisibility(8);
         break;
      case 9:
         GiftItem gift = new GiftItem();
         gift.giftId = String.valueOf(message.arg1);
         // The lookup depends on GiftItem equality by giftId; unknown ids are silently ignored.
         if (this.room.roomManager.giftList.size() > 0 && this.room.roomManager.giftList.indexOf(gift) >= 0) {
            this.room.contentPanel.showGift((GiftItem)this.room.roomManager.giftList.get(this.room.roomManager.giftList.indexOf(gift)));
         }
         break;
      case 10:
         if (this.room.streamController != null) {
            this.room.streamController.refresh();
         }
         break;
      case 40:
      case 41:
         // Codes 40 and 41 both rejoin using the stored room password.
         this.room.roomManager.joinRoomWithUrl(this.room.roomManager.getDetail().getPassword(), 1);
         break;
      case 42:
         Logger.log("11111111111111111111111111111111111111111111111111111111111");
         this.room.updateUserCount();
         break;
      case 91:
         LiveRoomFragment.access$3100(this.room);
         break;
      case 500:
         if (message != null) {
            this.room.handleChatMessage(message);
         }
         break;
      case 501:
         if (message != null) {
            LiveRoomFragment.access$2500(this.room, message);
         }
         break;
      case 502:
         LiveRoomFragment.access$2200(this.room, (StatusModel)message.obj);
         break;
      case 503:
         LiveRoomFragment.access$1900(this.room, AppConfig.getUserId(this.room.getActivity()));
         break;
      case 504:
         LiveRoomFragment.access$2300(this.room, (String)message.obj);
         break;
      case 505:
         DisplayUtils.showToast(this.room.getActivity(), (String)message.obj);
         break;
      case 506:
         // The title shows the room name followed by arg1 as the audience count, also copied to
         // the tab bar when one exists.
         this.room.titleView.setText(this.room.roomName + "(" + message.arg1 + "人)");
         if (this.room.tabBar != null) {
            this.room.tabBar.setAudienceCount(message.arg1);
         }
         break;
      case 1003:
         LiveRoomFragment.access$2800(this.room);
         break;
      default:
         break;
      }

   }
}
