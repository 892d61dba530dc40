/*
 * Scrolling list of recent live entries for a LiveListFragment. Each row is a LiveUserItemView
 * whose click listener is the fragment's listener, read when the row is created. addItem drops the
 * oldest entry to keep the list short, while new entries appear at the bottom.
 */
package com.ralnenix.karaoke.tv.live;

import android.content.Context;
import android.widget.AbsListView;

import com.ralnenix.common.ui.widget.ClickMarker;
import com.ralnenix.common.ui.widget.FocusableItemView;
import com.ralnenix.common.ui.widget.ItemListView;
import com.ralnenix.common.ui.widget.ItemsListener;

import java.util.ArrayList;

public final class LiveListView extends ItemListView implements ItemsListener,
		ClickMarker {
	final LiveListFragment owner;

	public LiveListView(LiveListFragment page, Context context) {
		super(context, null, (byte) 0);
		this.owner = page;
		// New items keep the list at the bottom.
		this.listView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
		setItemClickListener(this);
	}

	@Override
	protected final FocusableItemView createDefaultItemView() {
		LiveUserItemView itemView = new LiveUserItemView(
				owner.getActivity(), getWidthUnits());
		itemView.setClickListener(owner.listener);
		return itemView;
	}

	@Override
	public final void onItemsReady(ArrayList list, int start) {
	}

	@Override
	public final void addItem(Object item) {

		if (item != null) {
			// The oldest item is dropped only when more than 10 are held, so the list settles at
			// 11: with 11 items, adding removes index 0 and appends, leaving 11. A null item is
			// not added but still triggers a refresh.
			if (items.size() > 10)
				items.remove(0);
			items.add(item);
		}
		notifyDataChanged();
	}
}
