/*
 * Makes a new row view for ListItemAdapter when it has none to reuse.
 */
package com.ralnenix.common.ui.widget;

public interface ItemViewFactory {
	public FocusableItemView createItemView();
}
