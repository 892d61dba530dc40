package com.ralnenix.karaoke.tv.live;

import android.content.Context;

import com.ralnenix.kalaok.pivot.ViewCallback;
import com.ralnenix.kalaok.util.ApiJson;
import com.ralnenix.kalaok.util.DisplayUtils;
import com.ralnenix.kroom.engine.RoomProxyEngine;
import com.ralnenix.kroom.model.RoomUserModel;

/**
 * Request callback that loads the user on the current mic for room userId and hands the first list
 * entry to the callback.
 */
final class MicListRequest implements ViewCallback {
    final RoomEngine live;
    final RoomCallback callback;
    final Context context;
    final int userId;

    MicListRequest(RoomEngine RoomEngine, RoomCallback RoomCallback, Context paramContext, int paramInt) {
        this.live = RoomEngine;
        this.callback = RoomCallback;
        this.context = paramContext;
        this.userId = paramInt;
    }

    @Override
    public final void reset() {
    }

    @Override
    public final void putObject(Object paramObject, String paramString) {
        // An absent or empty "list" still yields a blank RoomUserModel, so the callback always
        // gets a non-null user on success.
        ApiJson[] arrayOfRequest = ((ApiJson) paramObject).getObjectArray("list");
        RoomUserModel localLiveUser = new RoomUserModel();
        if ((arrayOfRequest != null) && (arrayOfRequest.length > 0)) {
            localLiveUser.parseFrom(this.context, arrayOfRequest[0]);
        }
        if (this.callback != null) {
            this.callback.onMaiUserLoaded(localLiveUser);
        }
    }

    /**
     * On failure the message is toasted and the callback receives null, which is how listeners
     * tell failure from an empty result.
     */
    @Override
    public final void putString(String paramString1, String paramString2) {
        if (this.callback != null) {
            RoomCallback localRoomCallback = this.callback;
            DisplayUtils.showToast(this.context, paramString1);
            localRoomCallback.onMaiUserLoaded(null);
        }
    }

    @Override
    public final ApiJson getParams() {
        ApiJson localParams = new ApiJson();
        localParams.putInt("id", this.userId);
        // The mic id is sent as a one-element string list under "maiList".
        org.a.a.a_2 micIds = new org.a.a.a_2();
        micIds.a("" + RoomProxyEngine.getMicId());
        localParams.putObject("maiList", micIds);
        return localParams;
    }

    @Override
    public final ApiJson getHeaders() {
        return null;
    }
}
