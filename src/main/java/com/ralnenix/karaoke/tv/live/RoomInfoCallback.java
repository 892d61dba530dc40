/*
 * Serves two uses of the room info request. In mode 0 it stores the raw reply in the manager's
 * static roomInfo, replaces detail with a newly parsed ActivityInfoModel and reports it. In any
 * other mode it only forwards the number field to onNumberChanged.
 */
package com.ralnenix.karaoke.tv.live;

import com.ralnenix.kalaok.pivot.ViewCallback;
import com.ralnenix.kalaok.util.ApiJson;
import com.ralnenix.kalaok.util.DisplayUtils;
import com.ralnenix.kroom.model.ActivityInfoModel;

final class RoomInfoCallback implements ViewCallback {

	final int mode;
	final int roomId;
	
	final LiveRoomManager owner;
	
	RoomInfoCallback(LiveRoomManager owner, int modeId, int roomid) {
		this.owner = owner;
		this.mode = modeId;
		this.roomId = roomid;
	}
	
	@Override
	public void reset() {
	}
	
	@Override
	public void putObject(Object o, String s) {
		// No result code is checked, so any mode 0 reply replaces detail.
		if (mode == 0) {
			owner.roomInfo = (ApiJson) o;
			owner.detail = new ActivityInfoModel();
			owner.detail.parseFrom((ApiJson) o);
            if(owner.listener!=null){
                owner.listener.onRoomLoaded(owner.detail, null);
            }
		} else {
            if(((ApiJson) o).hasKey("number") && owner.listener != null)
                owner.listener.onNumberChanged(((ApiJson) o).getInt("number"));
		}
	}
	
	@Override
	public void putString(String s, String s1) {
		// Errors are reported only in mode 0; other modes ignore them.
		if (mode == 0 && owner.listener != null) {
            owner.listener.onRoomLoaded(null, DisplayUtils.resolveMessage(owner.context, s));
		}
	}
	
	@Override
	public ApiJson getParams() {
		ApiJson jason = new ApiJson();
		jason.putInt("id", roomId);
		return jason;
	}
	
	@Override
	public ApiJson getHeaders() {
		return null;
	}
	
}
