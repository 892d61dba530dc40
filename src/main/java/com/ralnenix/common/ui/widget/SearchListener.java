/*
 * Adds onSearch, which is raised when SearchKeyboard's search button is clicked.
 */
package com.ralnenix.common.ui.widget;

public interface SearchListener extends KeyboardListener {
	public void onSearch();
}
