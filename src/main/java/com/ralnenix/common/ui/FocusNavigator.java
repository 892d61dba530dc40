/*
 * Supplies the DPAD moves for ChatDialog's input. RIGHT focuses the send button, UP focuses row
 * index 4, and LEFT and DOWN do nothing. Every direction returns hasFocus.
 */
package com.ralnenix.common.ui;

import com.ralnenix.kalaok.util.FocusResult;

final class FocusNavigator implements FocusCallback {
	final ChatDialog dialog;

	FocusNavigator(ChatDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public FocusResult onLeft() {
		return FocusResult.hasFocus;
	}

	@Override
	public FocusResult onRight() {
		this.dialog.sendButton.requestFocusWithAnimation();
		return FocusResult.hasFocus;
	}

	@Override
	public FocusResult onUp() {
		// Throws unless setItems was given at least five values.
		this.dialog.items[4].requestFocusWithAnimation();
		return FocusResult.hasFocus;
	}

	@Override
	public FocusResult onDown() {
		return FocusResult.hasFocus;
	}
}
