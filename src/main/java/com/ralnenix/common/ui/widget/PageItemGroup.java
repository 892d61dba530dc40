/*
 * One page of a PagedGridView: a fixed array of slots, one per grid cell, showing consecutive
 * entries of panel.items from pageOffset on. layoutItems sizes and positions the slots, pulling
 * views from the panel's shared itemViews pool or creating new ones, and binds their data;
 * recycleItems hides the views and returns them to that pool. The move methods step focus between
 * slots by index and hand off to the panel's focusPrevious and focusNext at the first and last two
 * slots. onChanged tracks the focused slot, and onClick reports its absolute data index.
 */
package com.ralnenix.common.ui.widget;

import android.view.View;

import com.ralnenix.common.ui.ToggleListener;
import com.ralnenix.common.ui.UiComponent;
import com.ralnenix.kalaok.util.AppConfig;
import com.ralnenix.kalaok.util.FocusResult;
import com.ralnenix.kalaok.util.Logger;

public final class PageItemGroup implements View.OnClickListener, ToggleListener {

	int pageIndex;// 页面n
	int focusIndex;// 当前页面获得焦点ITEM;
	FocusableItemView[] items;

	int pageItemCount;

	/**
	 * Index in panel.items shown by slot 0; layoutItems and onClick add slot indices to it.
	 */
	int pageOffset;
	
	final PagedGridView panel;
	public PageItemGroup(PagedGridView o, int index) {
		panel = o;
		focusIndex = 0;
		items = new FocusableItemView[panel.columns * panel.rows];
		pageIndex = index;
	}		

	public final int getCapacity() {
		return panel.columns * panel.rows;
	}

	public final void setPageIndex(int i) {
		pageIndex = i;
	}

	@Override
	public final void onChanged(UiComponent view, boolean hasFocus) {
		if (hasFocus) {
			focusIndex = ((FocusableItemView) view).index;
		}
		// The panel's focus flag follows every change, including loss, while focusIndex is updated
		// only on gain.
		panel.focused = hasFocus;
	}

	/**
	 * 布局当前页的数据项；fromAnimation 为 true 时重新绑定数据
	 */
	public final void layoutItems(boolean fromAnimation) {
		pageItemCount = getCapacity();
		// The last page shows only what is left: with capacity 8, 20 entries and offset 16, 24
		// exceeds 19, so 4 slots are used.
		int tempOffset = pageOffset + getCapacity();
		if (tempOffset > panel.items.size() - 1)
			pageItemCount = panel.items.size() - pageOffset;

		int ownerPanelWidth = panel.getWidthUnits();
		// Centres the columns horizontally, with scrollPosition as the gap between them: width
		// 1600, four 300-unit columns and a gap of 20 give an inset of (1600-1200-60)/2 = 170.
		int inset = (ownerPanelWidth - panel.pageWidth * panel.columns - panel.scrollPosition * (panel.columns - 1))/ 2;

		int left = inset;
		int top = 30;
		for (int i = 0; i < pageItemCount; i++) {
			// Each page is shifted by a whole panel width, so page 2 starts at inset plus twice the
			// panel width.
			left = inset + panel.getWidthUnits() * pageIndex;
			// Slot i sits in column i/rows and row i%rows; each step adds one item size plus the
			// gap.
			left += (panel.pageWidth + panel.scrollPosition) * (i / panel.rows);
			top = 30 + (panel.pageHeight + panel.scrollPosition) * (i % panel.rows);

			if (items[i] == null) {
				// An empty slot reuses a pooled view before creating a new one, and in both cases
				// the slot gets fresh data because fromAnimation is forced true.
				if (panel.itemViews.size() > 0) {
					items[i] = (FocusableItemView) panel.itemViews.get(0);
					panel.itemViews.remove(items[i]);
					items[i].setVisible(true);
					items[i].setLayoutBounds(left, top, panel.pageWidth, panel.pageHeight);
				} else {
					items[i] = panel.itemViewFactory.createItemView();
					items[i].setMarginsAndSize(left, top, panel.pageWidth, panel.pageHeight);
					panel.scrollPanel.addChild(items[i]);
				}

				fromAnimation = true;
			}
			items[i].setFocusListener(this);
			// Click handling is attached only when the panel has an item listener, so onClick can
			// call that listener directly.
			if (panel.itemListener != null) {
				items[i].setClickListener(this);
			}
			// The slot index is stored on the view so that onChanged and onClick can map it back
			// to this array.
			items[i].index = i;
			if (fromAnimation) {
				if (AppConfig.debug) {
					Logger.log("itemBegin = " + pageOffset
							+ " ,currentPage =" + panel.currentIndex
							+ " ,pageIndex = " + pageIndex);
				}
				items[i].setItemData(panel.items.get(pageOffset + i));
			}
		}

	}

