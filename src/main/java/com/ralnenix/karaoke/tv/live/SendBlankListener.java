/*
 * On confirm, joins the room by its id with an empty first argument, where the password listeners
 * pass the MD5 of the dialog input.
 */
package com.ralnenix.karaoke.tv.live;

import com.ralnenix.kalaok.tv.widget.ConfirmListener;

final class SendBlankListener implements ConfirmListener {
   final LiveRoomFragment room;

   SendBlankListener(LiveRoomFragment room) {
      this.room = room;
   }

   @Override
   public final void onConfirm() {
      this.room.roomManager.joinRoomWithUrl("", this.room.roomId);
   }
}
