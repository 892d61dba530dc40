/*
 * Request callback for submitting a work to a contest list. The loader asks it for the request
 * parameters, and it shows a loading indicator when the request resets. It hides that indicator on
 * either outcome: on success it toasts the response's "text" field if present, and on failure it
 * shows an alert with the message.
 */
package com.ralnenix.karaoke.tv.mine;

import android.app.Activity;

import com.ralnenix.kalaok.pivot.ViewCallback;
import com.ralnenix.kalaok.util.ApiJson;
import com.ralnenix.kalaok.util.DisplayUtils;
import com.ralnenix.kalaok.tv.widget.ConfirmListener;

final class ActionCallback implements ViewCallback {
    final ContestSubmitFragment fragment;
    final int listIndex;

    ActionCallback(ContestSubmitFragment contestSubmitFragment, int listIndex) {
        this.fragment = contestSubmitFragment;
        this.listIndex = listIndex;
    }

    @Override
    public final void reset() {
        this.fragment.showLoading();
    }

    @Override
    public final void putObject(Object data, String tag) {
        this.fragment.dismissLoading();
        ApiJson result = (ApiJson) data;
        if (result.hasKey("text")) {
            DisplayUtils.showToast(this.fragment.getActivity(), result.getString("text"));
        }
    }

    @Override
    public final void putString(String message, String detail) {
        this.fragment.dismissLoading();
        DisplayUtils.showAlert((Activity) this.fragment.getActivity(), message, (ConfirmListener) null);
    }

    @Override
    public final ApiJson getParams() {
        ApiJson params = new ApiJson();
        // The id and password values are read from the fragment each time the params are built, so
        // they reflect whatever it holds at request time; listIndex is fixed when this callback is
        // constructed.
        params.putObject("id", this.fragment.targetId);
        params.putInt("list", this.listIndex);
        params.putObject("password", this.fragment.targetName);
        return params;
    }

    @Override
    public final ApiJson getHeaders() {
        return null;
    }
}
