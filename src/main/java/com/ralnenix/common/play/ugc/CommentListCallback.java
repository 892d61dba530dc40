/*
 * Loads the comment list for one ugc and restarts the fragment's bullet ticker on it. The callback
 * and the ticker share the fragment's handler, commentList and commentIndex, so the ticker is
 * removed before the list is swapped.
 */
package com.ralnenix.common.play.ugc;

import java.util.ArrayList;

import com.ralnenix.kalaok.pivot.ViewCallback;
import com.ralnenix.kalaok.util.ApiJson;

final class CommentListCallback implements ViewCallback {
    final UgcPlayFragment owner;
    final String ugcId;

    CommentListCallback(UgcPlayFragment owner, String ugcId) {
        this.owner = owner;
        this.ugcId = ugcId;
    }

    @Override
    public final void reset() {
    }

    @Override
    public final void putString(String message, String tag) {
        // On the string outcome no new data arrives, so the ticker is stopped rather than left
        // running.
        owner.handler.removeCallbacks(owner.bulletTicker);
    }

    @Override
    public final ApiJson getParams() {
        ApiJson params = new ApiJson();
        params.putObject("id", ugcId);
        params.putInt("sort", 0);
        params.putInt("start", 0);
        // Asks only for the first 200 entries, from offset 0.
        params.putInt("length", 200);
        return params;
    }

    @Override
    public final ApiJson getHeaders() {
        return null;
    }

    @Override
    public final void putObject(Object data, String tag) {
        // Removing before posting keeps just one ticker queued, and the index restarts at 0 so
        // bullets begin with the new list's first entry.
        owner.handler.removeCallbacks(owner.bulletTicker);
        owner.commentIndex = 0;
        owner.commentList = (ArrayList) data;
        owner.handler.post(owner.bulletTicker);
    }
}
