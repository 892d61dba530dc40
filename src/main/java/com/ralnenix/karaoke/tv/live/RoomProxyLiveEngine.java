/*
 * Implements RoomEngine by forwarding each call to the static RoomProxyEngine and NativeRender
 * methods. It keeps no fields of its own. Text is passed through DisplayUtils.encodeText before it
 * is sent. Many interface arguments are not forwarded. getMicUsers does nothing, so mic data here
 * comes only from getMicList and getSingerId.
 */
package com.ralnenix.karaoke.tv.live;

import android.content.Context;
import android.graphics.Bitmap;

import com.ralnenix.kalaok.util.DebugConfig;
import com.ralnenix.kalaok.util.DisplayUtils;
import com.ralnenix.kalaok.util.Logger;
import com.ralnenix.kroom.engine.RoomProxyEngine;
import com.ralnenix.kroom.model.ServerInfoModel;
import com.ralnenix.kroom.model.SongModel;
import com.ralnenix.surface.NativeRender;

public final class RoomProxyLiveEngine extends RoomEngine {
    @Override
    public final int sendPrivateMessage(String s1, String paramString2, int paramInt, String paramString3, short paramShort, String paramString4, String hexColorStr) {
        // Forwards the target id, the encoded third string, the short value, the encoded fourth
        // string and the colour; s1 and paramString2 are not used.
        return RoomProxyEngine.privateTextNew(paramInt, DisplayUtils.encodeText(paramString3), paramShort, DisplayUtils.encodeText(paramString4), hexColorStr);
    }

    @Override
    public final int sendMessage(String paramString1, String paramString2, String paramString3) {
        // The first text slot always gets encodeText(null); only paramString3 carries the message.
        return RoomProxyEngine.sendTextNew(DisplayUtils.encodeText(null), DisplayUtils.encodeText(paramString3));
    }

    @Override
    public final SongModel parseRoomInfo(ServerInfoModel serverInfo) {
        // The notice content is logged only when DebugConfig.debug is set.
        if (DebugConfig.debug)
            Logger.log("msg---------getRoomDesc" + serverInfo.getContent());
        // The room notice is shaped as a SongModel: a fixed label as title, the notice text as
        // artist, the display name as name, type code 0 and position 1.
        SongModel localSong = new SongModel();
        localSong.setTypeCode(0);
        localSong.setTitle("房间公告:");
        localSong.setArtist(serverInfo.getContent());
        localSong.setName(DisplayUtils.getDisplayName());
        localSong.setPosition(1);
        return localSong;
    }

    @Override
    public final String getEntryRoomUrl() {
        // Returns a server path, not a full URL.
        return "/tian/room/entryRoom.action";
    }

    @Override
    public final void setPreviewBitmap(Bitmap bitmap) {
        NativeRender.setBitmapNew(bitmap);
    }

    @Override
    public final void connect(Context paramContext, String paramString1, int paramInt1, int paramInt2, String paramString2, int paramInt3, int paramInt4) {
        // loginNew gets paramInt3 and paramInt4 first, then the first string, paramInt1 and the
        // second string; the context and paramInt2 are not used.
        RoomProxyEngine.loginNew(paramInt3, paramInt4, paramString1, paramInt1, paramString2);
    }

    /**
     * Does nothing in this engine, so the callback is never called.
     */
    @Override
    public final void getMicUsers(Context context, RoomCallback callback, int roomId, boolean paramBoolean) {
    }

    @Override
    public final void orderMic(Context context, RoomCallback listener, int roomId, int orderSongId, int upType) {
        // Mode 1 is used when the song id is 0, otherwise 3.
        int mainSing;
        if (orderSongId == 0)
            mainSing = 1;
        else
            mainSing = 3;
        RoomProxyEngine.orderSing(orderSongId, upType, mainSing, 0, 0, "");
    }

    @Override
    public final void changeMic(Context context, int roomId, String sessionId) {
        // Gives up the mic id that RoomProxyEngine reports at call time; roomId and sessionId are
        // not used.
        RoomProxyEngine.giveUpSing(RoomProxyEngine.getMicIdNew());
    }

    /**
     * paramInt1 and the listener are not used, so no callback reports the outcome.
     */
    @Override
    public final void sendGift(Context paramContext, int paramInt1, int paramInt2, int giftId, RoomCallback paramILiveListener) {
        // Sends one gift of giftId to the user paramInt2.
        RoomProxyEngine.sendGift(giftId, paramInt2, '\001', (short) 1);
    }

    @Override
    public final boolean playMusic(String audioPath) {
        return RoomProxyEngine.playMusicNew(audioPath);
    }

    @Override
    public final void pushPreview(byte[] previewData, int paramInt) {
        RoomProxyEngine.pushPreviewDataNew(previewData, paramInt, false);
    }

    @Override
    public final void resizeSurface(int paramInt1, int paramInt2) {
        NativeRender.onSurfaceChangedNew(paramInt1, paramInt2);
    }

    @Override
    public final void logout() {
        RoomProxyEngine.logoutNew();
    }

    @Override
    public final void stopMusic() {
        RoomProxyEngine.stopMusicNew();
    }

    @Override
    public final int getSingerId() {
        return RoomProxyEngine.getSingerIdNew();
    }

    @Override
    public final int getPosition() {
        return RoomProxyEngine.getPositionNew();
    }

    @Override
    public final void enableReverb() {
        RoomProxyEngine.setReverbNew(true);
    }

    @Override
    public final int[] getMicList() {
        return RoomProxyEngine.getMicListNew();
    }

    @Override
    public final void surfaceCreated() {
        NativeRender.onSurfaceCreatedNew();
    }

    @Override
    public final void drawFrame() {
        NativeRender.onDrawFrameNew();
    }

    @Override
    public final boolean startLive() {
        // Returns true in every case.
        RoomProxyEngine.prepareStartLiveing();
        return true;
    }
}
