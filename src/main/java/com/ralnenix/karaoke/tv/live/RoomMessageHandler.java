/*
 * Turns numeric message codes posted to it into calls on the LiveRoomFragment, so each update runs
 * on the handler's thread. Data travels in message.obj or arg1: chat entries as SongModel, status
 * as StatusModel, toast and singer text as String, and ids and counts as arg1. Several codes share
 * one branch, and unknown codes are ignored.
 */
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

final class RoomMessageHandler extends Handler {
   final LiveRoomFragment room;

   RoomMessageHandler(LiveRoomFragment room) {
      this.room = room;
   }

   @Override
   public final void handleMessage(Message message) {
      switch(message.what) {
      case 1:
         // Code 1 passes arg1 through as the second argument of addChatMessage, while codes 2 and
         // 1002 below fix it to 1.
         this.room.addChatMessage((SongModel)message.obj, message.arg1);
         break;
      case 2:
      case 1002:
         // The notice of a whisper from someone else, and the room's gift notices, go to the public chat.
         this.room.addChatMessage((SongModel)message.obj, 1);
         break;
      case 6:
         this.room.onEnterRoom(message);
         if (DebugConfig.DEBUG) {
            Logger.log("enterRoom", "enterRoom" + message);
         }
         break;
      case 7:
         this.room.showMicHint(message.arg1);
         break;
      case 8:
         // Code 8 arrives from ParticleFinishListener when a particle animation ends, and passes 8
         // to the content panel's setVisibility2.
         this.room.contentPanel.setVisibility2(8);
         break;
      case 9:
         GiftItem gift = new GiftItem();
         // The gift id arrives in arg1 and is compared as a string, so arg1 334 looks for itemId
         // "334".
         gift.itemId = String.valueOf(message.arg1);
         // The lookup depends on GiftItem equality by itemId; unknown ids are silently ignored.
         if (this.room.roomManager.giftList.size() > 0 && this.room.roomManager.giftList.indexOf(gift) >= 0) {
            this.room.contentPanel.setParticleConfig((GiftItem)this.room.roomManager.giftList.get(this.room.roomManager.giftList.indexOf(gift)));
         }
         break;
      case 10:
         // The stream controller may not exist yet; until it does, code 10 does nothing.
         if (this.room.streamController != null) {
            this.room.streamController.refresh();
         }
         break;
      case 40:
      case 41:
         // Codes 40 and 41 (someone entered or left) both reload the member count of this room.
         this.room.roomManager.requestRoomInfo(this.room.roomId, 1);
         break;
      case 42:
         Logger.log("11111111111111111111111111111111111111111111111111111111111");
         this.room.updateUserCount();
         break;
      case 91:
         this.room.refreshAudience();
         break;
      case 500:
         if (message != null) {
            this.room.handleChatMessage(message);
         }
         break;
      case 501:
         if (message != null) {
            this.room.updateMicList(message);
         }
         break;
      case 502:
         this.room.showStatus((StatusModel)message.obj);
         break;
      case 503:
         // Code 503 shows the mic hint for the signed-in user's own id, unlike code 7, which takes
         // the id from arg1.
         this.room.showMicHint(AppConfig.getUserId(this.room.getActivity()));
         break;
      case 504:
         this.room.onSingerStarted((String)message.obj);
         break;
      case 505:
         DisplayUtils.showToast(this.room.getActivity(), (String)message.obj);
         break;
      case 506:
         // Code 506 carries the member count in arg1: the title becomes the room name followed by
         // the count in parentheses. The tab bar, when present, gets the same count.
         this.room.titleView.setText(this.room.roomName + "(" + message.arg1 + "人)");
         if (this.room.tabBar != null) {
            this.room.tabBar.setAudienceCount(message.arg1);
         }
         break;
      case 1003:
         this.room.onPlayOver();
         break;
      default:
         break;
      }

   }
}
