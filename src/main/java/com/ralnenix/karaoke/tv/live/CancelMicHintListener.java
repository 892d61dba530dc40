/*
 * Confirm handler that asks the room manager to change the mic and prints a trace line to standard
 * output.
 */
package com.ralnenix.karaoke.tv.live;

import com.ralnenix.kalaok.tv.widget.ConfirmListener;

final class CancelMicHintListener implements ConfirmListener {
	final LiveRoomFragment room;

	CancelMicHintListener(LiveRoomFragment room) {
		this.room = room;
	}

	@Override
	public final void onConfirm() {
		this.room.roomManager.changeMic();
		System.out.println("shangMaiHint  cancle---- changeMic");
	}
}
