/*
 * Shows one activity's submitted works as a paged grid and opens the player on the chosen item.
 * open() builds the page, stores the activity id and title, and pushes it onto the parent
 * fragment. onInit makes this page the list's page, load-state and click callback, then adds the
 * title text and a bottom shadow bar. getCurrentItem gives the first request's parameters and
 * selectItem gives those for each later page; both carry the activity id with sort 0. The page
 * starts its own show from onCreate.
 */
package com.ralnenix.karaoke.tv.mine;

import android.os.Bundle;
import android.widget.RelativeLayout;

import com.ralnenix.common.activity.base.BaseFragment;
import com.ralnenix.common.activity.base.ListPage;
import com.ralnenix.common.play.ugc.UgcPlayActivity;
import com.ralnenix.common.ui.PlainContainer;
import com.ralnenix.common.ui.TextContainer;
import com.ralnenix.common.ui.widget.FocusableItemView;
import com.ralnenix.common.ui.widget.ItemsListener;
import com.ralnenix.common.ui.widget.ListDataSource;
import com.ralnenix.common.ui.widget.LoadStateListener;
import com.ralnenix.common.ui.widget.PageCallback;
import com.ralnenix.kalaok.tv.R;
import com.ralnenix.kalaok.util.ApiJson;

import java.util.ArrayList;

public final class ActivityMvListActivity extends ListPage implements ItemsListener, ListDataSource, PageCallback, LoadStateListener {
    String title;
    int activityId;

    /**
     * The id and title are set before pushChild hands the page over, so onInit and the request
     * builders read the values given here.
     */
    public static void open(BaseFragment parent, int id, String name) {
        ActivityMvListActivity activity = new ActivityMvListActivity();
        activity.activityId = id;
        activity.title = name;
        parent.pushChild(activity);
    }

    @Override
    public final String getRootUrl() {
        return "/tian/activity/activityMvList.action";
    }

    @Override
    public final String getPageUrl() {
        return "list";
    }

    @Override
    public final ApiJson selectItem(ArrayList items) {
        ApiJson json = new ApiJson();
        json.putInt("id", activityId);
        // The next page starts at the loaded item count minus one and asks for 24 items; for
        // example, 24 loaded items give start 23.
        json.putInt("start", items.size() - 1);
        json.putInt("length", 24);
        json.putInt("sort", 0);
        return json;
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
    public final void onTextLoaded(String status) {
        // The status passed in is ignored, and the empty state always shows this fixed prompt
        // instead.
        super.onTextLoaded("还没有人参加活动哦，赶快上传你的作品吧！");
    }

    @Override
    protected final void onInit() {
        super.onInit();
        this.listView.setPageCallback(this);
        this.listView.setLoadStateListener(this);
        this.listView.setItemClickListener(this);
        TextContainer titleText = new TextContainer(this.getActivity());
        titleText.setMarginsAndSize(180, 70, -2, -2);
        titleText.setText(title);
        titleText.setTextSizeAndColor(48, -6893569);
        this.pageView.addChild(titleText);
        PlainContainer line = new PlainContainer(this.getActivity());
        line.setBackgroundResource2(R.drawable.karaoke_tv_shadow);
        line.setMarginsAndSize(0, 0, 1570, 104);
        line.setBottomMargin(70);
        // The shadow bar is pinned centred at the bottom, 70 px up.
        this.pageView.addChildWithRules(line, RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.CENTER_HORIZONTAL);
    }

    @Override
    public final FocusableItemView createItemView() {
        return new UgcRankItemView(this.getActivity());
    }

    @Override
    public final void onItemsReady(ArrayList array, int index) {
        // The player receives the full loaded list together with the clicked index, not just the
        // one clicked item.
        UgcPlayActivity.launch(this.getActivity(), array, index);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The page triggers onShown itself as soon as it is created.
        this.onShown();
    }

    @Override
    public final boolean isShowEnabled() {
        return false;
    }

    @Override
    public final ApiJson getCurrentItem() {
        ApiJson json = new ApiJson();
        json.putInt("id", activityId);
        json.putInt("start", 0);
        // The first request starts at 0 and asks for 240 items, ten times the 24 that each later
        // page requests.
        json.putInt("length", 240);
        json.putInt("sort", 0);
        return json;
    }

    @Override
    public final int getThemeId() {
        // The theme id is the inherited themeIndex offset by 1000; for example, index 2 gives
        // 1002.
        return this.themeIndex + 1000;
    }

}
