/*
 * Callback that receives the new page number when the page changes.
 */
package com.ralnenix.common.ui.widget;

public interface PageChangeListener {
	
	void onPageChanged(final int page);
	
}
