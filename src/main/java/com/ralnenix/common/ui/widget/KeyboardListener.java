/*
 * Receives input from LetterKeyboard: a delete press, or a typed lowercase letter.
 */
package com.ralnenix.common.ui.widget;

public interface KeyboardListener {
	public void onDelete();

	public void onChar(char ch);
}
