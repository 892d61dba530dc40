/*
 * Sends one flower request for a ugc and reports the outcome as toasts. The constructor's price
 * and colorRgb arguments become the num and content parameters, and isPublic is fixed at 1. The
 * loading overlay shown on reset is dismissed in both outcomes.
 */
package com.ralnenix.common.play.ugc;

import com.ralnenix.kalaok.pivot.ViewCallback;
import com.ralnenix.kalaok.util.ApiJson;
import com.ralnenix.kalaok.util.DisplayUtils;

final class SendFlowerCallback implements ViewCallback {
    final UgcPlayFragment owner;
    final int ugcId;
    final int count;
    final String content;
    final int isPublic;

    /**
     * Values are fixed at construction, so each request needs a new instance; onItemSelected
     * builds one per call.
     */
    SendFlowerCallback(UgcPlayFragment owner, int ugcId, int price, String colorRgb) {
        this.owner = owner;
        this.ugcId = ugcId;
        this.count = price;
        this.content = colorRgb;
        this.isPublic = 1;
    }

    @Override
    public final void reset() {
        this.owner.showLoadingOverlay();
    }

    @Override
    public final void putString(String message, String tag) {
        this.owner.dismissLoading();
        DisplayUtils.showToast(this.owner.getActivity(), message);
    }

    @Override
    public final ApiJson getParams() {
        ApiJson params = new ApiJson();
        params.putInt("id", this.ugcId);
        params.putInt("num", this.count);
        params.putObject("content", this.content);
        params.putInt("isPublic", this.isPublic);
        return params;
    }

    @Override
    public final ApiJson getHeaders() {
        return null;
    }

    @Override
    public final void putObject(Object data, String tag) {
        this.owner.dismissLoading();
        ApiJson json = (ApiJson)data;
        // Any text in the response is toasted whether result is 0 or not; without text nothing is
        // shown.
        int result = json.getInt("result");
        if (result == 0) {
            if (json.hasKey("text")) {
                DisplayUtils.showToast(this.owner.getActivity(), json.getString("text"));
            }
        } else if (json.hasKey("text")) {
            DisplayUtils.showToast(this.owner.getActivity(), json.getString("text"));
        }
    }
}
