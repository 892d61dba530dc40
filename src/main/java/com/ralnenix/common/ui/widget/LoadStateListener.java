/*
 * Queried by LoadMoreListView; true from isShowEnabled skips showing its loading dialog, and true
 * from isLoadFinished skips dismissing it.
 */
package com.ralnenix.common.ui.widget;

public interface LoadStateListener
{
	boolean isLoadFinished();
	boolean isShowEnabled();
}
