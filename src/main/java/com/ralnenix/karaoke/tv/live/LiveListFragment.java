/*
 * Shows a list of SongModel items in a LiveListView. Items passed to setCallback before onInit are
 * buffered in items and handed to the view when it is created. Later items go straight to the
 * view's addItem.
 */
package com.ralnenix.karaoke.tv.live;

import android.view.ViewGroup;
import android.widget.ListView;

import com.ralnenix.common.activity.base.BaseFragment;
import com.ralnenix.kroom.model.SongModel;

import java.util.ArrayList;

public final class LiveListFragment extends BaseFragment {
	LiveListView listView;
	LiveListCallback listener;
	protected ArrayList items;

	public LiveListFragment() {
		this.items = new ArrayList();
	}

	public final void setListener(LiveListCallback listener) {
		this.listener = listener;
	}

	public final void setCallback(SongModel songModel) {

		if (listView != null) {
			listView.addItem(songModel);
		} else {
			items.add(songModel);
		}

	}

	@Override
	public final void onInit() {
		listView = new LiveListView(this, getActivity());
		listView.setDescendantFocusability2(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		((ListView) listView.getContentView()).setItemsCanFocus(false);

		pageView.addChild(listView);

		// Only a non-empty buffer is passed on; an empty one leaves the view's item list as it is.
		if (items.size() > 0)
			listView.setItems(items);
	}
}
