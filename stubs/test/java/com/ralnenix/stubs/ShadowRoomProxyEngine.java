/*
 * All state is public static and is cleared by the Resetter, so tests can read it and seed it
 * through remoteEnter, remoteOrder and remoteGiveUp, which act as other clients. Login sets userId
 * from AppConfig.currentUser, and orderSing, the send methods and ownMic use that id, so calls
 * made before login act as user 0. The head of micQueue sings. When the head is the local user,
 * system message 100 is sent instead, and startLiveing or prepareStartLiveing begins the turn,
 * while other users start at once. giveUpSing removes a place and, when that place held the
 * singer, moves on to the next head. getPosition is the uptime elapsed since playMusic.
 */
package com.ralnenix.stubs;

import android.content.Context;
import android.os.SystemClock;

import com.ralnenix.kalaok.model.UserInfo;
import com.ralnenix.kalaok.util.AppConfig;
import com.ralnenix.kroom.engine.RoomProxyCallBack;
import com.ralnenix.kroom.engine.RoomProxyEngine;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the native room libraries behind com.ralnenix.kroom.engine.RoomProxyEngine
 * (libKRoom / libKRoomJni) and the room server they talk to, under Robolectric. It keeps the
 * room's state (who is in the room, the mic queue, the singer, the song being streamed) and
 * answers through the static upcalls of RoomProxyCallBack, as the native side does: a login is
 * answered with success, sent chat comes back as a public or private message, a sent gift as a
 * gift message, and the user and mic lists through onOptResp (100 / 101) as JSON text.
 * Old-protocol and new-protocol (…New) entry points share the one state.
 */
@Implements(RoomProxyEngine.class)
public class ShadowRoomProxyEngine {
    /** One place in the mic queue. */
    public static final class Mic {
        public final int micId;
        public final int userId;
        public final int songId;
        public final int upType;

        Mic(int micId, int userId, int songId, int upType) {
            this.micId = micId;
            this.userId = userId;
            this.songId = songId;
            this.upType = upType;
        }
    }

    /** Users in the room, by id, with their nicknames. */
    public static final Map<Integer, String> users = new LinkedHashMap<>();
    public static final List<Mic> micQueue = new ArrayList<>();
    public static int roomId;
    public static int userId;
    public static String sessionId;
    public static String serverIp;
    public static boolean connected;
    public static int singerId;
    public static String playingPath;
    public static long playStart;
    public static int framesPushed;
    public static boolean reverb;
    public static boolean headset;
    private static int nextMicId = 1;

    @Resetter
    public static void reset() {
        users.clear();
        micQueue.clear();
        roomId = 0;
        userId = 0;
        sessionId = null;
        serverIp = null;
        connected = false;
        singerId = 0;
        playingPath = null;
        playStart = 0;
        framesPushed = 0;
        reverb = false;
        headset = false;
        nextMicId = 1;
    }

    private static byte[] bytes(String s) {
        return (s == null ? "" : s).getBytes(StandardCharsets.UTF_8);
    }

    private static String text(byte[] b) {
        return b == null ? "" : new String(b, StandardCharsets.UTF_8);
    }

    private static String nameOf(int id) {
        String name = users.get(id);
        return name == null ? String.valueOf(id) : name;
    }

    /** The room is the entry reply's id; the user is the account that holds the session. */
    private static int doLogin(String session, int roomNumber, int room, String ip) {
        sessionId = session;
        roomId = room;
        userId = AppConfig.currentUser.getUserId();
        serverIp = ip;
        connected = true;
        users.put(userId, AppConfig.currentUser.getNickName() == null ? String.valueOf(userId) : AppConfig.currentUser.getNickName());
        RoomProxyCallBack.onLoginResult(2, "");
        RoomProxyCallBack.onRoomNum(users.size());
        return 0;
    }

    private static int doLogout() {
        connected = false;
        users.remove(userId);
        return 0;
    }

    private static Mic ownMic() {
        for (Mic mic : micQueue) {
            if (mic.userId == userId) {
                return mic;
            }
        }
        return null;
    }

    private static int[] micIds() {
        int[] ids = new int[micQueue.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = micQueue.get(i).micId;
        }
        return ids;
    }

