/*
 * Receives the index EditListDialog stored from the last row click when confirm is pressed, or -1
 * if no row was clicked.
 */
package com.ralnenix.common.ui;

public interface ItemSelectListener {
	void onSelected(EditListDialog dialog, int index);
}
