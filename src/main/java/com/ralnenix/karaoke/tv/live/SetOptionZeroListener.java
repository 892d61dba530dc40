package com.ralnenix.karaoke.tv.live;

import com.ralnenix.kalaok.tv.widget.ConfirmListener;

final class SetOptionZeroListener implements ConfirmListener {
   final LiveRoomFragment room;
   final int position;

   SetOptionZeroListener(LiveRoomFragment room, int position) {
      this.room = room;
      this.position = position;
   }

   /**
    * Sends the gift with option 0 for the stored position, then navigates back.
    */
   @Override
   public final void onConfirm() {
      this.room.roomManager.sendGift(this.position, 0);
      this.room.back();
   }
}
