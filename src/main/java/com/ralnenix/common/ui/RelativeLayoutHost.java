/*
 * A RelativeLayout that lets its owning RelativeContainer step into focus search and layout. Each
 * focusSearch override asks the owner for a view first and falls back to the standard search when
 * the owner returns null. Before each layout pass it notifies the owner's layoutListener.
 */
package com.ralnenix.common.ui;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

public final class RelativeLayoutHost extends RelativeLayout {
	
	final RelativeContainer owner;
	
	public RelativeLayoutHost(RelativeContainer r, Context context) {
		super(context); owner = r;
	}

	@Override
	public final View focusSearch(int direction) {
		View v = owner.nextFocusByDirection();
		if(v!=null)
			return v;
		return super.focusSearch(direction);
	}

	@Override
	public final View focusSearch(View focused, int direction) {
		View v = owner.nextFocusFromView();
		if(v!=null)
			return v;
		return super.focusSearch(focused, direction);
	}
	
	
	@Override
	protected final void onLayout(boolean changed, int l, int t, int r, int b) {
		// The callback runs before the children are laid out, so it can still change sizes or
		// visibility for this pass.
		if(owner.layoutListener!=null)
			owner.layoutListener.onLayoutPass();
		super.onLayout(changed, l, t, r, b);
	}
	
	@Override
	public final void requestLayout() {
		super.requestLayout();
	}
}
