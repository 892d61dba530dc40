/*
 * Reports a chosen entry by its position index.
 */
package com.ralnenix.karaoke.tv.mine;

public interface ItemSelectedListener {
	public void onItemSelected(int index);
}
