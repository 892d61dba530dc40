/*
 * Reacts to audio focus: on loss it detaches the room from the room proxy's UI callbacks and logs
 * out of the shared LiveRoomManager; on gain it reattaches the room and re-applies the current
 * room.
 */
package com.ralnenix.karaoke.tv.live;

import com.ralnenix.kroom.engine.RoomProxyCallBack;

final class RoomLifecycleListener implements AudioFocusCallback {
	final LiveRoomFragment room;

	RoomLifecycleListener(LiveRoomFragment room) {
		this.room = room;
	}

	@Override
	public final void onFocusLost() {
		RoomProxyCallBack.removeUICallBack(this.room);
		LiveRoomManager.getInstance(null).logout();
	}

	@Override
	public final void onFocusGained() {
		RoomProxyCallBack.addUICallBack(this.room);

		try {
			// Passing getRoom back into setRoom re-applies the current room; any exception is
			// printed and focus handling carries on.
			this.room.roomManager.setRoom(this.room.roomManager.getRoom());
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