	public final void focusItem(boolean front, int index) {
		if (front) {
			if (items[index] != null) {
				items[index].requestFocusWithAnimation();
			}
		} else {
			// Entering from the other side targets one of the two last slots of a full page: with
			// 4 columns and 2 rows, index 1 focuses slot 8-2+1 = 7.
			items[panel.columns * panel.rows - 2 + index].requestFocusWithAnimation();
		}
	}

	public final void focusCurrent() {
		// If the remembered slot has been emptied, focus falls back to slot 0.
		if (items[focusIndex] == null) {
			focusItem(true, 0);
		} else {
			items[focusIndex].requestFocusWithAnimation();
		}
	}

	public final FocusResult moveUp() {
		FocusResult result;
		// Slots 0 and 1 have nothing two places before them, so the panel decides, given which
		// slot of the pair had focus.
		if (focusIndex == 0 || focusIndex == 1) {
			result = panel.focusPrevious(pageIndex, focusIndex % 2);
		} else {
			items[focusIndex - 2].requestFocusWithAnimation();
			result = FocusResult.hasFocus;
		}
		return result;
	}

	public final FocusResult moveLeft() {
		FocusResult result;
		if (focusIndex % 2 == 0) {
			result = FocusResult.noFocus;
		} else {
			items[focusIndex - 1].requestFocusWithAnimation();
			result = FocusResult.hasFocus;
		}
		return result;
	}

	public final FocusResult moveRight() {
		FocusResult result;
		// Odd slots and the last filled slot have no slot after them.
		if (focusIndex % 2 == 1 || focusIndex == pageItemCount - 1) {
			result = FocusResult.noFocus;
		} else {
			items[focusIndex + 1].requestFocusWithAnimation();
			result = FocusResult.hasFocus;
		}
		return result;
	}

	public final FocusResult moveDown() {
		FocusResult result;
		// The last two filled slots hand over to the panel; with 5 filled slots, slot 3 goes to
		// focusNext while slot 2 moves to slot 4.
		if (focusIndex == pageItemCount - 1 || focusIndex == pageItemCount - 2) {
			result = panel.focusNext(pageIndex, focusIndex % 2);
		} else {
			// An empty target slot leaves focus in place but still reports hasFocus.
			if (items[focusIndex + 2] != null)
				items[focusIndex + 2].requestFocusWithAnimation();
			result = FocusResult.hasFocus;
		}
		return result;
	}


	/**
	 * 隐藏所有数据项并放回复用列表
	 */
	public final void recycleItems() {
		// Each filled slot is hidden, returned to the shared pool and cleared, so the next
		// layoutItems rebinds data.
		for (int i = 0; i < items.length; i++) {
			if(items[i] != null){
			items[i].setVisibility2(View.INVISIBLE);
			panel.itemViews.add(items[i]);
			items[i] = null;
			}
		}
		pageItemCount = 0;
	}
	
	@Override
	public final void onClick(View v) {
		FocusableItemView fi = (FocusableItemView) v.getTag();
		
		// The view's tag holds the FocusableItemView; its slot index plus pageOffset gives the
		// position in panel.items.
		panel.itemListener.onItemsReady(panel.items, fi.index + pageOffset);
	}	

}
