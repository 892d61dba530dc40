/*
 * Shows, as a list of user cards, the accounts that the user in userId follows, using the
 * attention-list endpoint. The list base uses getCurrentItem to build the first request and
 * selectItem to build later ones, which continue from the last loaded item's id. onInit registers
 * this object as the page, load-state and click listener and switches load-more off. onTextLoaded
 * shows a tip, and a clicked card opens either the viewer's own profile or another user's profile.
 * WorksListActivity sets userId before pushing this fragment.
 */
package com.ralnenix.karaoke.tv.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ralnenix.common.activity.base.ListPage;
import com.ralnenix.common.ui.PlainContainer;
import com.ralnenix.common.ui.TextContainer;
import com.ralnenix.common.ui.widget.FocusableItemView;
import com.ralnenix.common.ui.widget.ItemsListener;
import com.ralnenix.common.ui.widget.ListDataSource;
import com.ralnenix.common.ui.widget.LoadStateListener;
import com.ralnenix.common.ui.widget.PageCallback;
import com.ralnenix.kalaok.tv.R;
import com.ralnenix.kalaok.util.ApiJson;
import com.ralnenix.kalaok.util.AppConfig;
import com.ralnenix.kalaok.util.Logger;

import java.util.ArrayList;

public final class AttentionListFragment extends ListPage implements ItemsListener, ListDataSource, PageCallback, LoadStateListener {
	/**
	 * Whose follow list is requested; sent as "userid" in every request this class builds.
	 */
	public int userId;

	@Override
	public String getRootUrl() {
		return "/tian/attention/getAttentionList.action";
	}

	public String getPageUrl() {
		return "list";
	}

	/**
	 * Next-page request. start is the id of the last loaded item, or 0 when the list is null or
	 * empty, so with loaded ids 3, 9 and 14 the next request uses start 14 and length 480.
	 */
	public ApiJson selectItem(ArrayList apiJsons) {
		int startId = 0;
		if (apiJsons != null && apiJsons.size() > 0) {
			startId = ((ApiJson) apiJsons.get(apiJsons.size() - 1)).getInt("id");
		}
		ApiJson param = new ApiJson();
		param.putInt("userid", userId);
		param.putInt("start", startId);
		param.putInt("length", 480);
		param.putInt("sort", 1);
		return param;
	}

	@Override
	public void onTextLoaded(String message) {
		// The tip is made visible first, then shows the server message or, when that is null or
		// empty, a fixed no-follows text.
		tipView.setViewAlpha(1f);
		if (!TextUtils.isEmpty(message)) {
			tipView.setText(message);
		} else {
			tipView.setText("您还没有关注任何好友！");
		}
	}

	/**
	 * The id is read from "userid" and then overwritten by "id" when that key is present, so
	 * {"userid":7,"id":12} gives 12; it stays 0 if neither key exists. If it matches the signed-in
	 * user's id, the own-profile page opens instead of the other-user page.
	 */
	public void onItemsReady(ArrayList apiJsons, int index) {
		ApiJson userStatus = ((ApiJson) apiJsons.get(index));
		Logger.log("myhome myAttentionLayout userdate : " + userStatus.toJsonString());
		int id = 0;
		if (userStatus.hasKey("userid")) {
			id = userStatus.getInt("userid");
		}
		if (userStatus.hasKey("id")) {
			id = userStatus.getInt("id");
		}
		if (id == AppConfig.getUserId(getActivity())) {
			MyProfileFragment.launch(this, id);
		} else {
			OtherUserProfileFragment.launch(this, id);
		}
	}

	@Override
	public int getListWidth() {
		return 380;
	}

	@Override
	public int getListHeight() {
		return 285;
	}

	@Override
	public FocusableItemView createItemView() {
		return new UserRankItemView(getActivity());
	}

	@Override
	public int getThemeId() {
		return themeIndex + 2000;
	}

	@Override
	protected void onInit() {
		super.onInit();

		listView.setPageCallback(this);
		listView.setLoadStateListener(this);
		listView.setItemClickListener(this);
		listView.setCanLoadMore(false);

		TextContainer titleTv = new TextContainer(getActivity());
		titleTv.setMarginsAndSize(180, 70, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		titleTv.setText("关注列表");
		titleTv.setTextSizeAndColor(48, 0xff96cfff);
		pageView.addChild(titleTv);

		PlainContainer shadowView = new PlainContainer(getActivity());
		shadowView.setBackgroundResource2(R.drawable.karaoke_tv_shadow);
		shadowView.setMarginsAndSize(0, 0, 1570, 104);
		shadowView.setBottomMargin(70);
		pageView.addChildWithRules(shadowView, RelativeLayout.ALIGN_PARENT_BOTTOM,
				RelativeLayout.CENTER_HORIZONTAL);
	}

	@Override
	public boolean isShowEnabled() {
		return false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		onShown();
	}

	/**
	 * First-page request: start is always 0 and length is 320, while selectItem asks for 480.
	 */
	@Override
	public ApiJson getCurrentItem() {
		ApiJson param = new ApiJson();
		param.putInt("userid", userId);
		param.putInt("start", 0);
		param.putInt("length", 320);
		param.putInt("sort", 1);
		return param;
	}
}
