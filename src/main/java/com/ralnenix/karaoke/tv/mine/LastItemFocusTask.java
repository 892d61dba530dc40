/*
 * Runnable that WorksListActivity posts once loading finishes. When the works list has items, it
 * enables and focuses the list, then moves focus to the last child view the ListView currently
 * holds and turns off focus on the title. When there is no such child view, it only requests list
 * focus again.
 */
package com.ralnenix.karaoke.tv.mine;

import android.view.View;
import android.widget.ListView;

import com.ralnenix.kalaok.util.DebugConfig;
import com.ralnenix.kalaok.util.Logger;

final class LastItemFocusTask implements Runnable {
	final WorksListActivity owner;

	LastItemFocusTask(WorksListActivity owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (owner.worksList.getItems() != null && owner.worksList.getItems().size() > 0) {
			owner.worksList.enableFocus();
			owner.worksList.requestFocusWithAnimation();
			View lastView = ((ListView) owner.worksList.getContentView()).getChildAt(
					((ListView) owner.worksList.getContentView()).getChildCount() - 1);
			if (DebugConfig.DEBUG) {
				Logger.log("lastView = " + lastView);
			}
			if (lastView != null) {
				lastView.setFocusable(true);
				lastView.setFocusableInTouchMode(true);
				lastView.requestFocus();
				owner.worksTitle.disableFocus();
			} else {
				owner.worksList.requestFocusWithAnimation();
			}
		}
	}
}
