/*
 * Runs one request through the ViewCallback hooks for a UgcPlayFragment. reset shows the loading
 * indicator, and getParams sends the id of the current item's user as otherid. putString dismisses
 * loading and shows the text it receives. putObject dismisses loading, shows any server text and,
 * when the result is 1, moves followState from 6 to 4 or from 2 to 0. It then refreshes the button
 * and queues handler message 1 after 8000 ms.
 */
package com.ralnenix.common.play.ugc;

import com.ralnenix.kalaok.pivot.ViewCallback;
import com.ralnenix.kalaok.util.ApiJson;
import com.ralnenix.kalaok.util.DisplayUtils;

final class ResultCallback implements ViewCallback {
	final UgcPlayFragment host;

	ResultCallback(UgcPlayFragment fragment) {
		this.host = fragment;
	}

	@Override
	public void reset() {
		host.showLoading();
	}

	@Override
	public void putObject(Object data, String tag) {
		host.dismissLoading();
		ApiJson result = (ApiJson) data;
		// Any result other than 1 is a failure, and on failure message 1 is queued only when the
		// reply carries text.
		if (result.getInt("result") != 1) {
			if (result.hasKey("text")) {
				DisplayUtils.showMessage(host.getActivity(), result.getString("text"));
				host.handler.sendEmptyMessageDelayed(1, 8000);
			}
		} else {
			if (result.hasKey("text")) {
				DisplayUtils.showMessage(host.getActivity(), result.getString("text"));
			}
			// Any other followState is passed to updateFollowButton unchanged.
			if (host.followState == 6) {
				host.followState = 4;
			} else if (host.followState == 2) {
				host.followState = 0;
			}
			host.updateFollowButton(host.followState);
			host.handler.sendEmptyMessageDelayed(1, 8000);
		}
	}

	@Override
	public void putString(String text, String tag) {
		host.dismissLoading();
		DisplayUtils.showMessage(host.getActivity(), text);
	}

	@Override
	public ApiJson getParams() {
		ApiJson params = new ApiJson();
		ApiJson user = host.currentUgc.getObject("user");
		// currentUgc must be set, with a user object, before the request asks for its params.
		params.putObject("otherid", UgcPlayFragment.extractUserId(user));
		return params;
	}

	@Override
	public ApiJson getHeaders() {
		return null;
	}
}
