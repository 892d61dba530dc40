/*
 * Fetches extra info for the current ugc and copies two values into the fragment: the share url
 * for the QR panel and the uploader's follow status. Each level of the response is checked for
 * null and for its key, so a missing part leaves the earlier value in place.
 */
package com.ralnenix.common.play.ugc;

import com.ralnenix.kalaok.pivot.ViewCallback;
import com.ralnenix.kalaok.util.ApiJson;

final class MvInfoCallback implements ViewCallback {
    final UgcPlayFragment owner;
    final String ugcId;

    MvInfoCallback(UgcPlayFragment owner, String ugcId) {
        this.owner = owner;
        this.ugcId = ugcId;
    }

    @Override
    public final void reset() {
    }

    /**
     * The string outcome is ignored, so shareUrl and followState keep their earlier values.
     */
    @Override
    public final void putString(String key, String value) {
    }

    @Override
    public final ApiJson getParams() {
        ApiJson params = new ApiJson();
        params.putObject("id", ugcId);
        return params;
    }

    @Override
    public final ApiJson getHeaders() {
        return null;
    }

    @Override
    public final void putObject(Object data, String key) {
        ApiJson response = (ApiJson) data;
        if (response != null && response.hasKey("ugc")) {
            ApiJson ugc = response.getObject("ugc");
            if (ugc != null && ugc.hasKey("shareurl")) {
                owner.shareUrl = ugc.getString("shareurl");
            }
            if (ugc != null && ugc.hasKey("user")) {
                ApiJson user = ugc.getObject("user");
                if (user != null && user.hasKey("status")) {
                    int status = user.getInt("status");
                    // The button label changes first, then followState, which onFollow reads to
                    // choose the add or the delete request.
                    owner.updateFollowButton(status);
                    owner.followState = status;
                }
            }
        }
    }
}
