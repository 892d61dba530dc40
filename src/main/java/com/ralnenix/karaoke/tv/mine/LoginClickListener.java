/*
 * Click handler for the profile's login button. With a network it starts the login request,
 * handled by LoginResponseHandler. The request is stored in the owner's deleteRequest field, which
 * onHidden cancels. Without a network it only shows a retry message.
 */
package com.ralnenix.karaoke.tv.mine;

import android.view.View;

import com.ralnenix.kalaok.pivot.PagedDataLoader;
import com.ralnenix.kalaok.util.DisplayUtils;

final class LoginClickListener implements View.OnClickListener {
	final MyProfileFragment owner;

	LoginClickListener(final MyProfileFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(final View v) {
		if (DisplayUtils.isNetworkAvailable(owner
				.getActivity())) {
			owner.deleteRequest = new PagedDataLoader(
					owner.getActivity(), "/tian/user/imeilogin.action", null);
			owner.deleteRequest.setCallback(new LoginResponseHandler(
					owner));
			owner.deleteRequest.onInit();
		} else {
			DisplayUtils.showMessage(owner
					.getActivity(), "您的网络有问题，请稍后再试！");
		}
	}
}
