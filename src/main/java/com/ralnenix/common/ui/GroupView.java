/*
 * A container component backed by a FrameLayout that attaches each child UiComponent with the
 * layout params the child builds for this parent. The final helpers cast this.view to ViewGroup
 * and forward add, remove, lookup and count calls to it.
 */
package com.ralnenix.common.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class GroupView extends PlainContainer {
	public GroupView(Context context) {
		super(context);
	}

	@Override
	protected View createView(Context context) {
		// The field is assigned as well as returned because every helper below reads this.view.
		view = new FrameLayout(context);
		return view;
	}

	public final void setTag3(int tagKey, Object tagValue) {
		getContentView().setTag(tagKey, tagValue);
	}

	public final void detachView(View view) {
		((ViewGroup) this.view).removeView(view);
	}

	public final void attachViewWithParams(View view, ViewGroup.LayoutParams params) {
		((ViewGroup) this.view).addView(view, params);
	}

	public void addChild(UiComponent view) {
		ViewGroup.MarginLayoutParams params = view.buildLayoutParams(this);
		attachViewWithParams(view.getContentView(), params);
	}

	public void addChildWithGravity(UiComponent view, int gravity) {
		// The cast requires buildLayoutParams to return LinearLayout.LayoutParams; any other
		// params type throws ClassCastException.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view
				.buildLayoutParams(this);
		params.gravity = gravity;
		attachViewWithParams(view.getContentView(), params);
	}

	public final void attachView(View view) {
		((ViewGroup) this.view).addView(view);
	}

	public void removeChild(UiComponent view) {
		detachView(view.getContentView());
	}

	/**
	 * Per ViewGroup.getChildAt, an index out of range gives null.
	 */
	public final View getChild(int index) {
		return ((ViewGroup) this.view).getChildAt(index);
	}

	public final void removeAllChildren() {
		((ViewGroup) this.view).removeAllViews();
	}

	public final int countChildren() {
		return ((ViewGroup) this.view).getChildCount();
	}
}
