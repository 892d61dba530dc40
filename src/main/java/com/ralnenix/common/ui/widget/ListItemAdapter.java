/*
 * Adapter whose rows come straight from the owning ItemListView's items list, which it reaches
 * through the refresher. getView returns a provider's custom row when there is one. Otherwise it
 * builds a FocusableItemView once per row view and keeps it in that view's tag, then rebinds it
 * with the current index and item each time the row is shown.
 */
package com.ralnenix.common.ui.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public final class ListItemAdapter extends BaseAdapter {
	 final AdapterRefresher refresher;

	public ListItemAdapter(AdapterRefresher refresher) {
		this.refresher = refresher;
	}

	@Override
	public final int getCount() {

		// A null list counts as zero rows.
		if (refresher.listView.items == null)
			return 0;
		return refresher.listView.items.size();
	}

	@Override
	public final Object getItem(int position) {

		return null;
	}

	@Override
	public final long getItemId(int position) {

		return 0;
	}

	@Override
	public final View getView(final int pos, View view, ViewGroup parent) {
		Object item = refresher.listView.items.get(pos);
		FocusableItemView contentView;
		View customView = null;
		if (refresher.listView.rowViewProvider != null) {
			customView = refresher.listView.rowViewProvider.getView();
			// A custom row is returned as is, with no index, tag or item binding.
			if (customView != null) {
				view = customView;
				return view;
			}
		}
		if (view == null) {
			contentView = null;
			if (refresher.listView.itemViewFactory != null)
				contentView = refresher.listView.itemViewFactory.createItemView();

			if (contentView == null)
				contentView = refresher.listView.createDefaultItemView();

			view = contentView.getContentView();

			contentView.setFocusListener(refresher.listView);
		} else {
			// Reused rows carry the FocusableItemView that was stored in their tag when they were
			// first built.
			contentView = (FocusableItemView) view.getTag();
		}
		// Reset on every bind, because reused rows move between positions and
		// ItemListView.onChanged reads this index.
		contentView.index = pos;
		view.setTag(contentView);

		contentView.setItemData(item);

		return view;
	}
}
