/*
 * LoadMoreListView reads getRootUrl and getPageUrl once, when it creates its loader, and reads the
 * other two from getParams and getHeaders.
 */
package com.ralnenix.common.ui.widget;

import com.ralnenix.kalaok.util.ApiJson;

import java.util.ArrayList;

/**
 * 用來隔閉數據列錶的UI組件對http請求的具躰實現
 */
public interface ListDataSource extends ItemViewFactory
{
	 String getPageUrl();
	 ApiJson selectItem(ArrayList items);
	 String getRootUrl();
	 ApiJson getCurrentItem();
}
