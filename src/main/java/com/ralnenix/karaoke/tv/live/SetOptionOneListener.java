/*
 * On confirm, calls orderMic with the stored song id and option 1, then navigates the room back.
 */
package com.ralnenix.karaoke.tv.live;

import com.ralnenix.kalaok.tv.widget.ConfirmListener;

final class SetOptionOneListener implements ConfirmListener {
   final LiveRoomFragment room;
   final int songId;

   SetOptionOneListener(LiveRoomFragment room, int songId) {
      this.room = room;
      this.songId = songId;
   }

   @Override
   public final void onConfirm() {
      this.room.roomManager.orderMic(this.songId, 1);
      this.room.back();
   }
}
