/*
 * Requests the storage box endpoint for LiveRoomManager.requestStorageBox with empty parameters
 * and no headers. A reply is read only when result is 1, coin is present and the manager has a
 * listener.
 */
package com.ralnenix.karaoke.tv.live;

import com.ralnenix.kalaok.pivot.ViewCallback;
import com.ralnenix.kalaok.util.ApiJson;

final class StorageBoxCallback implements ViewCallback {
	
	final LiveRoomManager owner;
	
	StorageBoxCallback(LiveRoomManager owner) {
		this.owner = owner;
	}
	
	@Override
	public void reset() {
	}
	
	@Override
	public void putObject(Object o, String s) {
		ApiJson jason = (ApiJson) o;
		if (jason.getInt("result") == 1 && jason.hasKey("coin") && owner.listener != null) {
			int i = jason.getInt("coin");
		}
	}
	
	@Override
	public void putString(String s, String s1) {
	}
	
	@Override
	public ApiJson getParams() {
		return new ApiJson();
	}
	
	@Override
	public ApiJson getHeaders() {
		return null;
	}
}
