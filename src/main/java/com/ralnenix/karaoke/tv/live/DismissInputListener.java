/*
 * Confirm handler that calls dismissLoading, closes loadingDialog2 when it is non-null and
 * showing, then ends the room's activity through the slide-animation finisher.
 */
package com.ralnenix.karaoke.tv.live;

import com.ralnenix.kalaok.pivot.ActivityFinisher;
import com.ralnenix.kalaok.tv.widget.ConfirmListener;

final class DismissInputListener implements ConfirmListener {
    final LiveRoomFragment room;

    DismissInputListener(LiveRoomFragment room) {
        this.room = room;
    }

    @Override
    public final void onConfirm() {
        this.room.dismissLoading();
        if (this.room.loadingDialog2 != null && this.room.loadingDialog2.isShowing()) {
            this.room.loadingDialog2.dismiss();
        }

        ActivityFinisher.finishWithSlideAnimation(this.room.getActivity());
    }
}
