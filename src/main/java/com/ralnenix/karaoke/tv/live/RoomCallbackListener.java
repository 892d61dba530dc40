/*
 * ViewCallback for a room request. reset shows the room's loading indicator and every result path
 * dismisses it before any toast. getParams sends the current room's user id as "otherid", and
 * getHeaders supplies none.
 */
package com.ralnenix.karaoke.tv.live;

import com.ralnenix.kalaok.pivot.ViewCallback;
import com.ralnenix.kalaok.util.ApiJson;
import com.ralnenix.kalaok.util.DisplayUtils;

final class RoomCallbackListener implements ViewCallback {
    final LiveRoomFragment room;

    RoomCallbackListener(LiveRoomFragment room) {
        this.room = room;
    }

    @Override
    public final void reset() {
        this.room.showLoading();
    }

    @Override
    public final void putObject(Object object, String tag) {
        this.room.dismissLoading();
        ApiJson json = (ApiJson) object;
        // A result of 1 shows only the optional text. Any other result that has text also posts
        // message 1 to the room handler 8000 ms later. Without text, nothing is shown.
        if (json.getInt("result") == 1) {
            if (json.hasKey("text")) {
                DisplayUtils.showToast(this.room.getActivity(), json.getString("text"));
            }

        } else {
            if (json.hasKey("text")) {
                DisplayUtils.showToast(this.room.getActivity(), json.getString("text"));
                this.room.handler.sendEmptyMessageDelayed(1, 8000L);
            }

        }
    }

    @Override
    public final void putString(String message, String tag) {
        this.room.dismissLoading();
        DisplayUtils.showToast(this.room.getActivity(), message);
    }

    @Override
    public final ApiJson getParams() {
        ApiJson params = new ApiJson();
        params.putInt("otherid", this.room.currentRoom.getUserId());
        return params;
    }

    @Override
    public final ApiJson getHeaders() {
        return null;
    }
}
