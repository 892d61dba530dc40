/*
 * A profile page for the user in userId, made of a header with that user's details, a list of the
 * user's works, an empty-state hint or QR panel, and a loading spinner. worksList builds its
 * requests from getCurrentItem and selectItem against the works endpoint. Profile data arrives
 * separately through loadUserInfo, whose UserInfoCallback fills the header, the count label and
 * the list. The arrow handlers move focus between header and list. onItemSelected and
 * onItemFocused push a follow-list or fans-list fragment and keep the triggering view in
 * detailView, so handleBack can return focus there first.
 */
package com.ralnenix.karaoke.tv.mine;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.ralnenix.common.activity.base.PageFragment;
import com.ralnenix.common.play.ugc.UgcPlayActivity;
import com.ralnenix.common.ui.UiComponent;
import com.ralnenix.common.ui.PlainContainer;
import com.ralnenix.common.ui.LinearContainer;
import com.ralnenix.common.ui.TextContainer;
import com.ralnenix.common.ui.RelativeContainer;
import com.ralnenix.common.ui.CodeContainer;
import com.ralnenix.common.ui.widget.EmptyListener;
import com.ralnenix.common.ui.widget.FocusableItemView;
import com.ralnenix.common.ui.widget.ListDataSource;
import com.ralnenix.common.ui.widget.LoadMoreListView;
import com.ralnenix.common.ui.widget.LoadStateListener;
import com.ralnenix.kalaok.pivot.PagedDataLoader;
import com.ralnenix.kalaok.util.ApiJson;
import com.ralnenix.kalaok.util.AppConfig;
import com.ralnenix.kalaok.util.DebugConfig;
import com.ralnenix.kalaok.util.DisplayUtils;
import com.ralnenix.kalaok.util.FocusResult;
import com.ralnenix.kalaok.util.Logger;

import java.util.ArrayList;

/**
 * One instance serves as the data source and listener for worksList and for every row it creates.
 */
public abstract class WorksListActivity extends PageFragment implements ListDataSource, EmptyListener, LoadStateListener, ItemInteractionListener,ItemClickListener {
	protected TextContainer worksTitle;
	protected TextContainer countLabel;
	protected MinePanel profileHeader;
	protected LoadMoreListView worksList;
	protected TextContainer emptyHint;
	/**
	 * Set only in onCreate; createItemView and UserInfoCallback read it, so both depend on
	 * onCreate having run.
	 */
	Context context;

	/**
	 * First-page request for userId: start is always 0 and length 30, with the same type value
	 * that later pages use.
	 */
	public ApiJson getCurrentItem() {
		ApiJson r = new ApiJson();
		r.putInt("userid", userId);
		r.putInt("type", 5);
		r.putInt("start", 0);
		r.putInt("length", 30);
		return r;
	}

	@Override
	public String getPageUrl() {
		return "list";
	}

	@Override
	public String getRootUrl() {
		return "/tian/ugc/getMvList.action";
	}

	@Override
	public ApiJson selectItem(ArrayList items) {
		ApiJson lastItem = (ApiJson) items.get(items.size() - 1);
		ApiJson r = new ApiJson();
		r.putInt("userid", userId);
		r.putInt("type", 5);
		r.putInt("start", lastItem.getInt("id"));
		r.putInt("length", 30);
		return r;
	}

	@Override
	public void onItemClick(int index) {
		UgcPlayActivity.launch(getActivity(), worksList.getItems(), index);
	}

	@Override
	public void onItemSelected(PlainContainer v) {
		detailView = v;// 隐藏自己这一级的容器
		AttentionListFragment fragment = new AttentionListFragment();// 关注
		fragment.userId = userId;
		pushChild(fragment);
	}

	public ApiJson userInfo;// 个人资料数据

	/* 绑定用户信息 */
	protected void bindUserInfo(ApiJson userInfo) {
		// worksCount is the sum of chorus and single work counts, and the label clamps a negative
		// sum to 0: 3 and 4 show "(7首)", while -1 shows "(0首)".
		String iconUrl = userInfo.getString("headImage");
		String nickname = userInfo.getString("nickname");
		int level = userInfo.getInt("level");
		int flowerCount = userInfo.getInt("flowerNum");
		worksCount = userInfo.getInt("chorusmvNum") + userInfo.getInt("singlemvNum");
		int followCount = userInfo.getInt("attentionNum");
		int fansCount = userInfo.getInt("fansNum");

		countLabel.setText("(" + (worksCount < 0 ? 0 : worksCount) + "首)");
		profileHeader.updateUserInfo(iconUrl, nickname, level, flowerCount, followCount, fansCount);
	}

