/*
 * List widget that keeps its rows in an items list and shows them through the ListItemAdapter that
 * initAdapter builds. setItems, addItem and addItems each end in refresher.refresh, which notifies
 * the adapter. Row views made by the adapter register this list as their focus listener, so
 * onChanged tracks the focused row index. The left and right focus rules use that index to stop at
 * the first and last row, and clicks are forwarded with the whole list and the position.
 */
package com.ralnenix.common.ui.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;

import com.ralnenix.common.ui.ListContainer;
import com.ralnenix.common.ui.ToggleListener;
import com.ralnenix.common.ui.UiComponent;
import com.ralnenix.kalaok.util.FocusResult;

import java.util.ArrayList;

public class ItemListView extends ListContainer implements OnItemClickListener, OnItemLongClickListener, ToggleListener {
	protected ViewProvider rowViewProvider;
	protected ItemViewFactory itemViewFactory;
	protected ViewSource headerViewProvider;
	protected ItemsListener itemClickListener;

	protected ClickMarker itemLongClickListener;

	protected ArrayList items = new ArrayList();
	protected DataRefresher refresher;
	protected int selectedIndex;
	protected ItemMarker itemStyler;

	public ItemListView(Context context, ItemViewFactory itemViewFactory) {
		this(context, itemViewFactory, (byte) 0);
	}

	public ItemListView(Context context, ItemViewFactory itemViewFactory, byte unused) {
		super(context);

		setDescendantFocusability2(ViewGroup.FOCUS_AFTER_DESCENDANTS);

		this.itemViewFactory = itemViewFactory;
		View headerView = null;

		if (headerViewProvider != null)
			headerView = headerViewProvider.getItemView();

		if (headerView != null)
			listView.addHeaderView(headerView);

		// refresher stays null until initAdapter sets it, so calling notifyDataChanged before this
		// would fail.
		initAdapter();
	}

	protected void initAdapter() {
		refresher = new AdapterRefresher(this);
		// The cast holds because the line above has just assigned an AdapterRefresher.
		setListAdapter(((AdapterRefresher) refresher).adapter);
	}

	/**
	 * ListItemAdapter falls back to this when the factory is missing or returns null; here it
	 * yields null, so either the factory or an override must supply a view.
	 */
	protected FocusableItemView createDefaultItemView() {
		return null;
	}

	public final void notifyDataChanged() {
		refresher.refresh();
	}

	protected void onDataChanged() {

		notifyDataChanged();
	}

	public final ArrayList getItems() {
		return items;
	}

	public final int getSelectedIndex() {
		return selectedIndex;
	}

	public final void setItemViewFactory(ItemViewFactory itemViewFactory) {
		this.itemViewFactory = itemViewFactory;
	}

	public void setItemClickListener(ItemsListener listener) {
		this.itemClickListener = listener;
		listView.setOnItemClickListener(this);
	}

	@Override
	public final void onChanged(UiComponent view, boolean hasFocus) {
		this.focused = hasFocus;
		if (hasFocus) {
			FocusableItemView ico = (FocusableItemView) view;
			selectedIndex = ico.index;
		} else {
			selectedIndex = -1;
		}
	}

	public void setItems(ArrayList items) {
		// A non-empty list is emptied in place, otherwise a new list replaces it; the caller's
		// elements are then copied, so later changes to the caller's list are not seen.
		if (this.items != null && this.items.size() > 0) {
			this.items.clear();
		} else
			this.items = new ArrayList();

		this.items.addAll(items);
		notifyDataChanged();
	}

	public void addItem(Object item) {
		if (this.items == null) {
			this.items = new ArrayList();
		}

		this.items.add(item);
		notifyDataChanged();
	}

	public final void addItems(ArrayList newItems) {
		if (items == null) {
			items = new ArrayList();

		}
		items.addAll(newItems);

		// Unlike setItems and addItem, this goes through onDataChanged, so an override there sees
		// appended batches.
		onDataChanged();
	}

	@Override
	public FocusResult getFocusLeftRule() {
		FocusResult result = FocusResult.systemFocus;
		// Left is blocked only on row 0; every other index, including -1 when no row has focus,
		// defers to system focus.
		if (selectedIndex == 0) {
			result = FocusResult.noFocus;
		}
		return result;
	}

	@Override
	public FocusResult getFocusRightRule() {
		FocusResult result = FocusResult.systemFocus;
		// Right is blocked on the last row, e.g. index 4 with five items; with an empty list and
		// no focused row, -1 equals -1 and right is blocked too.
		if (selectedIndex == items.size() - 1) {
			result = FocusResult.noFocus;
		} else {
			result = FocusResult.systemFocus;
		}

		return result;
	}

	public final boolean isEmpty() {
		if (items == null || items.size() == 0)
			return true;

		return false;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		if (itemClickListener != null) {
			// The listener receives the whole list and the adapter position rather than a single
			// item.
			itemClickListener.onItemsReady(items, position);
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
		if (itemLongClickListener != null) {
			return true;
		}
		return false;
	}

}
