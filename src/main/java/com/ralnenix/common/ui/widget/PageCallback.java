/*
 * Empty interface with no methods; LoadMoreListView stores an instance through setPageCallback.
 */
package com.ralnenix.common.ui.widget;

public interface PageCallback
{

}
