/*
 * Callback that receives a finished item list together with an index to focus.
 */
package com.ralnenix.common.ui.widget;

import java.util.ArrayList;

public interface ItemsListener
{
	void onItemsReady(ArrayList items, int focusIndex);
}
