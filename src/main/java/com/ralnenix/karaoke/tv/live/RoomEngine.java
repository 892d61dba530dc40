/*
 * Facade for a live room over RoomProxyEngine and NativeRender. Messaging, music, mic list, login
 * and rendering calls forward directly. changeMic, orderMic, getMicUsers and sendGift each start a
 * PagedDataLoader on a room action path, with a callback that builds the parameters and handles
 * the reply. User text passes through DisplayUtils.encodeText before it reaches the proxy.
 */
package com.ralnenix.karaoke.tv.live;

import android.content.Context;
import android.graphics.Bitmap;

import com.ralnenix.kalaok.pivot.PagedDataLoader;
import com.ralnenix.kalaok.util.DisplayUtils;
import com.ralnenix.kroom.engine.RoomProxyEngine;
import com.ralnenix.kroom.model.ServerInfoModel;
import com.ralnenix.kroom.model.SongModel;
import com.ralnenix.surface.NativeRender;

public class RoomEngine
{
  /**
   * The first and third strings are encoded and the second goes through raw. Returns the proxy's
   * result.
   */
  public int sendMessage(String paramString1, String paramString2, String paramString3)
  {
    return RoomProxyEngine.sendText(DisplayUtils.encodeText(paramString1), paramString2, DisplayUtils.encodeText(null), DisplayUtils.encodeText(paramString3));
  }

  /**
   * Strings one, three and four are encoded; the second and fifth go through raw.
   */
  public int sendPrivateMessage(String paramString1, String paramString2, int paramInt, String paramString3, short paramShort, String paramString4, String paramString5)
  {
    return RoomProxyEngine.privateText(DisplayUtils.encodeText(paramString1), paramString2, paramInt, DisplayUtils.encodeText(paramString3), paramShort, DisplayUtils.encodeText(paramString4), paramString5);
  }

  public SongModel parseRoomInfo(ServerInfoModel paramServerInfoModel)
  {
    return null;
  }

  /**
   * Relative action path for entering a room.
   */
  public String getEntryRoomUrl()
  {
    return "/tian/room/entryRoom.action";
  }

  public void resizeSurface(int paramInt1, int paramInt2)
  {
    NativeRender.onSurfaceChanged(paramInt1, paramInt2);
  }

  /**
   * ChangeMicCallback builds the parameters from roomId and sessionId, plus the current mic id at
   * request time.
   */
  public void changeMic(Context context, int roomId, String sessionId)
  {
    PagedDataLoader localPagedDataLoader = new PagedDataLoader(context, "/tian/room/changeMai.action", "");
    localPagedDataLoader.setCallback(new ChangeMicCallback(this, sessionId, roomId));
    localPagedDataLoader.onInit();
  }

  /**
   * OrderMicCallback reports the server's reply to listener as a warning.
   */
  public void orderMic(Context context, RoomCallback listener, int roomId, int orderSongId, int upType)
  {
    PagedDataLoader localPagedDataLoader = new PagedDataLoader(context, "/tian/room/orderMai.action", "");
    OrderMicCallback orderMicCallback = new OrderMicCallback(this, listener, context, roomId, orderSongId, upType);
    localPagedDataLoader.setCallback(orderMicCallback);
    localPagedDataLoader.onInit();
  }

  public void getMicUsers(Context context, RoomCallback callback, int roomId, boolean paramBoolean)
  {
    PagedDataLoader localPagedDataLoader = new PagedDataLoader(context, "/tian/room/getMaiUserInfoList.action", "");
    localPagedDataLoader.setCallback(new MicListRequest(this, callback, context, roomId));
    localPagedDataLoader.onInit();
  }

  /**
   * Connects to the server, with 30 as the last initServer argument, then logs in. initServer must
   * come before login.
   */
  public void connect(Context paramContext, String paramString1, int paramInt1, int paramInt2, String paramString2, int paramInt3, int paramInt4)
  {
    RoomProxyEngine.initServer(paramContext, paramString1, paramInt1, paramInt2, 30);
    RoomProxyEngine.login(paramString2, paramInt3, paramInt4);
  }

  /**
   * GiftRequest takes toId before roomId, the reverse of this method's order.
   */
  public void sendGift(Context paramContext, int roomId, int toId, int giftId, RoomCallback paramRoomViewCallback)
  {
    PagedDataLoader localPagedDataLoader = new PagedDataLoader(paramContext, "/tian/gift/sendRoomGift.action", "");
    GiftRequest giftRequest = new GiftRequest(this, paramRoomViewCallback, toId, roomId, giftId);
    localPagedDataLoader.setCallback(giftRequest);
    localPagedDataLoader.onInit();
  }

  public void setPreviewBitmap(Bitmap paramBitmap)
  {
    NativeRender.setBitmap(paramBitmap);
  }

  /**
   * Forwards the frame with false as the proxy's final flag.
   */
  public void pushPreview(byte[] paramArrayOfByte, int paramInt)
  {
    RoomProxyEngine.pushPreviewData(paramArrayOfByte, paramInt, false);
  }

  public boolean playMusic(String paramString)
  {
    return RoomProxyEngine.playMusic(paramString);
  }

  public void logout()
  {
    RoomProxyEngine.logout();
  }

  public void stopMusic()
  {
    RoomProxyEngine.stopMusic();
  }

  public int getSingerId()
  {
    return RoomProxyEngine.getSingerId();
  }

  public int getPosition()
  {
    return RoomProxyEngine.getPosition();
  }

  /**
   * Turns reverb on only; nothing here turns it off.
   */
  public void enableReverb()
  {
    RoomProxyEngine.setReverb(true);
  }

  public int[] getMicList()
  {
    return RoomProxyEngine.getMicList();
  }

  public void surfaceCreated()
  {
    NativeRender.onSurfaceCreated();
  }

  public void drawFrame()
  {
    NativeRender.onDrawFrame();
  }

  public boolean startLive()
  {
    return RoomProxyEngine.startLiveing();
  }
}
