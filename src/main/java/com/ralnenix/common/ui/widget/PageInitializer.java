/*
 * Resets a PagedGridView to its first page, sizes its scroll panel to one panel width per page,
 * lays out from page 0, and fills the reuse pool with one page of hidden item views.
 */
package com.ralnenix.common.ui.widget;

import android.view.View;

public final class PageInitializer implements DataRefresher {

	final PagedGridView panel;
	public PageInitializer(final PagedGridView o) {
		panel = o;
	}
	
	@Override
	public final void refresh() {
		panel.currentIndex = 0;
		// Three pages on a 1600-unit panel give a 4800-unit scroll panel.
		panel.scrollPanel.setSize(panel.getPageCount() * panel.getWidthUnits(), panel.getHeightUnits());
		panel.layoutItems(0, -1);

		for (int i = 0; i < panel.getPageSize(); i++) {
			FocusableItemView item = panel.itemViewFactory.createItemView();
			item.setMarginsAndSize(0, 0, panel.pageWidth, panel.pageHeight);
			panel.scrollPanel.addChild(item);
			item.setVisibility2(View.INVISIBLE);
			panel.itemViews.add(item);
		}
	}	

}
