/*
 * Wraps a support-library ViewPager. createView builds it with animation caching enabled, and the
 * other methods cast the view to ViewPager and forward page, adapter and page-change listener
 * calls.
 */
package com.ralnenix.common.ui;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

public final class PagerView extends UiComponent {
	public PagerView(Context context) {
		super(context);
	}

	public void setCurrentPage(int index, boolean animate) {
		((ViewPager) view).setCurrentItem(index, animate);
	}

	public void setAdapter2(PagerAdapter adapter) {
		((ViewPager) view).setAdapter(adapter);
	}

	public void setOnPageChangeListener2(ViewPager.OnPageChangeListener listener) {
		((ViewPager) view).setOnPageChangeListener(listener);
	}

	@Override
	public View createView(Context context) {
		ViewPager pager = new ViewPager(context);
		pager.setAnimationCacheEnabled(true);
		return pager;
	}
}
