/*
 * Page with a LoadMoreListView and a centred error text that stays invisible (alpha 0) until
 * onTextLoaded reports a failure. Showing the page or clicking the error text hides that text
 * again and asks the list to load if it is empty. Focus goes to the list once items arrive.
 */
package com.ralnenix.common.activity.base;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.ralnenix.common.ui.DefaultTextView;
import com.ralnenix.common.ui.TextContainer;
import com.ralnenix.common.ui.widget.ListDataSource;
import com.ralnenix.common.ui.widget.LoadMoreListView;
import com.ralnenix.common.ui.widget.LoadStateListener;
import com.ralnenix.common.ui.widget.TextListener;
import com.ralnenix.kalaok.util.FocusResult;

public abstract class LoadableListFragment extends PageFragment implements View.OnClickListener, ListDataSource, TextListener, LoadStateListener {
    public LoadMoreListView contentList;
    protected TextContainer errorView;

    @Override // com.ralnenix.common.activity.base.BaseFragment
    protected void onInit() {
        super.onInit();
        this.contentList = new LoadMoreListView(getActivity(), this);
        this.contentList.setMarginsAndSize(0, 0, 300, 500);
        this.contentList.setTextListener(this);
        this.pageView.addChild(this.contentList);
        this.errorView = new DefaultTextView(getActivity());
        this.errorView.setMarginsAndSize(0, 0, -1, -1);
        this.errorView.setTextLayout(17, 50, -1);
        // Default message, replaced when onTextLoaded receives non-empty text.
        this.errorView.setText("数据加载失败，点击重新加载！");
        this.errorView.setClickListener(this);
        this.errorView.setViewAlpha(0.0f);
        this.errorView.enableFocusAnimation();
        this.errorView.enableFocus();
        this.pageView.addChildWithGravity(this.errorView, RelativeLayout.CENTER_IN_PARENT);
    }

    @Override
    public FocusResult onLeft() {
        return FocusResult.noFocus;
    }

    @Override
    public FocusResult onRight() {
        return FocusResult.noFocus;
    }

    @Override
    public boolean handleBack() {
        if (this.parentFragment != null) {
            return this.parentFragment.handleBack();
        }
        return this.contentList.isEmpty() ? this.errorView.requestFocusWithAnimation() : this.contentList.requestFocusWithAnimation();
    }

    @Override
    public void onClick(View view) {
        hideErrorAndLoad();
    }

    @Override
    public void onShown() {
        super.onShown();
        hideErrorAndLoad();
    }

    private void hideErrorAndLoad() {
        this.errorView.setViewAlpha(0.0f);
        this.contentList.loadIfEmpty();
    }

    @Override
    public boolean isShowEnabled() {
        return false;
    }

    @Override
    public boolean isLoadFinished() {
        if (this.contentList.getItems() != null && this.contentList.getItems().size() > 0 && !this.contentList.isFocused()) {
            this.contentList.requestFocusWithAnimation();
        }
        return false;
    }

    @Override
    public void onTextLoaded(String text) {
        this.errorView.setViewAlpha(1.0f);
        if (!TextUtils.isEmpty(text)) {
            this.errorView.setText(text);
        }
        this.errorView.requestFocusWithAnimation();
    }
}
