package com.ralnenix.karaoke.tv.live;

import com.ralnenix.kalaok.tv.widget.ConfirmListener;

final class SetOptionOneListener implements ConfirmListener {
   final LiveRoomFragment room;
   final int position;

   SetOptionOneListener(LiveRoomFragment room, int position) {
      this.room = room;
      this.position = position;
   }

   /**
    * Same as the option-0 listener but passes option 1.
    */
   @Override
   public final void onConfirm() {
      this.room.roomManager.sendGift(this.position, 1);
      this.room.back();
   }
}
