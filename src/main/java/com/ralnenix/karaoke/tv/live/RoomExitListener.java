/*
 * On confirm, resets the singer state, unbinds the room fragment through DisplayUtils, and
 * finishes the host activity with a slide animation, in that order.
 */
package com.ralnenix.karaoke.tv.live;

import com.ralnenix.kalaok.pivot.ActivityFinisher;
import com.ralnenix.kalaok.tv.widget.ConfirmListener;
import com.ralnenix.kalaok.util.DisplayUtils;

final class RoomExitListener implements ConfirmListener {
    final LiveRoomFragment room;

    RoomExitListener(LiveRoomFragment room) {
        this.room = room;
    }

    @Override
    public final void onConfirm() {
        this.room.onSingerReset();
        DisplayUtils.unbind(this.room.getActivity(), this.room);
        ActivityFinisher.finishWithSlideAnimation(this.room.getActivity());
    }
}
