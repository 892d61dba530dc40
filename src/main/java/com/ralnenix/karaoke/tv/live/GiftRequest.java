/*
 * Builds the body of a request that sends one gift and turns the request's replies into info
 * messages for a RoomCallback. getParams supplies the receiver, gift and room ids. A parsed reply
 * comes in through putObject and a plain string through putString. Both paths end in
 * callback.onInfo, and only when a callback was given.
 */
package com.ralnenix.karaoke.tv.live;

import com.ralnenix.kalaok.pivot.ViewCallback;
import com.ralnenix.kalaok.util.ApiJson;

/**
 * Request callback for sending one gift to toId in roomId.
 */
final class GiftRequest implements ViewCallback {
    final RoomEngine live;
    final RoomCallback callback;
    final int toId;
    final int giftId;
    final int roomId;

    /**
     * The first int is the receiver and the second is the room, so the arguments come in a
     * different order from the fields.
     */
    GiftRequest(RoomEngine RoomEngine, RoomCallback RoomCallback, int paramInt1, int paramInt2, int giftId) {
        this.live = RoomEngine;
        this.callback = RoomCallback;
        this.toId = paramInt1;
        this.giftId = giftId;
        this.roomId = paramInt2;
    }

    @Override
    public final void reset() {
    }

    @Override
    public final void putObject(Object paramObject, String paramString) {
        ApiJson localRequest = (ApiJson) paramObject;
        // A null reply, or one without a "result" key, is dropped, and the callback hears nothing.
        if ((localRequest != null) && (localRequest.hasKey("result")))
            if (this.callback != null) {
                this.callback.onInfo(localRequest.getString("text"));
            }
    }

    @Override
    public final void putString(String paramString1, String paramString2) {
        if (this.callback != null)
            this.callback.onInfo(paramString1);
    }

    @Override
    public final ApiJson getParams() {
        ApiJson localParams = new ApiJson();
        localParams.putInt("toid", this.toId);
        // The quantity is fixed at one for each request.
        localParams.putInt("num", 1);
        localParams.putInt("giftid", this.giftId);
        localParams.putInt("roomId", this.roomId);
        return localParams;
    }

    @Override
    public final ApiJson getHeaders() {
        return null;
    }
}
