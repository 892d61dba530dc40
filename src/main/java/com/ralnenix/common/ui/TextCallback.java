/*
 * Receives the text ChatDialog submits from a preset row, the send button or the keyboard's send
 * action.
 */
package com.ralnenix.common.ui;

public interface TextCallback {
	void onSubmit(String text);
}
