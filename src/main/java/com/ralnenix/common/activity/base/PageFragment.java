/*
 * Sets the shared background drawable on the page when themeIndex is non-zero and calls the
 * onShown hook after setVisible(true), which LoadableListFragment uses to start loading.
 */
package com.ralnenix.common.activity.base;

import com.ralnenix.kalaok.tv.R;

public class PageFragment extends BaseFragment {
    @Override
    protected void onInit() {
        super.onInit();
        if (this.themeIndex != 0) {
            this.pageView.setBackgroundResource2(R.drawable.karaoke_tv_bg);
        }
    }

    @Override
    public void setVisible(boolean isShow) {
        super.setVisible(isShow);
        if (isShow) {
            onShown();
        }
    }

    public void onShown() {
    }

    public void onHidden() {
    }
}
