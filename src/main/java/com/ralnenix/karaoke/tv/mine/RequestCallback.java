/*
 * Links a detail request to ActivityDetailFragment. getParams supplies the activity id, when the
 * fragment's info holds one, plus the static password, and reset shows the loading indicator. An
 * object reply fills the content text from its activity object. A string reply shows that string
 * in a message box. Both reply paths dismiss loading first.
 */
package com.ralnenix.karaoke.tv.mine;

import android.app.Activity;

import com.ralnenix.kalaok.pivot.ViewCallback;
import com.ralnenix.kalaok.tv.widget.ConfirmListener;
import com.ralnenix.kalaok.util.ApiJson;
import com.ralnenix.kalaok.util.DisplayUtils;

final class RequestCallback implements ViewCallback {
    final ActivityDetailFragment owner;

    RequestCallback(ActivityDetailFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void reset() {
        owner.showLoading();
    }

    @Override
    public final void putObject(Object data, String url) {
        owner.dismissLoading();
        // The reply is expected to hold an activity object. Its content is copied only when that
        // key exists; otherwise the text stays as it was.
        ApiJson json = ((ApiJson) data).getObject("activity");
        if (json.hasKey("content")) {
            owner.contentView.setText(json.getString("content"));
        }
    }

    @Override
    public final void putString(String info, String url) {
        owner.dismissLoading();
        DisplayUtils.showMessage((Activity) owner.getActivity(), info, (ConfirmListener) null);
    }

    @Override
    public final ApiJson getParams() {
        final ApiJson json = new ApiJson();
        if (owner.info != null && owner.info.hasKey("id")) {
            json.putInt("id", owner.info.getInt("id"));
        }
        // The password is always added, even when no id could be put in.
        json.putObject("password", ActivityDetailFragment.password);
        return json;
    }

    @Override
    public final ApiJson getHeaders() {
        return null;
    }
}
