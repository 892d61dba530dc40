/*
 * A GroupView whose view is a HorizontalScrollView with the scroll bar hidden. scrollTo smoothly
 * scrolls to a pixel x. scrollToDesign first scales x from a 1920-wide layout to the screen width.
 */
package com.ralnenix.common.ui;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.HorizontalScrollView;

import com.ralnenix.kalaok.util.DisplayUtils;

public class HorizontalScroller extends GroupView {
	HorizontalScrollView scrollView;

	public HorizontalScroller(Context context) {
		super(context);
	}

	public final void scrollTo(int x) {
		this.scrollView.smoothScrollTo(x, 0);
	}

	public final void scrollToDesign(int x) {
		// Example: on a 1280-pixel screen, x = 960 gives 960 * 1280 / 1920 = 640; multiplying
		// before the integer division keeps precision.
		this.scrollTo(x * DisplayUtils.getScreenWidth(getContentView().getContext())
				/ 1920);
	}

	@Override
	public final View createView(Context context) {
		this.scrollView = new HorizontalScrollView(context);
		this.scrollView.setHorizontalScrollBarEnabled(false);

		return this.scrollView;
	}

	/**
	 * These animation callbacks only forward to the superclass.
	 */
	@Override
	public void onAnimationEnd(Animation animation) {
		super.onAnimationEnd(animation);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		super.onAnimationRepeat(animation);
	}

	@Override
	public void onAnimationStart(Animation animation) {
		super.onAnimationStart(animation);
	}
}
