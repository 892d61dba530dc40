/*
 * Static JNI bridge to the room engine: loading the class loads the native libraries, and each
 * room operation is a native static method, many of them paired with a New variant. The boolean
 * flags are shared state: RoomProxyCallBack sets loggedIn from login results and from system
 * command 98, which also sets serverClosed.
 */
package com.ralnenix.kroom.engine;

import android.content.Context;

public class RoomProxyEngine {

	public static boolean useJni = true;
	public static boolean loggedIn = false;
	public static boolean serverClosed = false;
	public static boolean reserved = false;

	static {
		// Runs once at class initialization, so the first use of any method or flag loads the
		// libraries; a library that cannot be loaded throws UnsatisfiedLinkError from that first
		// use.
		System.loadLibrary("Audioresample");
		System.loadLibrary("AudiocnMP4codec");
		System.loadLibrary("KRoom");
		// useJni is initialized before this block runs, so its declared value true decides here.
		if (useJni)
			System.loadLibrary("KRoomJni");
	}
	public static native int[] getMicList();

	public static native int initServer(Context roomContext, String localPath,
			int bogon, int i, int roomId);
	
	public static native int login(String uid, int uid2, int point);

	public static native int loginNew(int uid, int uid2, String trueName, int micId, String serverName);

	public static native int getUserList();

	public static native int getPosition();
	
	public static native int getSingerId();

	public static native int orderSing(int program, int userId, int micAccountId, int tomic, int showHint, String program2);

	public static native int giveUpSing(int userId);

	public static native boolean playMusic(String url);
	
	public static native void stopMusic();

	public static native void pushPreviewData(byte[] data, int length, boolean flag);

	public static native boolean prepareStartLiveing();
	
	public static native boolean startLiveing();
	
	public static native int logout();

	public static native void setReverb(boolean isReverb);

	public static native void setHeadset(boolean isRUnning);

	public static native int sendText(byte[] sendNameBuff, String sendText, byte[] destNameBuff, byte[] content);

	public static native int sendTextNew(byte[] name, byte[] text);
	public static native int privateText(byte[] sendNameBuff, String sendText, int destUserId, byte[] destNameBuff, short color, byte[] content, String sendPlace);
    public static native int privateTextNew(int destUserId, byte text[], short color, byte[] strName, String destmicid);

	/**
	 * quatity is a Java char, an unsigned 16-bit value, so counts range from 0 to 65535.
	 */
	public static native int sendGift(int giftId, int destUserId, char quatity, short color);

	public static native int  getMicIdNew();
	public static native int[]  getMicListNew();
	public static native int getMaiListNew();
	public static native int getPositionNew();
	public static native int getSingerIdNew();
	public static native void pushPreviewDataNew(byte[] data, int length, boolean flag);
	public static native void stopMusicNew();
	public static native boolean playMusicNew(String path);

	public static native int logoutNew();
    public static native void setReverbNew(boolean isReverb);
    public static native void setHeadsetNew(boolean isRUnning);
	public static native int getMicId();
}
