/*
 * Confirm handler that only finishes the room's host activity with the slide animation; loading
 * indicators and dialogs are left as they are.
 */
package com.ralnenix.karaoke.tv.live;

import com.ralnenix.kalaok.pivot.ActivityFinisher;
import com.ralnenix.kalaok.tv.widget.ConfirmListener;

final class FinishActivityListener implements ConfirmListener {
   final LiveRoomFragment room;

   FinishActivityListener(LiveRoomFragment room) {
      this.room = room;
   }

   @Override
   public final void onConfirm() {
      ActivityFinisher.finishWithSlideAnimation(this.room.getActivity());
   }
}
