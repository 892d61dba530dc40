/*
 * When the dialog is cancelled, for example with the back key or a touch outside, asks the room
 * manager to change the mic.
 */
package com.ralnenix.karaoke.tv.live;

import android.content.DialogInterface;

final class StopPlayingListener implements DialogInterface.OnCancelListener {
   final LiveRoomFragment room;

   StopPlayingListener(LiveRoomFragment room) {
      this.room = room;
   }

   @Override
   public final void onCancel(DialogInterface dialogInterface) {
      this.room.roomManager.changeMic();
   }
}