    /** The singer leaves the mic; the next in the queue is called (the local user by the hint). */
    private static void nextSinger() {
        singerId = 0;
        RoomProxyCallBack.onSingerChange(0, null);
        if (!micQueue.isEmpty()) {
            Mic next = micQueue.get(0);
            if (next.userId == userId) {
                RoomProxyCallBack.onReceiveSystemMsg(100, new byte[0]);
            } else {
                startSinging(next);
            }
        }
    }

    private static void startSinging(Mic mic) {
        singerId = mic.userId;
        RoomProxyCallBack.onSingerChange(mic.userId, bytes(nameOf(mic.userId)));
        RoomProxyCallBack.onSingerStart(mic.userId, mic.songId);
    }

    /**
     * Another client of the room orders the mic; with nobody singing that user goes live at once.
     */
    public static void remoteOrder(int user, String name, int songId, int upType) {
        users.put(user, name);
        Mic mic = new Mic(nextMicId++, user, songId, upType);
        micQueue.add(mic);
        RoomProxyCallBack.onReceiveSystemMsg(96, bytes(name + "点播了歌曲"));
        if (singerId == 0 && micQueue.size() == 1) {
            startSinging(mic);
        }
    }

    /** Another user enters the room; every client gets the notice. */
    public static void remoteEnter(int user, String name) {
        users.put(user, name);
        RoomProxyCallBack.onLogIOSomeOne(0, bytes(name + "进入房间"));
    }

    /** Another client of the room leaves the mic. */
    public static void remoteGiveUp(int user) {
        for (Mic mic : micQueue) {
            if (mic.userId == user) {
                giveUpSing(mic.micId);
                return;
            }
        }
    }

    @Implementation
    protected static int initServer(Context context, String ip, int tcpPort, int udpPort, int timeout) {
        serverIp = ip;
        return 0;
    }

    @Implementation
    protected static int login(String session, int roomNumber, int room) {
        return doLogin(session, roomNumber, room, serverIp);
    }

    @Implementation
    protected static int loginNew(int roomNumber, int room, String ip, int tcpPort, String session) {
        return doLogin(session, roomNumber, room, ip);
    }

    @Implementation
    protected static int logout() {
        return doLogout();
    }

    @Implementation
    protected static int logoutNew() {
        return doLogout();
    }

    @Implementation
    protected static int sendText(byte[] name, String color, byte[] destName, byte[] content) {
        RoomProxyCallBack.onReceiveMsg(userId, name, destName, new byte[0], 0, content);
        return 0;
    }

    @Implementation
    protected static int sendTextNew(byte[] name, byte[] content) {
        RoomProxyCallBack.onReceiveMsg(userId, bytes(nameOf(userId)), null, new byte[0], 0, content);
        return 0;
    }

    @Implementation
    protected static int privateText(byte[] name, String color, int destUserId, byte[] destName, short colour, byte[] content, String place) {
        RoomProxyCallBack.onReceivePrivateMsg(userId, name, "", destName, "", content, colour);
        return 0;
    }

    @Implementation
    protected static int privateTextNew(int destUserId, byte[] destName, short colour, byte[] content, String micId) {
        RoomProxyCallBack.onReceivePrivateMsg(userId, bytes(nameOf(userId)), "", destName, "", content, colour);
        return 0;
    }

    @Implementation
    protected static int sendGift(int giftId, int destUserId, char quantity, short colour) {
        RoomProxyCallBack.onReceiveGiftMsg(userId, bytes(nameOf(userId)), "", bytes(nameOf(destUserId)), "",
                quantity, giftId, "礼物", "", 0);
        return 0;
    }

    /** A user's row fields: the account's own for the local user, plain ones for the others. */
    private static String profile(int id) {
        UserInfo me = AppConfig.currentUser;
        boolean own = id == userId;
        return "\"level\":\"1\",\"sex\":\"" + (own ? me.getSex() : 1) + "\",\"birthday\":\""
                + (own ? me.getBirthday() : "2000-01-01") + "\",\"constellations\":\""
                + (own ? me.getConstellations() : "1") + "\",\"headImage\":\"" + (own ? me.getHeadImg() : "") + "\"";
    }

    @Implementation
    protected static int getUserList() {
        StringBuilder json = new StringBuilder("{\"list\":[");
        int i = 0;
        for (Map.Entry<Integer, String> user : users.entrySet()) {
            json.append(i++ == 0 ? "" : ",").append("{\"online\":1,\"management\":0,\"user\":{\"id\":\"")
                    .append(user.getKey()).append("\",\"nickname\":\"").append(user.getValue()).append("\",")
                    .append(profile(user.getKey())).append("}}");
        }
        RoomProxyCallBack.onOptResp(100, 0, bytes(json.append("]}").toString()));
        return 0;
    }

