/*
 * Builds the request for ordering a mic and reports the outcome to a RoomCallback as a warning. A
 * reply with a "text" key passes that text, and any other reply passes null. A string-form result
 * is first run through DisplayUtils.resolveMessage. Each listener call is skipped when the
 * listener is null.
 */
package com.ralnenix.karaoke.tv.live;

import android.content.Context;

import com.ralnenix.kalaok.pivot.ViewCallback;
import com.ralnenix.kalaok.util.ApiJson;
import com.ralnenix.kalaok.util.DisplayUtils;

final class OrderMicCallback
        implements ViewCallback
{
  final RoomEngine engine;
  final RoomCallback listener;
  final Context context;
  final int roomId;
  final int songId;
  final int upType;

  OrderMicCallback(RoomEngine engine, RoomCallback listener, Context context, int roomId, int songId, int upType)
  {
    this.engine = engine;
    this.listener = listener;
    this.context = context;
    this.roomId = roomId;
    this.songId = songId;
    this.upType = upType;
  }

  @Override
  public final void reset()
  {
  }

  @Override
  public final void putObject(Object paramObject, String paramString)
  {
    ApiJson localApiJson = (ApiJson)paramObject;
    if (this.listener != null)
    {
      if (localApiJson.hasKey("text"))
      {
        this.listener.onWarning(localApiJson.getString("text"));
        return;
      }
      this.listener.onWarning(null);
    }
  }

  @Override
  public final void putString(String message, String tag)
  {
    if (this.listener != null)
      this.listener.onWarning(DisplayUtils.resolveMessage(this.context, message));
  }

  @Override
  public final ApiJson getParams()
  {
    ApiJson localApiJson = new ApiJson();
    localApiJson.putInt("roomId", this.roomId);
    // A songId of 0 is sent as 1; any other id is sent unchanged.
    localApiJson.putInt("songId", this.songId == 0 ? 1 : this.songId);
    localApiJson.putInt("upType", this.upType);
    // type and songType are always sent as 0.
    localApiJson.putInt("type", 0);
    localApiJson.putInt("songType", 0);
    return localApiJson;
  }

  @Override
  public final ApiJson getHeaders()
  {
    return null;
  }
}
