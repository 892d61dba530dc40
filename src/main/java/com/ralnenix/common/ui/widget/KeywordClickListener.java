/*
 * Callback that receives the keyword of an item the user activates.
 */
package com.ralnenix.common.ui.widget;

public interface KeywordClickListener {

	void onKeywordSelected(final String keyword);
	
}
