/*
 * Shows, as a list of user cards, the accounts that follow the user in userId, using the fans-list
 * endpoint. The list base uses getCurrentItem to build the first request and selectItem to build
 * each later one, which continues from the last loaded item's id. onInit registers this object as
 * the page, load-state and click listener and turns load-more off. A clicked card opens the
 * viewer's own profile or another user's, and an empty or messaged result fills the tip view.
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

import java.util.ArrayList;

public final class FansListFragment extends ListPage implements ItemsListener, ListDataSource, PageCallback, LoadStateListener {
	/**
	 * Whose followers are listed; copied in by WorksListActivity and sent as "userid".
	 */
	public int userId;

	@Override
	public String getRootUrl() {
		return "/tian/attention/getFansList.action";
	}

	public String getPageUrl() {
		return "list";
	}

	@Override
	public ApiJson selectItem(ArrayList apiJsons) {
		int startId = 0;
		if (apiJsons != null && apiJsons.size() > 0) {
			startId = ((ApiJson) apiJsons.get(apiJsons.size() - 1)).getInt("id");
		}
		ApiJson param = new ApiJson();
		param.putInt("userid", userId);
		param.putInt("start", startId);
		param.putInt("length", 32);
		param.putInt("sort", 1);
		return param;
	}

	@Override
	public void onTextLoaded(String message) {
		tipView.setViewAlpha(1f);
		if (!TextUtils.isEmpty(message)) {
			tipView.setText(message);
		} else {
			tipView.setText("您还没有添加粉丝！");
		}
	}

	@Override
	public void onItemsReady(ArrayList apiJsons, int index) {
		ApiJson userStatus = ((ApiJson) apiJsons.get(index));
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
		return themeIndex + 2001;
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
		titleTv.setText("粉丝列表");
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
