/*
 * Handles the reply to LiveRoomManager.payRoom, sending the room id and the password under
 * roomPwd. Result 1 parses the server info, sets the shared version 2 flag, swaps the manager's
 * engine and reports entry, passing the server's text when the reply has one. Result 3 goes to
 * onError as raw text. Other results, and putString, report entry with a null room and a resolved
 * message.
 */
package com.ralnenix.karaoke.tv.live;

import com.ralnenix.kalaok.pivot.ViewCallback;
import com.ralnenix.kalaok.util.ApiJson;
import com.ralnenix.kalaok.util.DisplayUtils;
import com.ralnenix.kroom.model.ServerInfoModel;

final class PayRoomCallback implements ViewCallback {
	final int roomId;
	final String roomPassword;
	
	final LiveRoomManager owner;
	
	/**
	 * The arguments come in the order id, then password, while payRoom takes password, then id.
	 */
	PayRoomCallback(LiveRoomManager liveroommanager, int id, String pwd) {
		this.owner = liveroommanager;
		roomId = id;
		roomPassword = pwd;

	}
	
  
	@Override
	public void reset() {

	}

	@Override
	public void putObject(Object o, String s) {
		if(((ApiJson)o).getInt("result")==1){
			ServerInfoModel model = new ServerInfoModel();
			model.parseFrom((ApiJson)o);
			
			// Same version rule as entry: only 2 selects the proxy engine.
			LiveRoomManager.isNewRoom = model.version ==2 ?true:false;
			owner.setNewRoomMode(LiveRoomManager.isNewRoom);
			if (owner.listener != null)
            {
                if(((ApiJson)o).hasKey("text"))
                {
                	owner.listener.onRoomEntered(model, ((ApiJson)o).getString("text"));
                }
                else
                {
                	owner.listener.onRoomEntered(model, null);
                }
            }
        }
		else if(((ApiJson)o).getInt("result") == 3){
            if (owner.listener != null)
            {
            	owner.listener.onError(((ApiJson) o).getString("text"));
            }
        }
        else
        {
            if (owner.listener != null)
            {
            	owner.listener.onRoomEntered(null, DisplayUtils.resolveMessage(owner.context, ((ApiJson)o).getString("text")));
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
		jason.putObject("roomPwd", roomPassword);
		return jason;
	}

	@Override
	public ApiJson getHeaders() {
		return null;
	}

}
