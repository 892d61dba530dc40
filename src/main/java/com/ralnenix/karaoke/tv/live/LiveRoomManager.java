/*
 * Process-wide facade over the live room. Playback, messaging, mic and preview calls go straight
 * to the current engine. Room info, entry, payment, gift list and storage box requests each build
 * a PagedDataLoader with a callback that writes results back here and reports through listener.
 * Entry and payment replies replace the engine through setNewRoomMode according to the room
 * version, and setRoom connects the engine to a server. orderMic, sendGift and changeMic read
 * room, so setRoom must first receive a non-null server.
 */
package com.ralnenix.karaoke.tv.live;

import android.content.Context;
import android.graphics.Bitmap;

import com.ralnenix.kalaok.pivot.PagedDataLoader;
import com.ralnenix.kalaok.util.ApiJson;
import com.ralnenix.kalaok.util.AppConfig;
import com.ralnenix.kroom.model.ActivityInfoModel;
import com.ralnenix.kroom.model.ServerInfoModel;
import com.ralnenix.kroom.model.SongModel;

import java.util.ArrayList;

public final class LiveRoomManager {
	private static LiveRoomManager instance;
	private RoomEngine engine;
	/**
	 * Static, and set only by the first getInstance call that passes a non-null context; the
	 * callbacks read it to resolve messages.
	 */
	static Context context;
	public boolean hasRoom = false;
	/**
	 * Raw list of GiftItem objects that GiftListCallback clears and refills in place; listeners
	 * receive this same instance.
	 */
	public ArrayList giftList;
	private ServerInfoModel room;
	/**
	 * Starts empty and is replaced by RoomInfoCallback on each mode 0 reply; changeMic reads its
	 * id.
	 */
	ActivityInfoModel detail;
	public static ApiJson roomInfo;
    /**
     * Single receiver for callback results; the callbacks in this package check it for null, so
     * leaving it unset drops their results.
     */
    RoomCallback listener;
    private ArrayList<Integer> idList;
    /**
     * True when the entered room reports version 2 and uses the new live engine.
     */
    public static boolean isNewRoom = false;

	/**
	 * Later calls, including getInstance(null), return the same instance and keep the first
	 * context.
	 */
	public static LiveRoomManager getInstance(Context context1) {
		if (context == null) {
			context = context1;
		}
		if (instance == null) {
			instance = new LiveRoomManager();
		}
		return instance;
	}

	private LiveRoomManager() {
		detail = new ActivityInfoModel();
		engine = new RoomEngine();
		giftList = new ArrayList();
		idList = new ArrayList();
	}

	public final int sendMessage(String s, String s1, String s2) {
		return engine.sendMessage(s, s1, s2);
	}

	public final void drawFrame() {
		engine.drawFrame();
	}

	public final int sendPrivateMessage(String s, String s1, int i, String s2, short word0, String s3, String s4) {
		return engine.sendPrivateMessage(s, s1, i, s2, word0, s3, s4);
	}

	public final boolean playMusic(String s) {
		return engine.playMusic(s);
	}

	public final ActivityInfoModel getDetail() {
		return detail;
	}

	public final int getPosition() {
		return engine.getPosition();
	}

	public final SongModel getRoomState() {
		return engine.parseRoomInfo(room);
	}

	public final int getSingerId() {
		return engine.getSingerId();
	}

	public final void logout() {
		engine.logout();
	}

	public final void stopMusic() {
		engine.stopMusic();
	}

	public final boolean startLive() {
		return engine.startLive();
	}

	public final boolean isIdInList(int i) {
		return idList.contains(Integer.valueOf(i));
	}

	/**
	 * The engine receives the room's getId value, not its roomId.
	 */
	public final void orderMic(int songId, int upType) {
		int roomId = room.getId();
		engine.orderMic(context, listener, roomId, songId, upType);
	}

	public final void pushPreview(byte buffer[], int i) {
		engine.pushPreview(buffer, i);
	}

	public final void resizeSurface(int i, int j) {
		engine.resizeSurface(i, j);
	}

	public final void sendGift(int i, int giftId) {
		engine.sendGift(context, room.getId(), i, giftId, listener);
	}

	public final int[] getSeats() {
		return engine.getMicList();
	}

	public final void getMicUsers(boolean flag, int roomId) {
		engine.getMicUsers(context, listener, roomId,flag);
	}

	public final void enableReverb() {
		engine.enableReverb();
	}

	public final void requestGiftList(final int roomid) {
		PagedDataLoader loader = new PagedDataLoader(context, "/tian/gift/getRoomGiftList.action", "");
		loader.setCallback(new GiftListCallback(this,roomid));
		loader.onInit();
	}

	public final void requestRoomInfo(final int roomid,final int type) {
		PagedDataLoader loader = new PagedDataLoader(context, "/tian/room/getRoomInfo.action", "");
		loader.setCallback(new RoomInfoCallback(this,type,roomid));
		loader.onInit();
	}

	public final void requestStorageBox() {
		PagedDataLoader loader = new PagedDataLoader(context, "/tlcysns/maiba/getStorageBox.action");
		loader.setCallback(new StorageBoxCallback(this));
		loader.onInit();
	}

	public final void surfaceCreated() {
		engine.surfaceCreated();
	}

	public final void setVideoFrame(Bitmap bitmap) {
		engine.setPreviewBitmap(bitmap);
	}

	public final void payRoom(String password, final int roomId) {
		PagedDataLoader loader = new PagedDataLoader(context, "/tian/room/payRoom.action", "");
		loader.setCallback(new PayRoomCallback(this,roomId,password));
		loader.onInit();
	}

	public final void setListener(RoomCallback callback) {
		listener = callback;
	}

	/**
	 * hasRoom becomes true even for a null server, but the engine connects only for a non-null
	 * one. Before connecting, a room id saved in AppConfig replaces the server's roomId.
	 */
	public final void setRoom(ServerInfoModel server) {
		hasRoom = true;
		room = server;
		if (room != null) {
			if(AppConfig.hasSavedRoomId(context)){
				room.setRoomId(AppConfig.getSavedRoomId(context));
			}
			engine.connect(context, room.getIp(), room.getTcpPort(), room.getUdpPort(), room.getSessionId(), room.getRoomId(), room.getId());
		}
	}

	public final void changeMic() {
		engine.changeMic(context, detail.getId(), room.getSessionId());
	}

	/**
	 * The entry URL comes from the engine in use now, before EnterRoomCallback may replace it.
	 */
	public final void joinRoomWithUrl(String pwd, final int roomid) {
		PagedDataLoader loader = new PagedDataLoader(context, engine.getEntryRoomUrl(), "");
		loader.setCallback(new EnterRoomCallback(this,roomid,pwd));
		loader.onInit();
	}

	/**
	 * Each call builds a new engine and replaces the reference to the old one, so later delegated
	 * calls no longer reach it.
	 */
	public final void setNewRoomMode(boolean state) {
		if (state){ //new room
			engine = new RoomProxyLiveEngine(); 
		}else{
			engine = new RoomEngine();
		}
	}
	
	public final ServerInfoModel getRoom(){
		return room;
	}

}