    @Implementation
    protected static int getMaiListNew() {
        StringBuilder json = new StringBuilder("{\"list\":[");
        for (int i = 0; i < micQueue.size(); i++) {
            Mic mic = micQueue.get(i);
            json.append(i == 0 ? "" : ",").append("{\"id\":").append(mic.micId).append(",\"songId\":").append(mic.songId)
                    .append(",\"upType\":").append(mic.upType).append(",\"user\":{\"id\":").append(mic.userId)
                    .append(",\"nickname\":\"").append(nameOf(mic.userId)).append("\"}}");
        }
        RoomProxyCallBack.onOptResp(101, 0, bytes(json.append("]}").toString()));
        return 0;
    }

    @Implementation
    protected static int[] getMicList() {
        return micIds();
    }

    @Implementation
    protected static int[] getMicListNew() {
        return micIds();
    }

    @Implementation
    protected static int getMicId() {
        Mic mic = ownMic();
        return mic == null ? 0 : mic.micId;
    }

    @Implementation
    protected static int getMicIdNew() {
        return getMicId();
    }

    /** Queues the user; with nobody singing it is the user's turn at once. */
    @Implementation
    protected static int orderSing(int songId, int upType, int mode, int toMic, int showHint, String extra) {
        micQueue.add(new Mic(nextMicId++, userId, songId, upType));
        RoomProxyCallBack.onOptResp(0, 0, bytes("排麦成功"));
        RoomProxyCallBack.onReceiveSystemMsg(96, bytes(nameOf(userId) + "点播了歌曲"));
        if (singerId == 0 && micQueue.size() == 1) {
            RoomProxyCallBack.onReceiveSystemMsg(100, new byte[0]);
        }
        return 0;
    }

    @Implementation
    protected static int giveUpSing(int micId) {
        Mic mic = null;
        for (Mic m : micQueue) {
            if (m.micId == micId) {
                mic = m;
            }
        }
        if (mic == null) {
            return -1;
        }
        micQueue.remove(mic);
        RoomProxyCallBack.onReceiveSystemMsg(96, bytes(nameOf(mic.userId) + "演唱结束"));
        if (mic.userId == singerId) {
            nextSinger();
        }
        return 0;
    }

    @Implementation
    protected static boolean prepareStartLiveing() {
        return startLiveing();
    }

    /** The user whose turn it is goes live. */
    @Implementation
    protected static boolean startLiveing() {
        Mic mic = ownMic();
        if (mic == null || micQueue.indexOf(mic) != 0) {
            return false;
        }
        startSinging(mic);
        return true;
    }

    @Implementation
    protected static int getSingerId() {
        return singerId;
    }

    @Implementation
    protected static int getSingerIdNew() {
        return singerId;
    }

    @Implementation
    protected static boolean playMusic(String path) {
        playingPath = path;
        playStart = SystemClock.uptimeMillis();
        return true;
    }

    @Implementation
    protected static boolean playMusicNew(String path) {
        return playMusic(path);
    }

    @Implementation
    protected static void stopMusic() {
        playingPath = null;
    }

    @Implementation
    protected static void stopMusicNew() {
        stopMusic();
    }

    /** Milliseconds into the song being streamed. */
    @Implementation
    protected static int getPosition() {
        return playingPath == null ? 0 : (int) (SystemClock.uptimeMillis() - playStart);
    }

    @Implementation
    protected static int getPositionNew() {
        return getPosition();
    }

    @Implementation
    protected static void pushPreviewData(byte[] data, int length, boolean flag) {
        framesPushed++;
    }

    @Implementation
    protected static void pushPreviewDataNew(byte[] data, int length, boolean flag) {
        framesPushed++;
    }

    @Implementation
    protected static void setReverb(boolean on) {
        reverb = on;
    }

    @Implementation
    protected static void setReverbNew(boolean on) {
        reverb = on;
    }

    @Implementation
    protected static void setHeadset(boolean on) {
        headset = on;
    }

    @Implementation
    protected static void setHeadsetNew(boolean on) {
        headset = on;
    }
}
