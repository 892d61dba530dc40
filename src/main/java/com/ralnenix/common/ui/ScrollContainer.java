/*
 * Wraps a ScrollView and reports how far it has scrolled.
 */
package com.ralnenix.common.ui;

import android.content.Context;
import android.view.View;
import android.widget.ScrollView;

public final class ScrollContainer extends GroupView {
	
	public ScrollContainer(Context context) {
		super(context);
	}

	ScrollView scrollView;

	@Override
	public final View createView(Context context) {
		scrollView = new ScrollView(context);
		return scrollView;
	}
	
	/**
	 * The result is in pixels and is 0 at the top.
	 */
	public final int getScrollOffset(){		
		return scrollView.getScrollY();
	}


}