	@Override
	public void onItemFocused(PlainContainer v) {
		detailView = v;
		FansListFragment fragment = new FansListFragment();
		fragment.userId = userId;
		pushChild(fragment);
	}

	/**
	 * Total works from the last bound profile; written only by bindUserInfo.
	 */
	protected int worksCount;

	/**
	 * Whose profile and works are shown; read by every request builder and copied into each pushed
	 * child fragment.
	 */
	public int userId;

	@Override
	protected void onInit() {
		super.onInit();

		// The header is sized first because the title, hint, list and empty panel all take their x
		// position from its getRightEdge().
		profileHeader = new MinePanel(getActivity());
		profileHeader.setMarginsAndSize(106, 86, 430, -2);
		profileHeader.setFocusListener(this);
		pageView.addChild((UiComponent) profileHeader);

		worksTitle = new TextContainer(getActivity());
		// The title can take focus: isShowEnabled focuses it, and onEmpty and LastItemFocusTask
		// disable it once the list has items.
		worksTitle.enableFocus();
		worksTitle.setMarginsAndSize(profileHeader.getRightEdge() + 20, 104, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		pageView.addChild(worksTitle);
		worksTitle.setTextLayout(Gravity.CENTER, 48, 0xff96cfff);
		worksTitle.setText("我的作品");

		//作品数
		countLabel = new TextContainer(getActivity());
		countLabel.setMarginsAndSize(800, 104, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		pageView.addChild(countLabel);
		countLabel.setTextLayout(Gravity.CENTER, 48, 0xff96cfff);
		countLabel.setText("(0 首)");

		emptyHint = new TextContainer(getActivity());
		emptyHint.setMarginsAndSize(profileHeader.getRightEdge() + 200, 400, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		emptyHint.setTextLayout(Gravity.CENTER, 48, 0xffffffff);
		// UserInfoCallback replaces this text before showing the hint on another user's empty
		// page.
		emptyHint.setText("您还没有作品，赶快高歌一曲吧！");
		emptyHint.setVisible(false);
		pageView.addChild(emptyHint);

		// The page passes itself as data source, so the list's requests and rows come from the
		// methods above and createItemView; unlike the follow and fans lists, load-more is on
		// here.
		worksList = new LoadMoreListView(getActivity(), this);
		worksList.setMarginsAndSize(profileHeader.getRightEdge() + 20, 178, 1200, -1);
		worksList.setBottomMargin(105);
		worksList.setLoadStateListener(this);
		worksList.setCanLoadMore(true);
		pageView.addChild((UiComponent) worksList);

		worksList.setEmptyListener(this);

		// A plain Android spinner, attached with its own params so that it is centred and 100dp
		// square at any screen density.
		loadingProgress = new ProgressBar(getActivity());
		loadingProgress.setVisibility(View.GONE);

		int sideLen = DisplayUtils.dpToPx(getActivity(), 100);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(sideLen, sideLen);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		pageView.attachViewWithParams(loadingProgress, params);

		// Own-page empty panel: a white 320 square holding a 240 code image inset by 40, with text
		// below it. UserInfoCallback shows it only when the viewer owns this page.
		emptyPanel = new RelativeContainer(getActivity());
		emptyPanel.setMarginsAndSize(profileHeader.getRightEdge() + 20, 278, 1200, -1);
		emptyPanel.setVisible(false);
		pageView.addChild((UiComponent) emptyPanel);

		LinearContainer codePanel = new LinearContainer(getActivity());
		codePanel.setVertical(false);
		codePanel.setBackgroundColor2(0xffffffff);
		codePanel.setMarginsAndSize(0, 0, 320, 320);
		emptyPanel.addChildWithGravity(codePanel, RelativeLayout.CENTER_HORIZONTAL);
		CodeContainer code = new CodeContainer(getActivity());
		code.setMarginsAndSize(40, 40, 240, 240);
		code.setCode(AppConfig.getQrCodeUrl(getActivity()));
		codePanel.addChild(code);

		TextContainer tip = new TextContainer(getActivity());
		tip.setMarginsAndSize(258, codePanel.getBottomEdge() + 30, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		tip.setTextLayout(Gravity.CENTER, 36, 0xffffffff);
		tip.setText("您的设备不支持把作品上传到我的主页\n扫描二维码下载天籁K歌手机版绑定账号后\n你的手机中上传的作品会自动显示在这里");
		emptyPanel.addChild(tip);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
	}

	@Override
	public FocusableItemView createItemView() {
		// Each row reports clicks and header-style selections back to this page through
		// setListener.
		ProfileItemView item = new ProfileItemView(context);
		item.setListener(this);
		return item;
	}

	RelativeContainer emptyPanel;
	ProgressBar loadingProgress;

	@Override
	public void onEmpty() {
		if (DebugConfig.DEBUG)
			Logger.log("onLoadMoreEmpty....");
		if (worksList.getItems() != null && worksList.getItems().size() > 0) {
			if (DebugConfig.DEBUG)
				Logger.log(" listView.requestFocus()");
			worksList.requestFocusWithAnimation();
			worksTitle.disableFocus();
		}
	}

	/**
	 * View that opened a child fragment; while it is non-null, the next back press only returns
	 * focus to it.
	 */
	protected PlainContainer detailView;

	@Override
	public boolean handleBack() {
		if (detailView != null) {
			detailView.requestFocusWithAnimation();
			detailView = null;
			return true;
		}
		if (worksList.getItems() != null && worksList.getItems().size() != 0) {
			return worksList.requestFocusWithAnimation();
		} else {
			return profileHeader.requestFocusWithAnimation();
		}
	}

	@Override
	public boolean isLoadFinished() {
		worksTitle.getContentView().postDelayed(new LastItemFocusTask(this), 10);
		dismissLoading();
		return false;
	}

	@Override
	public boolean isShowEnabled() {
		this.showLoadingOverlay();
		worksTitle.enableFocus();
		worksTitle.requestFocusWithAnimation();
		worksList.disableFocus();
		return true;
	}

	@Override
	public FocusResult onLeft() {
		if (profileHeader.isFocused()) {
			return FocusResult.hasFocus;
		} else if (worksList.isFocused()) {
			profileHeader.requestFocusWithAnimation();
			return FocusResult.hasFocus;
		}
		return super.onLeft();
	}

	@Override
	public FocusResult onRight() {
		if (worksList.isFocused()) {
			return FocusResult.hasFocus;
		} else if (profileHeader.isFocused()) {
			if (worksList.getItems() != null && worksList.getItems().size() > 0) {
				worksList.requestFocusWithAnimation();
			}
			return FocusResult.hasFocus;
		}
		return super.onRight();
	}

	@Override
	public FocusResult onUp() {
		if (profileHeader.isFocused()) {
			if (profileHeader.isFollowFocused()) {
				return FocusResult.noFocus;
			}
			return profileHeader.getFocusLeftRule();
		} else if (worksList.isFocused()) {
			return worksList.getFocusLeftRule();
		}
		return super.onUp();
	}

	@Override
	public FocusResult onDown() {
		if (profileHeader.isFocused()) {
			return profileHeader.getFocusRightRule();
		} else if (worksList.isFocused()) {
			return worksList.getFocusRightRule();
		}
		return super.onDown();
	}

	public void loadUserInfo() {
		// Any earlier profile request is cancelled before a new loader for the profile endpoint
		// replaces it in userInfoRequest and starts.
		cancelUserInfoRequest();
		userInfoRequest = new PagedDataLoader(getActivity(), "/tian/home/userinfo.action", null);
		userInfoRequest.setCallback(new UserInfoCallback(this));
		userInfoRequest.onInit();
	}

	/**
	 * Current profile loader; null until loadUserInfo first runs.
	 */
	protected PagedDataLoader userInfoRequest;

	public void cancelUserInfoRequest() {
		if (userInfoRequest != null) {
			userInfoRequest.cancelLoad();
		}
	}
}
