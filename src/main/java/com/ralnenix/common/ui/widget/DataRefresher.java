/*
 * Callback that ItemListView invokes after changing its items, so whatever shows them can update.
 */
package com.ralnenix.common.ui.widget;

public interface DataRefresher {
	void refresh();
}
