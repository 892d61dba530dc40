/*
 * Asks the server for the user on the current mic of one room and gives that user to a
 * RoomCallback. getParams sends the room id and a "maiList" holding the mic id that
 * RoomProxyEngine reports when the params are built. putObject parses the first entry of the
 * reply's "list". putString shows its text as a toast and reports null.
 */
package com.ralnenix.karaoke.tv.live;

import android.content.Context;

import com.ralnenix.kalaok.pivot.ViewCallback;
import com.ralnenix.kalaok.util.ApiJson;
import com.ralnenix.kalaok.util.DisplayUtils;
import com.ralnenix.kroom.engine.RoomProxyEngine;
import com.ralnenix.kroom.model.RoomUserModel;

/**
 * Request callback that loads the user on the current mic for room roomId and hands the first list
 * entry to the callback.
 */
final class MicListRequest implements ViewCallback {
    final RoomEngine live;
    final RoomCallback callback;
    final Context context;
    final int roomId;

    MicListRequest(RoomEngine live, RoomCallback callback, Context context, int roomId) {
        this.live = live;
        this.callback = callback;
        this.context = context;
        this.roomId = roomId;
    }

    @Override
    public final void reset() {
    }

    @Override
    public final void putObject(Object object, String tag) {
        ApiJson[] arrayOfRequest = ((ApiJson) object).getObjectArray("list");
        // When "list" is missing or empty, the callback still gets this fresh, unparsed
        // RoomUserModel rather than null; only putString reports null.
        RoomUserModel localLiveUser = new RoomUserModel();
        if ((arrayOfRequest != null) && (arrayOfRequest.length > 0)) {
            localLiveUser.parseFrom(this.context, arrayOfRequest[0]);
        }
        if (this.callback != null) {
            this.callback.onMaiUserLoaded(localLiveUser);
        }
    }

    @Override
    public final void putString(String message, String tag) {
        // The toast is shown only when a callback is set.
        if (this.callback != null) {
            DisplayUtils.showToast(this.context, message);
            this.callback.onMaiUserLoaded(null);
        }
    }

    @Override
    public final ApiJson getParams() {
        ApiJson localParams = new ApiJson();
        localParams.putInt("id", this.roomId);
        org.a.a.a_2 micIds = new org.a.a.a_2();
        // The mic id is added as its decimal string, built by concatenating it with an empty
        // string.
        micIds.a("" + RoomProxyEngine.getMicId());
        localParams.putObject("maiList", micIds);
        return localParams;
    }

    @Override
    public final ApiJson getHeaders() {
        return null;
    }
}
