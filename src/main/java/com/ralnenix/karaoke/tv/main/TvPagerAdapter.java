/*
 * Builds every page fragment up front into TvMainActivity's shared fragments list and serves the
 * pager from it. The count and each item come from that list. Constructing the adapter replaces
 * any earlier list.
 */
package com.ralnenix.karaoke.tv.main;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.ralnenix.common.activity.base.PageFragment;

import java.util.ArrayList;

final class TvPagerAdapter extends FragmentPagerAdapter {
    final TvMainActivity activity;
    protected FragmentManager fragmentManager;

    public TvPagerAdapter(TvMainActivity layoutActivity, FragmentManager fm) {
        super(fm);
        this.activity = layoutActivity;

        this.fragmentManager = fm;

        this.activity.fragments = new ArrayList();
        for (int i = 0; i < TvMainActivity.getPageCount(); i++) {
            PageFragment page = TvMainActivity.createFragment(i);
            this.activity.fragments.add(page);
        }
    }

    @Override
    public final int getCount() {
        return this.activity.fragments.size();
    }

    @Override
    public final Fragment getItem(int position) {
        // Returns the same instance each time, the one the activity also indexes in its tab
        // handlers.
        return (Fragment) this.activity.fragments.get(position);
    }
}
