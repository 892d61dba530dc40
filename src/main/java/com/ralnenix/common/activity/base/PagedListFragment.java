/*
 * Adds a GridMenuPanel side list beside the content list and routes the arrow keys between the
 * two. Each direction asks the focused panel for a differently named rule: Left uses
 * getFocusUpRule, Up uses getFocusLeftRule, Right uses getFocusDownRule and Down uses
 * getFocusRightRule.
 */
package com.ralnenix.common.activity.base;

import com.ralnenix.common.ui.widget.GridMenuPanel;
import com.ralnenix.common.ui.widget.TextChangeListener;
import com.ralnenix.kalaok.util.ApiJson;
import com.ralnenix.kalaok.util.FocusResult;

import java.util.ArrayList;

public abstract class PagedListFragment extends LoadableListFragment implements TextChangeListener {
    protected ArrayList itemList;
    protected ArrayList pendingItems;
    protected GridMenuPanel sideList;

    @Override
    public ApiJson getCurrentItem() {
        return null;
    }

    @Override
    public ApiJson selectItem(ArrayList arrayList) {
        return null;
    }

    @Override // com.ralnenix.common.activity.base.LoadableListFragment, com.ralnenix.common.activity.base.BaseFragment
    protected void onInit() {
        super.onInit();
        // Overrides the sizes set by LoadableListFragment.onInit, which must have run first.
        this.contentList.setMarginsAndSize(116, 86, 1350, -1);
        this.contentList.setBottomMargin(75);
        this.errorView.setMarginsAndSize(116, 86, 1350, -1);
        this.errorView.setBottomMargin(86);
        this.sideList = new GridMenuPanel(getActivity());
        this.sideList.setMarginsAndSize(1550, 86, 320, 700);
        this.sideList.setListener(this);
        this.pageView.addChild(this.sideList);
    }

    @Override
    public FocusResult onLeft() {
        if (this.contentList.isFocused()) {
            return this.contentList.getFocusUpRule();
        }
        FocusResult result = this.sideList.getFocusUpRule();
        if (result != FocusResult.noFocus) {
            return result;
        }
        this.contentList.requestFocusWithAnimation();
        return FocusResult.hasFocus;
    }

    @Override
    public FocusResult onRight() {
        if (this.sideList.isFocused()) {
            return this.sideList.getFocusDownRule();
        }
        if (this.contentList.isFocused()) {
            this.sideList.requestFocusWithAnimation();
            return FocusResult.hasFocus;
        }
        return FocusResult.noFocus;
    }

    @Override
    public FocusResult onUp() {
        if (this.sideList.isFocused()) {
            return this.sideList.getFocusLeftRule();
        }
        if (this.contentList.isFocused()) {
            return this.contentList.getFocusLeftRule();
        }
        return FocusResult.noFocus;
    }

    @Override
    public FocusResult onDown() {
        if (this.sideList.isFocused()) {
            return this.sideList.getFocusRightRule();
        }
        if (this.contentList.isFocused()) {
            return this.contentList.getFocusRightRule();
        }
        return FocusResult.noFocus;
    }
}
