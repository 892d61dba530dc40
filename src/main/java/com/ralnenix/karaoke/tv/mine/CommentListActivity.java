/*
 * Shows one activity's comment board as a list that can load more, and moves focus between the
 * title label and that list. getCurrentItem builds the first request (start 0, 100 items) and
 * clears pendingFocus. selectItem builds each later request from the id of the last loaded comment
 * and sets pendingFocus. isLoadFinished posts a FocusLastItemRunnable 100 ms later, and that
 * runnable reads pendingFocus to decide whether to focus the newest row or the list as a whole.
 */
package com.ralnenix.karaoke.tv.mine;

import android.content.Context;
import android.os.Bundle;

import com.ralnenix.common.activity.base.BaseFragment;
import com.ralnenix.common.activity.base.LoadableListFragment;
import com.ralnenix.common.ui.TextContainer;
import com.ralnenix.common.ui.widget.FocusableItemView;
import com.ralnenix.kalaok.util.ApiJson;
import com.ralnenix.kalaok.util.FocusResult;

import java.util.ArrayList;

public final class CommentListActivity extends LoadableListFragment {
    public int activityId;
    public String activityName;
    protected TextContainer titleLabel;
    /**
     * This is filled in onCreate and used by createItemView, so item views made before onCreate
     * would get null.
     */
    private Context context;
    /**
     * This flag is true while a next-page request is outstanding. FocusLastItemRunnable consumes
     * it to focus the last visible row.
     */
    boolean pendingFocus;

    public static void open(BaseFragment fragment, int id, String name) {
        CommentListActivity activity = new CommentListActivity();
        activity.activityId = id;
        activity.activityName = name;
        fragment.pushChild(activity);
    }

    @Override
    public final String getRootUrl() {
        return "/tian/comment/getActivityCommentList.action";
    }

    @Override
    public final String getPageUrl() {
        return "list";
    }

    @Override
    public final ApiJson selectItem(ArrayList items) {
        this.pendingFocus = true;
        ApiJson json = new ApiJson();
        json.putInt("id", activityId);
        // Here start is the id field of the last loaded comment, not a count; for example, a last
        // item with id 5312 gives start 5312.
        json.putInt("start", ((ApiJson) items.get(items.size() - 1)).getInt("id"));
        json.putInt("length", 30);
        json.putInt("sort", 0);
        return json;
    }

    @Override
    public final void onTextLoaded(String status) {
        // The status passed in is ignored, so an empty board always shows this fixed prompt.
        super.onTextLoaded("留言板空空如也~~赶快抢沙发吧！");
    }

    @Override
    protected final void onInit() {
        super.onInit();
        this.titleLabel = new TextContainer(this.getActivity());
        this.titleLabel.setMarginsAndSize(180, 70, 160, 60);
        this.titleLabel.setTextLayout(17, 48, -6893569);
        this.titleLabel.setText("留言板");
        this.pageView.addChild(this.titleLabel);
        this.contentList.setLoadStateListener(this);
        // The list sits below the title at x 119, y 184, is 1677 wide, and keeps 97 px clear at
        // the bottom.
        this.contentList.setMarginsAndSize(119, 184, 1677, -1);
        this.contentList.setBottomMargin(97);
        this.contentList.setCanLoadMore(true);
        this.onShown();
    }

    @Override
    public final FocusableItemView createItemView() {
        return new CommentItemView(this.context);
    }

    @Override
    public final FocusResult onLeft() {
        // Left and right always return hasFocus and move nothing.
        return FocusResult.hasFocus;
    }

    @Override
    public final FocusResult onRight() {
        return FocusResult.hasFocus;
    }

    @Override
    public final FocusResult onUp() {
        // Up and down are handed to the list's left and right focus rules respectively.
        return this.contentList.getFocusLeftRule();
    }

    @Override
    public final FocusResult onDown() {
        return this.contentList.getFocusRightRule();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this.getActivity();
    }

    @Override
    public final boolean isLoadFinished() {
        // After each load this schedules a focus pass 100 ms later, so it runs once the current
        // load callback has finished. The method then returns false.
        this.titleLabel.getContentView().postDelayed(new FocusLastItemRunnable(this), 100);
        return false;
    }

    @Override
    public final boolean isShowEnabled() {
        // The title label takes focus while the page shows. FocusLastItemRunnable later disables
        // it once the list has items.
        this.titleLabel.enableFocus();
        this.titleLabel.requestFocusWithAnimation();
        return super.isShowEnabled();
    }

    @Override
    public final ApiJson getCurrentItem() {
        this.pendingFocus = false;
        ApiJson json = new ApiJson();
        json.putInt("id", activityId);
        json.putInt("start", 0);
        json.putInt("length", 100);
        json.putInt("sort", 0);
        return json;
    }

}
