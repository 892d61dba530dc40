/*
 * Acts as the request callback for one user's album pictures. getParams asks for up to 1000
 * entries of the owner's userId, starting at 0. putObject copies each returned "list" item's
 * "image" string into a new object under "picurl" and passes the whole array to the owner's album
 * switcher.
 */
package com.ralnenix.karaoke.tv.live;

import com.ralnenix.kalaok.pivot.ViewCallback;
import com.ralnenix.kalaok.util.ApiJson;

final class AlbumPicCallback
  implements ViewCallback
{
  final LivePreviewManager owner;

  AlbumPicCallback(LivePreviewManager owner)
  {
    this.owner = owner;
  }

  @Override
  public final void reset()
  {
  }

  @Override
  public final void putObject(Object paramObject, String paramString)
  {
    System.out.println("fetch---url");
    // A null result does nothing. An empty list passes an empty array to the switcher.
    if (paramObject != null)
    {
      ApiJson[] arrayOfApiJson1 = ((ApiJson)paramObject).getObjectArray("list");
      ApiJson[] arrayOfApiJson2 = new ApiJson[arrayOfApiJson1.length];
      for (int i = 0; i < arrayOfApiJson2.length; i++)
      {
        ApiJson localApiJson = new ApiJson((byte)0);
        localApiJson.putObject("picurl", arrayOfApiJson1[i].getString("image"));
        arrayOfApiJson2[i] = localApiJson;
      }
      this.owner.albumSwitcher.setImages(arrayOfApiJson2);
    }
  }

  @Override
  public final void putString(String paramString1, String paramString2)
  {
  }

  @Override
  public final ApiJson getParams()
  {
    ApiJson localApiJson = new ApiJson();
    localApiJson.putInt("userid", this.owner.userId);
    localApiJson.putInt("start", 0);
    localApiJson.putInt("length", 1000);
    return localApiJson;
  }

  @Override
  public final ApiJson getHeaders()
  {
    return null;
  }
}
