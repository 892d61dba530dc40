package com.ralnenix.karaoke.tv.live;

import com.ralnenix.kalaok.tv.widget.ConfirmListener;

final class SetOptionZeroListener implements ConfirmListener {
   final LiveRoomFragment room;
   final int songId;

   SetOptionZeroListener(LiveRoomFragment room, int songId) {
      this.room = room;
      this.songId = songId;
   }

   /**
    * Sends the gift with option 0 for the stored song id, then navigates back.
    */
   @Override
   public final void onConfirm() {
      this.room.roomManager.orderMic(this.songId, 0);
      this.room.back();
   }
}
