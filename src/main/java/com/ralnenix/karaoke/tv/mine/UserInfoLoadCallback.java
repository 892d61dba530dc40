/*
 * Drives the user-info load of UserInfoPage. It sends the id from the page's current userInfo and
 * shows the loading state on reset. On reply it stores the new JSON on the page and fills the edit
 * panel with it.
 */
package com.ralnenix.karaoke.tv.mine;

import android.app.Activity;

import com.ralnenix.kalaok.pivot.ViewCallback;
import com.ralnenix.kalaok.tv.widget.ConfirmListener;
import com.ralnenix.kalaok.util.ApiJson;
import com.ralnenix.kalaok.util.DisplayUtils;

final class UserInfoLoadCallback implements ViewCallback {

	final UserInfoPage page;
	
	UserInfoLoadCallback(UserInfoPage page) {
		this.page = page;
	}
	
	@Override
	public final void reset() {
		this.page.showLoading();
	}

	@Override
	public final void putObject(Object data, String tag) {
        UserInfoPage userPage = this.page;
        userPage.dismissLoading();
        // The changes flag is cleared before the panel is refilled, so the back key will not warn
        // about unsaved changes for the freshly loaded data.
        userPage.userInfoView.hasChanges = false;
        userPage.userInfo = (ApiJson) data;
        //设置修改数据.
        userPage.userInfoView.setUserInfo(userPage.userInfo);
	}

	@Override
	public final void putString(String message, String tag) {
        UserInfoPage userPage = this.page;
        userPage.dismissLoading();
        DisplayUtils.showConfirmDialog((Activity) userPage.getActivity(), message, (ConfirmListener) null);
	}

	@Override
	public final ApiJson getParams() {
        ApiJson json = new ApiJson();
        // page.userInfo must already hold an "id" when the request asks for its parameters.
        json.putInt("id", this.page.userInfo.getInt("id"));
        return json;
	}

	@Override
	public final ApiJson getHeaders() {
		return null;
	}

}
