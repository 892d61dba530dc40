/*
 * Callback that receives the whole typed string after each change.
 */
package com.ralnenix.common.ui.widget;

public interface TextChangeListener {
	
	public void onTextChanged(String text);
	
}
