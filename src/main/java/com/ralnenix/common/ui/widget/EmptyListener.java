/*
 * Single-method callback that LoadMoreListView calls when a result not tagged "load" carries an
 * empty item array.
 */
package com.ralnenix.common.ui.widget;

public interface EmptyListener
{
	void onEmpty();
}
