/*
 * Counterpart of FollowResponseHandler for the unfollow request. On result 1 it moves
 * relationStatus from 6 to 4 or from 2 to 0, leaves other values as they are, and refreshes the
 * header label. On any other result it only toasts the server text, if present. reset shows
 * loading, string responses are toasted, and getParams sends the viewed user's id as "otherid".
 */
package com.ralnenix.karaoke.tv.mine;

import com.ralnenix.kalaok.pivot.ViewCallback;
import com.ralnenix.kalaok.util.ApiJson;

final class UnfollowResponseHandler implements ViewCallback {
    final OtherUserProfileFragment owner;

    UnfollowResponseHandler(final OtherUserProfileFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void reset() {
        this.owner.showLoading();
    }

    @Override
    public final void putString(final String message, final String tag) {
        this.owner.dismissLoading();
        this.owner.showToast(message);
    }

    @Override
    public final void putObject(final Object data, final String tag) {
        this.owner.dismissLoading();
        final ApiJson response = (ApiJson) data;
        if (response.getInt("result") == 1) {
            if (response.hasKey("text")) {
                this.owner.showToast(response
                        .getString("text"));
            }
            // For example, status 6 becomes 4, which updateFollowButton labels "关注Ta" again.
            if (this.owner.relationStatus == 6) {
                this.owner.relationStatus = 4;
            } else if (this.owner.relationStatus == 2) {
                this.owner.relationStatus = 0;
            }
            this.owner
                    .updateFollowButton(this.owner.relationStatus);
        } else if (response.hasKey("text")) {
            this.owner.showToast(response.getString("text"));
        }
    }

    @Override
    public final ApiJson getParams() {
        final ApiJson params = new ApiJson();
        params.putInt("otherid", this.owner.userId);
        return params;
    }

    @Override
    public final ApiJson getHeaders() {
        return null;
    }
}
