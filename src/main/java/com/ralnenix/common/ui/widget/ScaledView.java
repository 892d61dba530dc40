/*
 * Base class for item views whose size is given in 1920-wide design units. The content view's size
 * is converted to pixels with the screen-width ratio for both dimensions, and focus animation is
 * turned on. On a 1280-pixel screen, 300×200 becomes 200×133.
 */
package com.ralnenix.common.ui.widget;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.ralnenix.kalaok.util.DisplayUtils;

public abstract class ScaledView extends FocusableItemView {

	public ScaledView(final Context context, final int width, final int height) {
		super(context, width, height);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(DisplayUtils.getScreenWidth(getContentView().getContext()) * width / 1920,
				DisplayUtils.getScreenWidth(getContentView().getContext()) * height / 1920);
		getContentView().setLayoutParams(params);
		enableFocusAnimation();
	}
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		super.onFocusChange(v, hasFocus);
	}
}
