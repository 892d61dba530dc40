/*
 * Lists the ranking boards and shows a spinner while they load. When the activity's view type is
 * 4, it also opens the board described by the launching intent right away. The static
 * openingDetail flag carries that state across onChildSet and isLoadFinished. This way the list is
 * shown under the detail page and takes focus once it has loaded.
 */
package com.ralnenix.karaoke.tv.mine;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.ralnenix.common.activity.base.BaseFragment;
import com.ralnenix.common.activity.base.ListPage;
import com.ralnenix.common.ui.PlainContainer;
import com.ralnenix.common.ui.widget.FocusableItemView;
import com.ralnenix.kalaok.tv.R;
import com.ralnenix.kalaok.util.ApiJson;
import com.ralnenix.kalaok.util.DisplayUtils;
import com.ralnenix.karaoke.tv.main.ViewTypeHelper;

import java.util.ArrayList;

/**
 * 排行榜列表页
 */
public final class TopListPage extends ListPage {

    /**
     * This flag is static, so every instance of the page shares it. It is set in onInit and
     * cleared by the next isLoadFinished.
     */
    public static boolean openingDetail = false;

    ProgressBar progressBar;

    @Override
    public final String getPageUrl() {
        return "list";
    }

    @Override
    public final void onChildSet(BaseFragment fragment) {
        super.onChildSet(fragment);
        // Only while a detail page is being opened from the intent does pushing a child also run
        // this page's onShown.
        if (openingDetail) {
            onShown();
        }
    }

    @Override
    public final int getThemeId() {
    	return themeIndex + 2001;
    }

    @Override
    protected final void onInit() {
        super.onInit();
        PlainContainer mask = new PlainContainer(getActivity());
        mask.setBackgroundResource2(R.drawable.karaoke_tv_shadow);
        mask.setMarginsAndSize(0, 0 , 1570, 104);
        mask.setBottomMargin(70);
        pageView.addChildWithRules(mask, RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.CENTER_HORIZONTAL);

        this.listView.setLoadStateListener(this);
        progressBar = new ProgressBar(getActivity());
        progressBar.setVisibility(View.GONE);
        int size = DisplayUtils.dpToPx(getActivity(), 100);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(size, size);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        this.pageView.attachViewWithParams(progressBar, layoutParams);
        //视图类型为4时直接打开 intent 中指定的排行榜详情.
        if (ViewTypeHelper.getInstance().getViewType(getActivity()) == 4) {
        	openingDetail = true;
        	ViewTypeHelper.getInstance();
        	Activity activity = getActivity();
            TopInfoPage infoPage = new TopInfoPage();
            Intent intent = activity.getIntent();
            // Missing intent extras fall back to 0, and a missing name gives null.
            infoPage.rankId = intent.getIntExtra("id_toView", 0);
            infoPage.topType = intent.getIntExtra("valueRankingListTopType", 0);
            infoPage.rankType = intent.getIntExtra("valueRankingListType", 0);
            infoPage.rankName = intent.getStringExtra("name_toView");
            pushChild(infoPage);
        }
    }

    @Override
    public final int getListWidth() {
        return 380;
    }

    @Override
    public final int getListHeight() {
        return 285;
    }

    @Override
    public final FocusableItemView createItemView() {
        return new TopListItemView(this, getActivity());
    }

    @Override
    public final ApiJson selectItem(ArrayList arrayList) {
        // Offers no parameters for a further page, while getCurrentItem sends an empty parameter
        // object for the first one.
        return null;
    }

    @Override
    public final ApiJson getCurrentItem() {
        return new ApiJson();
    }

    @Override
    public final String getRootUrl() {
        return "/tian/top/topList.action";
    }

    @Override
    public final void onHidden() {
        if (this.listView != null) {
            this.listView.stopPivot();
        }
    }

    @Override
    public final boolean isShowEnabled() {
        // Shows the spinner each time the page is asked whether it may show, and always allows it.
        this.progressBar.setVisibility(View.VISIBLE);
        return true;
    }

    @Override
    public final boolean isLoadFinished() {
        this.progressBar.setVisibility(View.GONE);
        if (openingDetail) {
        	openingDetail = false;
        	// Focus moves into the list only once per intent-driven open, and only if loading
        	// finished with at least one board.
        	if (listView.getItems() != null && listView.getItems().size() > 0) {
        		listView.requestFocusWithAnimation();
        	}
        }
        return true;
    }

}
