/*
 * Loads the flower list for one ugc into the fragment's flowerList and resets flowerIndex. It
 * never posts the bullet ticker itself; starting the ticker is left to the comment list callback
 * and to loadComments.
 */
package com.ralnenix.common.play.ugc;

import java.util.ArrayList;

import com.ralnenix.kalaok.pivot.ViewCallback;
import com.ralnenix.kalaok.util.ApiJson;

final class FlowerListCallback implements ViewCallback {
    final UgcPlayFragment owner;
    final String ugcId;

    FlowerListCallback(UgcPlayFragment owner, String ugcId) {
        this.owner = owner;
        this.ugcId = ugcId;
    }

    @Override
    public final void reset() {
    }

    @Override
    public final void putString(String message, String tag) {
        // On the string outcome the previous list is emptied so no earlier flowers remain.
        owner.flowerList.clear();
    }

    @Override
    public final ApiJson getParams() {
        ApiJson params = new ApiJson();
        params.putObject("id", ugcId);
        params.putInt("start", 0);
        params.putInt("sort", 0);
        params.putInt("length", 200);
        return params;
    }

    @Override
    public final ApiJson getHeaders() {
        return null;
    }

    @Override
    public final void putObject(Object data, String tag) {
        owner.flowerIndex = 0;
        // The index is reset before the list is replaced, as in the comment callback.
        owner.flowerList = (ArrayList) data;
    }
}
