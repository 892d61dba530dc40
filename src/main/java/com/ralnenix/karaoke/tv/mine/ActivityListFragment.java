/*
 * Grid page listing activities. The two request-parameter builders differ only in start:
 * getCurrentItem always starts at 0, and selectItem starts at the list size minus one. Item clicks
 * open ActivityDetailFragment for the chosen entry. onInit adds a bottom shadow strip and a
 * centred progress bar that the load-state hooks show and hide.
 */
package com.ralnenix.karaoke.tv.mine;

import android.text.TextUtils;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.ralnenix.common.activity.base.ListPage;
import com.ralnenix.common.ui.PlainContainer;
import com.ralnenix.common.ui.widget.FocusableItemView;
import com.ralnenix.common.ui.widget.ItemsListener;
import com.ralnenix.kalaok.tv.R;
import com.ralnenix.kalaok.util.ApiJson;
import com.ralnenix.kalaok.util.DisplayUtils;
import com.ralnenix.karaoke.tv.main.ViewTypeHelper;

import java.util.ArrayList;

public final class ActivityListFragment extends ListPage implements ItemsListener {
    ProgressBar progressBar;

    @Override
    public final String getPageUrl() {
        return "list";
    }

    @Override
    public final ApiJson selectItem(ArrayList list) {
        ApiJson params = new ApiJson();
        params.putInt("type", 1);
        // Start is derived from the items already loaded; with 240 items the next request asks
        // from 239.
        params.putInt("start", list.size() - 1);
        params.putInt("length", 240);
        params.putInt("sort", 0);
        return params;
    }

    @Override
    public final void onTextLoaded(String message) {
        this.tipView.setViewAlpha(1.0f);
        // The tip is made fully opaque either way, and a null or empty message falls back to the
        // default prompt.
        if (!TextUtils.isEmpty(message)) {
            this.tipView.setText(message);
        } else {
            this.tipView.setText("还没有人参加活动哦，快来上传你的作品吧！");
        }
    }

    @Override
    public final void onItemsReady(ArrayList list, int index) {
        ActivityDetailFragment.open(this, list.get(index));
    }

    @Override
    public final int getThemeId() {
        return this.themeIndex + 3000;
    }

    @Override
    protected final void onInit() {
        super.onInit();
        this.listView.setItemClickListener(this);
        this.listView.setLoadStateListener(this);
        PlainContainer plainContainer = new PlainContainer(getActivity());
        plainContainer.setBackgroundResource2(R.drawable.karaoke_tv_shadow);
        plainContainer.setMarginsAndSize(0, 0, 1570, 104);
        plainContainer.setBottomMargin(70);
        this.pageView.addChildWithRules(plainContainer, 12, 14);
        this.progressBar = new ProgressBar(getActivity());
        // 8 is View.GONE, so the spinner stays hidden until isShowEnabled makes it visible.
        this.progressBar.setVisibility(8);
        int size = DisplayUtils.dip2px(getActivity(), 100);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(size, size);
        // 13 is RelativeLayout.CENTER_IN_PARENT, so the 100dp spinner sits in the middle of the
        // page.
        layoutParams.addRule(13);
        this.pageView.attachViewWithParams(this.progressBar, layoutParams);
        ViewTypeHelper.getInstance();
        // For view type 5 the page calls onShown itself during init rather than waiting to be
        // shown.
        if (ViewTypeHelper.getViewType(getActivity()) == 5) {
            onShown();
        }
    }

    @Override
    public final FocusableItemView createItemView() {
        return new WorkItemView(getActivity());
    }

    @Override
    public final String getRootUrl() {
        return "/tian/activity/getActivityList.action";
    }

    @Override
    public final void onHidden() {
        // Null check guards a hide that arrives before the list has been created.
        if (this.listView != null) {
            this.listView.stopPivot();
        }
    }

    @Override
    public final boolean isLoadFinished() {
        // Besides returning true, this hides the spinner once loading finishes; isShowEnabled
        // below makes it visible again (0 is View.VISIBLE).
        this.progressBar.setVisibility(8);
        return true;
    }

    @Override
    public final boolean isShowEnabled() {
        this.progressBar.setVisibility(0);
        return true;
    }

    @Override
    public final ApiJson getCurrentItem() {
        ApiJson params = new ApiJson();
        params.putInt("type", 1);
        params.putInt("start", 0);
        params.putInt("length", 240);
        params.putInt("sort", 0);
        return params;
    }

    @Override
    public final int getListWidth() {
        return 380;
    }

    @Override
    public final int getListHeight() {
        return 285;
    }
}
