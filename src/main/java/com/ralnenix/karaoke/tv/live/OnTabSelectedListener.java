/*
 * Told the new tab index when LiveTabView's focus moves to another tab.
 */
package com.ralnenix.karaoke.tv.live;

public interface OnTabSelectedListener {
	public abstract void onTabSelected(int index);
}
