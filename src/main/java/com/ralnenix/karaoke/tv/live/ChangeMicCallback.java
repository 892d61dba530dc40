/*
 * Supplies the parameters for a mic change request and ignores the reply. The session and room ids
 * are fixed when the callback is built, and no extra headers are sent.
 */
package com.ralnenix.karaoke.tv.live;

import com.ralnenix.kalaok.pivot.ViewCallback;
import com.ralnenix.kalaok.util.ApiJson;
import com.ralnenix.kroom.engine.RoomProxyEngine;

final class ChangeMicCallback
  implements ViewCallback
{
  final RoomEngine engine;
  final String sessionId;
  final int roomId;

  ChangeMicCallback(RoomEngine engine, String sessionId, int roomId)
  {
    this.engine = engine;
    this.sessionId = sessionId;
    this.roomId = roomId;
  }

  @Override
  public final void reset()
  {
  }

  @Override
  public final void putObject(Object paramObject, String paramString)
  {
  }

  @Override
  public final void putString(String paramString1, String paramString2)
  {
  }

  @Override
  public final ApiJson getParams()
  {
    ApiJson localApiJson = new ApiJson();
    // The mic id is read when getParams runs, not when the callback is built, so a mic change
    // between the two is picked up.
    localApiJson.putInt("maiId", RoomProxyEngine.getMicId());
    localApiJson.putObject("sessionId", this.sessionId);
    localApiJson.putInt("roomId", this.roomId);
    return localApiJson;
  }

  @Override
  public final ApiJson getHeaders()
  {
    return null;
  }
}
