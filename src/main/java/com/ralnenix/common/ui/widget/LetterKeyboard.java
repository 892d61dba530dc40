/*
 * Abstract on-screen keyboard with a delete button and 26 letter keys; subclasses create and place
 * them through createDeleteButton and createKey. It acts as the click and focus listener of every
 * key it builds and remembers the last focused child in focusedView. It turns clicks into onDelete
 * or onChar calls on keyboardListener.
 */
package com.ralnenix.common.ui.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.ralnenix.common.ui.RelativeContainer;
import com.ralnenix.common.ui.ToggleListener;
import com.ralnenix.common.ui.UiComponent;
import com.ralnenix.kalaok.tv.R;

public abstract class LetterKeyboard extends RelativeContainer implements View.OnClickListener, ToggleListener {
	protected KeyButton[] keys;
	protected UiComponent focusedView;
	protected DeleteButton deleteButton;
	KeyboardListener keyboardListener;

	public LetterKeyboard(Context context) {
		super(context);

		// A subclass override runs here, before the subclass's own fields are initialised; it must
		// assign deleteButton or the next line fails.
		createDeleteButton();
		deleteButton.enableFocus();
		deleteButton.setFocusListener(this);
		deleteButton.setClickListener(this);
		deleteButton.enableFocusAnimation();

		// Allocated before the loop because createKey must store each new key into keys[index].
		keys = new KeyButton[26];

		for (int i = 0; i < 26; i++) {
			createKey(i);
			KeyButton keyButton = keys[i];
			keyButton.index = i;
			// Labels are uppercase, e.g. index 2 gives "C".
			keyButton.setText(String.valueOf((char) ('A' + i)));
			keys[i].enableFocusAnimation();
			keys[i].setTextLayout(Gravity.CENTER, 40,-1);
			keys[i].enableFocus();
			keys[i].setFocusListener(this);
			keys[i].setClickListener(this);

		}
		setBackgroundResource2(R.drawable.karaoke_tv_search_keyboard_bj);
	}

	protected abstract void createDeleteButton();

	protected abstract void createKey(int index);

	protected void notifyDelete() {
		if (keyboardListener != null)
			keyboardListener.onDelete();
	}

	protected void notifyChar(char ch) {
		if (keyboardListener != null)
			keyboardListener.onChar(ch);
	}

	@Override
	public void onChanged(UiComponent view, boolean hasFocus) {
		this.focused = hasFocus;
		// Only gaining focus updates focusedView, so after focus leaves the keyboard it still
		// names the last focused child.
		if (hasFocus) {
			focusedView = view;
		}
	}

	@Override
	public boolean requestFocusWithAnimation() {
		keys[0].requestFocusWithAnimation();
		return true;
	}

	@Override
	public void onClick(View view) {
		if (view == deleteButton.getContentView()) {
			notifyDelete();
		} else if (view.getTag() instanceof KeyButton) {
			KeyButton keyButton = (KeyButton) view.getTag();
			// 97 is 'a', so the key labelled "C" at index 2 sends 'c'.
			int i = 97 + keyButton.index;
			char ch = (char) i;
			notifyChar(ch);
		}
	}
}
