/*
 * Runnable that updates the room's play position and reposts updateTask every 100 ms until the
 * position passes maxWaitTime; then it changes the mic and removes pending updateTask runs.
 */
package com.ralnenix.karaoke.tv.live;

final class PollingTask implements Runnable {
    final LiveRoomFragment room;

    PollingTask(LiveRoomFragment room) {
        this.room = room;
    }

    @Override
    public final void run() {
        this.room.updatePlayPosition();
        if (this.room.playPosition > this.room.maxWaitTime) {
            this.room.roomManager.changeMic();
            this.room.handler.removeCallbacks(this.room.updateTask);
        } else {
            this.room.handler.postDelayed(this.room.updateTask, 100L);
        }
    }
}
