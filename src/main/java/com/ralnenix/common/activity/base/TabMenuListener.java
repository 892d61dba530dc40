/*
 * Callbacks from TabMenu: one when a new tab index gains focus, one when a tab is clicked.
 */
package com.ralnenix.common.activity.base;

public interface TabMenuListener
{
	void onTabSelected(int index);
	void onTabConfirmed();
}
