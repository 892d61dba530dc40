/*
 * Handles the profile request started by WorksListActivity.loadUserInfo and updates that page's
 * widgets directly. reset shows the spinner. On success the spinner is hidden, the response is
 * stored and bound to the header, and its "list" array fills the works list. An error string hides
 * the spinner and opens an error dialog. The request body carries only the page's userId, as "id".
 */
package com.ralnenix.karaoke.tv.mine;

import android.app.Activity;
import android.view.View;

import com.ralnenix.kalaok.pivot.ViewCallback;
import com.ralnenix.kalaok.util.ApiJson;
import com.ralnenix.kalaok.util.AppConfig;
import com.ralnenix.kalaok.util.DisplayUtils;

import java.util.ArrayList;

final class UserInfoCallback implements ViewCallback {
	final WorksListActivity owner;

	UserInfoCallback(WorksListActivity owner) {
		this.owner = owner;
	}

	@Override
	public void reset() {
		owner.loadingProgress.setVisibility(View.VISIBLE);
	}

	@Override
	public void putObject(Object obj, String gotoUrl) {
		owner.loadingProgress.setVisibility(View.GONE);

		ApiJson items = (ApiJson) obj;
		owner.userInfo = items;
		owner.bindUserInfo(owner.userInfo);

		ApiJson[] itemsList = owner.userInfo.getObjectArray("list");
		ArrayList formatLists = new ArrayList();
		// Items are copied into a plain list because setItems takes an ArrayList, not an array.
		if (itemsList != null && itemsList.length > 0) {
			for (int i = 0; i < itemsList.length; i++) {
				formatLists.add(itemsList[i]);
			}

			owner.emptyHint.setVisible(false);
			owner.emptyPanel.setVisible(false);
			owner.worksList.setItems(formatLists);
		} else {
			// With no works, the viewer's own page shows the QR-code panel and another user's page
			// shows a text hint instead.
			if (owner.userId == AppConfig.getUserId(owner.context)) {
				owner.emptyPanel.setVisible(true);
			} else {
				owner.emptyHint.setText("TA还没有作品!");
				owner.emptyHint.setVisible(true);
			}
		}

	}

	@Override
	public void putString(String error, String gotoUrl) {
		owner.loadingProgress.setVisibility(View.GONE);
		DisplayUtils.showErrorDialog((Activity) owner.getActivity(), error, null);
	}

	@Override
	public ApiJson getParams() {
		ApiJson params = new ApiJson();
		params.putInt("id", owner.userId);
		return params;
	}

	@Override
	public ApiJson getHeaders() {
		return null;
	}
}
