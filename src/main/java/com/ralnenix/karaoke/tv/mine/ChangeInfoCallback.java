/*
 * Handles the reply to a profile change request sent by UserInfoPage. It shows the page's loading
 * state when the load resets and supplies the edited profile as the request parameters. When the
 * reply arrives it hides the loading state and shows a dialog with either the server's text or the
 * error message.
 */
package com.ralnenix.karaoke.tv.mine;

import android.app.Activity;

import com.ralnenix.kalaok.pivot.ViewCallback;
import com.ralnenix.kalaok.tv.widget.ConfirmListener;
import com.ralnenix.kalaok.util.ApiJson;
import com.ralnenix.kalaok.util.DisplayUtils;

final class ChangeInfoCallback implements ViewCallback {

	final UserInfoPage page;
	final ApiJson info;
	
	ChangeInfoCallback(UserInfoPage page, ApiJson info) {
		this.page = page;
		this.info = info;
	}
	
	@Override
	public final void reset() {
		this.page.showLoading();
	}

	@Override
	public final void putObject(Object data, String tag) {
        UserInfoPage userInfoPage = this.page;
        userInfoPage.dismissLoading();
        ApiJson jsondata = (ApiJson) data;
        // Only a reply whose "result" is 1 opens a dialog with its "text". Any other result just
        // clears the loading state without a message.
        if (jsondata.getInt("result") == 1) {
            DisplayUtils.showMessageDialog((Activity) userInfoPage.getActivity(), jsondata.getString("text"), (ConfirmListener) null);
        }
	}

	@Override
	public final void putString(String message, String tag) {
        UserInfoPage userInfoPage = this.page;
        userInfoPage.dismissLoading();
        DisplayUtils.showConfirmDialog((Activity) userInfoPage.getActivity(), message, (ConfirmListener) null);
	}

	@Override
	public final ApiJson getParams() {
		return this.info;
	}

	@Override
	public final ApiJson getHeaders() {
		return null;
	}

}
