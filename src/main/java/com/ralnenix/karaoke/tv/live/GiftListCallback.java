/*
 * Fetches a room's gift list. On result 1 it empties the manager's shared giftList, adds one
 * GiftItem per entry under list, and hands that same list object to onMaiListLoaded.
 */
package com.ralnenix.karaoke.tv.live;

import com.ralnenix.common.particle.GiftItem;
import com.ralnenix.kalaok.pivot.ViewCallback;
import com.ralnenix.kalaok.util.ApiJson;

final class GiftListCallback implements ViewCallback {
	
	final int roomId;
	
	final LiveRoomManager owner;
	
	GiftListCallback(LiveRoomManager owner,int id) {
		this.owner = owner;
		this.roomId = id;
	}
	
	@Override
	public void reset() {
	}
	
	@Override
	public void putObject(Object o, String s) {
		ApiJson jason = (ApiJson) o;
		int i = jason.getInt("result");
		if (i == 1) {
			// Clearing comes before the list key is checked, so a successful reply without list
			// leaves giftList empty and notifies no one.
			owner.giftList.clear();
			if (jason.hasKey("list")) {
				ApiJson items[] = jason.getObjectArray("list");
				for (int j = 0; j < items.length && items != null
						&& items.length > 0; j++) {
					GiftItem giftitem = new GiftItem();
					giftitem.loadFromConfig(items[j]);
					owner.giftList.add(giftitem);
				}
				if (owner.listener != null)
					owner.listener.onMaiListLoaded(owner.giftList);
			}
		}
	}
	
	@Override
	public void putString(String s, String s1) {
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
