/*
 * Forwards pager page changes to TvMainActivity.selectPage, which shows the new page and makes it
 * current. Scroll progress and scroll state changes are ignored.
 */
package com.ralnenix.karaoke.tv.main;

import android.support.v4.view.ViewPager;

final class PageChangeListener implements ViewPager.OnPageChangeListener {
    final TvMainActivity activity;

    PageChangeListener(TvMainActivity layoutActivity) {
        this.activity = layoutActivity;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {

    }

    @Override
    public final void onPageScrolled(int position, float positionOffset,
                                     int positionOffsetPixels) {

    }

    @Override
    public final void onPageSelected(int position) {
        this.activity.selectPage(position);
    }
}
