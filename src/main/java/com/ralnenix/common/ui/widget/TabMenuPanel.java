/*
 * Single-row variant of TextInputPanel in which the title, delete button and keys sit in one
 * vertically centred line. Up and down walk along that line by index. Left consumes the key press,
 * and right always lets focus leave.
 */
package com.ralnenix.common.ui.widget;

import android.content.Context;
import android.widget.RelativeLayout;

import com.ralnenix.common.ui.TextContainer;
import com.ralnenix.kalaok.util.FocusResult;

public final class TabMenuPanel extends TextInputPanel {

	public TabMenuPanel(final Context context) {
		super(context);
	}

	@Override
	public final FocusResult getFocusLeftRule() {
		// Reports hasFocus without moving focus, so left presses stay inside the panel.
		return FocusResult.hasFocus;
	}

	@Override
	final void initTitle() {
		title = new TextContainer(getContentView().getContext());
		title.setMarginsAndSize(20, 0, 190, 60);
		addChildWithGravity(title, RelativeLayout.CENTER_VERTICAL);
	}

	@Override
	protected final void createKey(final int i) {
		keys[i] = new KeyButton(this, getContentView().getContext());
		// Keys start at x=300, just past the delete button (210+90), and step by their 58-unit
		// width; key 25 lands at 300+25*58 = 1750.
		keys[i].setMarginsAndSize(300 + i * 58, 0, 58, 58);
		addChildWithGravity(keys[i], RelativeLayout.CENTER_VERTICAL);
	}

	@Override
	public final FocusResult getFocusRightRule() {
		return FocusResult.noFocus;
	}	
	
	@Override
	protected final void createDeleteButton() {
		deleteButton = new DeleteButton(this, getContentView().getContext());
		deleteButton.setMarginsAndSize(210, 0, 90, 80);
		addChildWithGravity(deleteButton, RelativeLayout.CENTER_VERTICAL);
	}
	
	@Override
	public final FocusResult getFocusUpRule() {
		final FocusResult result;
		if (focusedView == deleteButton) {
			result = FocusResult.noFocus;
		} else {
			final KeyButton focusedKey = (KeyButton) focusedView;
			// Key 0 steps back onto the delete button; other keys go to the previous index.
			if (focusedKey.index == 0) {
				deleteButton.requestFocusWithAnimation();
			} else {
				keys[focusedKey.index - 1].requestFocusWithAnimation();
			}
			result = FocusResult.hasFocus;
		}
		return result;
	}

	@Override
	public final FocusResult getFocusDownRule() {
		final FocusResult result;
		if (focusedView == deleteButton) {
			// The delete button leads down to key 0.
			keys[0].requestFocusWithAnimation();
			result = FocusResult.hasFocus;
		} else {
			final KeyButton focusedKey = (KeyButton) focusedView;
			// Key 25 is the last key, so nothing follows it.
			if (focusedKey.index == 25) {
				result = FocusResult.noFocus;
			} else {
				keys[focusedKey.index + 1].requestFocusWithAnimation();
				result = FocusResult.hasFocus;
			}
		}
		return result;
	}
	
}
