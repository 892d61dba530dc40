/*
 * On confirm, tries startLive; when it returns true, reverb is enabled and the room's mic users
 * are fetched, otherwise changeMic is called.
 */
package com.ralnenix.karaoke.tv.live;

import com.ralnenix.kalaok.tv.widget.ConfirmListener;

final class ToggleMicListener implements ConfirmListener {
	final LiveRoomFragment room;

	ToggleMicListener(LiveRoomFragment room) {
		this.room = room;
	}

	@Override
	public final void onConfirm() {
		if (this.room.roomManager.startLive()) {
			this.room.roomManager.enableReverb();
			this.room.roomManager.getMicUsers(true, this.room.roomId);
		} else {
			this.room.roomManager.changeMic();
		}

	}
}
