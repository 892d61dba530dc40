/*
 * Builds a horizontal scroller that holds one RelativeContainer. addChild and removeChild are
 * redirected to that inner container, and setSize2 sizes it, so the scrolled content is sized
 * apart from the visible area.
 */
package com.ralnenix.common.ui;

import android.content.Context;
import android.view.ViewGroup;

public final class ScrollPanel extends HorizontalScroller {
	RelativeContainer content;

	public ScrollPanel(Context context, LayoutCallback listener) {
		super(context);
		content = new RelativeContainer(context);
		content.setMarginsAndSize(0, 0, 0, -1);
		// A null listener leaves content's layoutListener as it was.
		if (listener != null) {
			content.layoutListener = listener;
		}
		// super.addChild is needed because this class's addChild forwards to content, which would
		// try to add content to itself.
		super.addChild(content);
		// FOCUS_AFTER_DESCENDANTS lets children take focus before the container.
		scrollView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
		content
				.setDescendantFocusability2(ViewGroup.FOCUS_AFTER_DESCENDANTS);
	}

	public void setSize2(int width, int height) {
		content.setMarginsAndSize(0, 0, width, height);
	}

	@Override
	public void addChild(UiComponent child) {
		content.addChild(child);
	}

	@Override
	public void removeChild(UiComponent view) {
		content.removeChild(view);
	}
}
