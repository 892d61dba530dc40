/*
 * Handles the reply to a room-entry request from LiveRoomManager.joinRoomWithUrl, which sends the
 * room id and password. Result 1 parses the server info, records in the shared static flag whether
 * the room is version 2, swaps the manager's engine to match and reports entry. Result 3 goes to
 * onError as raw text. Any other result, or a message passed to putString, reports entry with a
 * null room and a message from DisplayUtils.resolveMessage.
 */
package com.ralnenix.karaoke.tv.live;

import com.ralnenix.kalaok.pivot.ViewCallback;
import com.ralnenix.kalaok.util.ApiJson;
import com.ralnenix.kalaok.util.DebugConfig;
import com.ralnenix.kalaok.util.DisplayUtils;
import com.ralnenix.kalaok.util.Logger;
import com.ralnenix.kroom.model.ServerInfoModel;

final class EnterRoomCallback implements ViewCallback {
	final int roomId;
	/**
	 * Room password.
	 */
	final String password;
	
	final LiveRoomManager owner;
	
	EnterRoomCallback(LiveRoomManager owner, int id, String pwd) {
		this.owner = owner;
		roomId = id;
		password = pwd;

	}
	
	@Override
	public void reset() {

	}

	@Override
	public void putObject(Object o, String s) {
		
		ApiJson j =  (ApiJson) o;
		if( j.getInt("result") == 1)
		{
			ServerInfoModel model = new ServerInfoModel();
			model.parseFrom((ApiJson) o);
			// Only version 2 counts as new; any other version selects the older RoomEngine.
			LiveRoomManager.isNewRoom = model.version ==2 ?true:false;
			if(DebugConfig.enabled)
			{
				Logger.log("isNewRoom---"+LiveRoomManager.isNewRoom);
				Logger.log("model.version---"+model.version);
			}
			
			// The engine is swapped before the listener hears of entry, so manager calls made from
			// onRoomEntered reach the matching engine.
			owner.setNewRoomMode(LiveRoomManager.isNewRoom);
			
			if (owner.listener != null){
				owner.listener.onRoomEntered(model, null);
			}
		}
		else if(j.getInt("result") == 3){
            if (owner.listener != null)
            {
				owner.listener.onError(j.getString("text"));
            }
        }

		else {
			
			if (owner.listener != null)
            {
				owner.listener.onRoomEntered(null, DisplayUtils.resolveMessage(owner.context, j.getString("text")));
            }
		}
	}

	@Override
	public void putString(String s, String s1) {
		if (owner.listener != null)
        {
            owner.listener.onRoomEntered(null, DisplayUtils.resolveMessage(owner.context, s));
        }
	}

	@Override
	public ApiJson getParams() {
		ApiJson jason = new ApiJson();
		jason.putInt("id", roomId);
		jason.putObject("pwd", password);
		return jason;
	}

	@Override
	public ApiJson getHeaders() {
		return null;
	}

}
