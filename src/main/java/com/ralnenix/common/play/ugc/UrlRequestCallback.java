/*
 * Fetches the play URL for UgcPlayPresenter. getParams sends the id from the current item's
 * payload, and reset and each reply toggle the view's loading indicator. A reply that parses into
 * the item's UgcPlayInfo is handed to applyData, while a failed parse or an error string is shown
 * as a toast.
 */
package com.ralnenix.common.play.ugc;

import com.ralnenix.kalaok.pivot.ViewCallback;
import com.ralnenix.kalaok.util.ApiJson;

/**
 * 获取播放URL
 */
final class UrlRequestCallback implements ViewCallback {
    
    final UgcPlayPresenter owner;
    
    UrlRequestCallback(UgcPlayPresenter owner) {
        this.owner = owner;
    }
    
    @Override
    public final void reset() {
        if (owner.view != null) {
            owner.view.onLoadingChanged(true);
        }
    }

    @Override
    public final void putObject(Object data, String tag) {

        if (owner.view != null) {
            owner.view.onLoadingChanged(false);
        }

        // parse writes into the presenter's own mediaItem, so applyData reads the fields just
        // filled.
        if (((UgcPlayInfo) owner.mediaItem).parse((ApiJson) data)) {
            owner.applyData(owner.mediaItem);
        } else {
            if (owner.view != null) {
                owner.view.showToast("未获取到播放数据");
            }
        }
    }

    @Override
    public final void putString(String message, String tag) {
        if (owner.view != null) {
            owner.view.onLoadingChanged(false);
        }
        if (owner.view != null) {
            owner.view.showToast(message);
        }
    }

    @Override
    public final ApiJson getParams() {
        ApiJson params = new ApiJson();
        // The payload must be an ApiJson with an int "id", or this cast fails.
        params.putInt("id", ((ApiJson) owner.mediaItem.payload).getInt("id"));
        return params;
    }

    @Override
    public final ApiJson getHeaders() {
        return null;
    }
}
