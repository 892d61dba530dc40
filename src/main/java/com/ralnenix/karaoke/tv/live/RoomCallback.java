/*
 * Listener that the request callbacks of LiveRoomManager report into; a null model together with a
 * message marks a failed load or entry.
 */
package com.ralnenix.karaoke.tv.live;

import com.ralnenix.kroom.model.ActivityInfoModel;
import com.ralnenix.kroom.model.RoomUserModel;
import com.ralnenix.kroom.model.ServerInfoModel;

import java.util.ArrayList;

public interface RoomCallback {
	/**
	 * @Description: 返回房间信息
	 */
	public abstract void onRoomLoaded(ActivityInfoModel detail, String message);
	/**
	 * @Description: 进入房间
	 */
	public abstract void onRoomEntered(ServerInfoModel room, String information);

	public abstract void onMaiUserLoaded(RoomUserModel user);

	/**
	 * Called by GiftListCallback with the manager's gift list.
	 */
	public abstract void onMaiListLoaded(ArrayList gifts);

	/**
	 * Called with the number field of room info replies in any mode other than 0.
	 */
	public abstract void onNumberChanged(int number);

	public abstract void onWarning(String message);

	public abstract void onInfo(String message);

	public abstract void onError(String message);

}
