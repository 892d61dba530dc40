/*
 * List page for picking one of the user's works to enter into the contest identified by targetId.
 * launch sets targetId and targetName before pushing the fragment, and the list request sends that
 * id as its only parameter. Each row is a WorkRowView that reports selection back to
 * onItemSelected. That method requires login, then shows a confirm dialog carrying the row's id.
 * submitWork cancels any pending submission and starts a new request whose result goes to
 * ActionCallback.
 */
package com.ralnenix.karaoke.tv.mine;

import java.util.ArrayList;

import com.ralnenix.common.activity.base.BaseFragment;
import com.ralnenix.common.activity.base.LoadableListFragment;
import com.ralnenix.common.ui.TextContainer;
import com.ralnenix.common.ui.widget.FocusableItemView;
import com.ralnenix.kalaok.pivot.PagedDataLoader;
import com.ralnenix.kalaok.util.ApiJson;
import com.ralnenix.kalaok.util.AppConfig;
import com.ralnenix.kalaok.util.DisplayUtils;
import com.ralnenix.kalaok.util.FocusResult;
import com.ralnenix.karaoke.tv.guide.LoginFragment;

/**
 * 参赛作品提交界面
 */
public final class ContestSubmitFragment extends LoadableListFragment implements ItemSelectedListener {
	
	protected TextContainer titleView;
	/**
	 * Contest id sent as "id" with every list request. It must be set by launch before the
	 * fragment loads.
	 */
	public int targetId;
	public String targetName;
	/**
	 * Latest submission request, kept so a new submit can cancel it.
	 */
	protected PagedDataLoader submitRequest;

	@Override
	public final String getPageUrl() {
		return "list";
	}

	@Override
	public final ApiJson selectItem(ArrayList items) {
		// The items argument is ignored; the request parameters hold only the contest id.
		ApiJson params = new ApiJson();
		params.putInt("id", this.targetId);
		return params;
	}

	@Override
	public final void onItemSelected(final int position) {
		// A logged-out user is sent to the login page and no confirm dialog appears.
		if (!AppConfig.isLoggedIn(this.getActivity())) {
			LoginFragment.show2(this);
			return;
		} else {
			// position indexes the list's items; each item is an ApiJson carrying the work's id
			// and name.
			final ApiJson item = (ApiJson) this.contentList
					.getItems().get(position);
			final int mvId = item.getInt("id");
			DisplayUtils.showConfirmDialog(this.getActivity(),
					"您确定要用作品《" + item.getString("name") + "》参加比赛吗？",
					new IndexClickListener(this, mvId));
			return;
		}
	}

	public final void submitWork(int mvId) {
		// Keeps at most one submission pending: the earlier loader is cancelled before it is
		// replaced.
		if (this.submitRequest != null) {
			this.submitRequest.cancelLoad();
		}
		this.submitRequest = new PagedDataLoader(this.getActivity(),
				"/tian/activity/addMv.action", null);
		this.submitRequest.setCallback(new ActionCallback(this, mvId));
		// onInit starts the newly configured request.
		this.submitRequest.onInit();
	}

	@Override
	protected final void onInit() {
		super.onInit();
		this.titleView = new TextContainer(this.getActivity());
		this.titleView.setMarginsAndSize(179, 50, -2, -2);
		this.titleView.setText("参加活动");
		this.titleView.setTextSizeAndColor(40, -6893569);
		this.pageView.addChild(this.titleView);
		this.contentList.setItemViewFactory(this);
		// The list starts at y=130, below the 40-size title at y=50. Its -1 height plus an 86
		// bottom margin fills the rest of the page.
		this.contentList.setMarginsAndSize(285, 130, 1350, -1);
		this.contentList.setBottomMargin(86);
		this.errorView.setMarginsAndSize(270, 86, 1350, -1);
		this.errorView.setBottomMargin(86);
		// onShown runs once, after the title, list and error views are laid out.
		this.onShown();
	}

	@Override
	public final String getRootUrl() {
		return "/tian/activity/getRuleMv.action";
	}

	@Override
	public final FocusableItemView createItemView() {
		final WorkRowView view = new WorkRowView(this.getActivity());
		// Every row reports selection to this fragment's onItemSelected.
		view.setOnItemClickListener(this);
		return view;
	}

	@Override
	public final boolean isShowEnabled() {
		return false;
	}

	public static void launch(final BaseFragment parent,
			final int id, final String name) {
		final ContestSubmitFragment fragment = new ContestSubmitFragment();
		fragment.targetId = id;
		fragment.targetName = name;
		parent.pushChild(fragment);
	}

	@Override
	public final FocusResult onLeft() {
		return super.onLeft();
	}

	@Override
	public final FocusResult onRight() {
		// Both branches return hasFocus, so Right never moves focus out of this page.
		if (this.contentList.isFocused()) {
			return FocusResult.hasFocus;
		}
		return FocusResult.hasFocus;
	}

	@Override
	public final FocusResult onUp() {
		// Up and Down use the list's left and right focus rules.
		return this.contentList.getFocusLeftRule();
	}

	@Override
	public final FocusResult onDown() {
		return this.contentList.getFocusRightRule();
	}

	@Override
	public final ApiJson getCurrentItem() {
		// Builds the same single-id parameters as selectItem.
		final ApiJson params = new ApiJson();
		params.putInt("id", this.targetId);
		return params;
	}
}
