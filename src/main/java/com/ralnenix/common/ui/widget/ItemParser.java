/*
 * Converts an ApiJson array into list items; LoadMoreListView passes clear=true for results tagged
 * "load".
 */
package com.ralnenix.common.ui.widget;

import com.ralnenix.kalaok.util.ApiJson;

import java.util.ArrayList;

public interface ItemParser
{
	ArrayList parseItems(boolean clear, ApiJson[] apijsons);
}
