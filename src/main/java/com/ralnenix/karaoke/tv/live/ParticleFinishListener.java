/*
 * When a particle animation finishes, sends message 8 to the room's handler, whose handling calls
 * setVisibility2 on the content panel.
 */
package com.ralnenix.karaoke.tv.live;

import com.ralnenix.common.particle.OnParticleFinishListener;

final class ParticleFinishListener implements OnParticleFinishListener {
    final LiveRoomFragment room;

    ParticleFinishListener(LiveRoomFragment room) {
        this.room = room;
    }

    @Override
    public final void onParticleFinish() {
        this.room.handler.sendEmptyMessage(8);
    }
}
