package com.ralnenix.common.ui;

import android.content.Context;

/**
 * Horizontal scroller whose children go into one inner container, so the scroll view keeps a
 * single direct child.
 */
public final class ScrollPanel extends HorizontalScroller {
	RelativeContainer content;

	public ScrollPanel(Context context, LayoutCallback listener) {
		super(context);
		content = new RelativeContainer(context);
		content.setMarginsAndSize(0, 0, 0, -1);
		if (listener != null) {
			content.layoutListener = listener;
		}
		super.addChild(content);
		// 262144 is FOCUS_AFTER_DESCENDANTS, which lets children take focus before the container.
		scrollView.setDescendantFocusability(262144);
		content
				.setDescendantFocusability2(262144);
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
