/*
 * A category list backed by the main-category endpoint that shows a centred progress spinner while
 * loading and can open straight into a song list named by the launching Intent. onInit sets
 * openNewSongsFirst when the Intent's key_toView extra is valueNewSongsFirst. While the flag is
 * set, hideOverlay pushes a SubCategoryFragment built from the other extras instead of hiding the
 * overlay, and onChildSet hides the overlay once that child is in place. The first isLoadFinished
 * call clears the flag.
 */
package com.ralnenix.karaoke.tv.mvlib;

import android.app.Activity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.ralnenix.common.activity.base.BaseFragment;
import com.ralnenix.kalaok.util.ApiJson;
import com.ralnenix.kalaok.util.DisplayUtils;
import com.ralnenix.karaoke.tv.main.ViewTypeHelper;

public final class NewSongsFragment extends CategoryListFragment {
	ProgressBar progressBar;

	boolean openNewSongsFirst = false;

	public NewSongsFragment() {
		this.categoryId = -11;
		this.themeIndex = 0;
	}

	@Override
	public final void hideOverlay() {
		if (!openNewSongsFirst) {
			super.hideOverlay();
		} else {
			// opened straight into a list: show the page named by the launching intent
			ViewTypeHelper.getInstance();
			Activity activity = getActivity();

			SubCategoryFragment f = new SubCategoryFragment();
			// Missing extras give id 0, listType 0 and a null title.
			int id = activity.getIntent().getIntExtra("id_toView", 0);
			int listType = activity.getIntent().getIntExtra("valueRankingListType", 0);
			String name = activity.getIntent().getStringExtra("name_toView");
			f.pageIndex = id;
			f.listType = listType;
			f.title = name;
			this.pushChild(f);
		}
	}

	@Override
	public final void onChildSet(BaseFragment child) {
		super.onChildSet(child);
		if (this.openNewSongsFirst) {
			super.hideOverlay();
		}
	}

	@Override
	public final boolean isLoadFinished() {
		// The flag is cleared here, so only the first finished load moves focus to the list, and
		// only if the list has items.
		this.progressBar.setVisibility(View.GONE);

		if (this.openNewSongsFirst) {
			this.openNewSongsFirst = false;
			if (this.listView.getItems() != null && listView.getItems().size() > 0) {
				this.listView.requestFocusWithAnimation();
			}
		}
		return true;
	}

	@Override
	public final boolean isShowEnabled() {
		this.progressBar.setVisibility(View.VISIBLE);
		return true;
	}

	@Override
	protected final void onInit() {
		super.onInit();
		this.listView.setLoadStateListener(this);

		progressBar = new ProgressBar(getActivity());
		progressBar.setVisibility(View.GONE);
		int width = DisplayUtils.dpToPx(getActivity(), 100);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, width);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		pageView.attachViewWithParams(progressBar, lp);

		ViewTypeHelper.getInstance();
		Activity activity = getActivity();
		// A null Activity leaves the flag false.
		if (activity == null ? false : "valueNewSongsFirst".equals(activity.getIntent().getStringExtra("key_toView"))) {
			this.openNewSongsFirst=true;
		}
	}

	@Override
	public final String getRootUrl() {
		return "/tian/content/getMainCategory.action";
	}

	@Override
	public final ApiJson getCurrentItem() {
		// Requests carry only the category id, with no start or length.
		ApiJson json = new ApiJson();
		json.putInt("id", categoryId);
		return json;
	}
}
