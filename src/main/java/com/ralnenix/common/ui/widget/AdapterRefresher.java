/*
 * Pairs an ItemListView with a new ListItemAdapter that reads the view's items, and refresh makes
 * that adapter redraw.
 */
package com.ralnenix.common.ui.widget;

public final class AdapterRefresher implements DataRefresher {
	final ItemListView listView;
	ListItemAdapter adapter;

	public AdapterRefresher(ItemListView listView) {
		this.listView = listView;
		adapter = new ListItemAdapter(this);
	}

	@Override
	public final void refresh() {
		adapter.notifyDataSetChanged();
	}
}
