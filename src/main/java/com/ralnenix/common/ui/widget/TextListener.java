/*
 * Receives text from LoadMoreListView's "load" results: a plain string result, or an empty page's
 * "text" value.
 */
package com.ralnenix.common.ui.widget;

public interface TextListener
{
	void onTextLoaded(String text);
}
