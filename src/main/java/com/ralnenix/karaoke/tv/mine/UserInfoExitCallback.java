/*
 * Answers the unsaved-changes dialog of UserInfoPage: confirming calls the page's attachToParent,
 * leaving without saving the edits.
 */
package com.ralnenix.karaoke.tv.mine;

import com.ralnenix.kalaok.tv.widget.ConfirmListener;

final class UserInfoExitCallback implements ConfirmListener {
	
	final UserInfoPage page;
	
	UserInfoExitCallback(UserInfoPage page) {
		this.page = page;
	}
	
	@Override
	public final void onConfirm() {
		//返回上个页面.
		page.attachToParent();
	}

}
