/*
 * Wraps a single-line EditText for remote-control input. Its key listener turns Enter or
 * DPAD_CENTER into opening the soft keyboard and hands each DPAD direction to the FocusCallback
 * from setFocusHandler. The setters cast the content view to EditText and forward to it, and
 * requestFocusWithAnimation moves the cursor to the end before taking focus.
 */
package com.ralnenix.common.ui;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.ralnenix.kalaok.util.DisplayUtils;

public final class EditView extends UiComponent implements View.OnKeyListener {
	public EditView(Context context) {
		super(context);
	}

	@Override
	protected View createView(Context context) {
		EditText text = new EditText(context);
		// Attaching the listener at creation means onKey sees every key for the life of the view.
		text.setOnKeyListener(this);
		text.setSingleLine();
		return text;
	}

	public void setSelection2(int index) {
		((EditText) getContentView()).setSelection(index);
	}

	public void setTextStyle(int gravity, int size) {
		((EditText) getContentView()).setGravity(gravity);
		((EditText) getContentView()).setTextSize(0, DisplayUtils.scaleSize(
				getContentView().getContext(), size));
		((EditText) getContentView()).setTextColor(-1);
	}

	public void setEllipsize2(TextUtils.TruncateAt ellipsize) {
		((EditText) getContentView()).setEllipsize(ellipsize);
	}

	public void setOnEditorActionListener2(TextView.OnEditorActionListener listener) {
		((EditText) getContentView()).setOnEditorActionListener(listener);
	}

	public void setFocusHandler(FocusCallback callback) {
		this.focusHandler = callback;
	}

	public void setHint2(String hint) {
		((EditText) getContentView()).setHint(hint);
	}

	public void setHintColor(int color) {
		((EditText) getContentView()).setHintTextColor(color);
	}

	public void setText2(String text) {
		((EditText) getContentView()).setText(text);
	}

	public Editable getText2() {
		return ((EditText) getContentView()).getText();
	}

	public void setSingleLine2() {
		((EditText) getContentView()).setSingleLine();
	}

	public void setPasswordInput() {
		((EditText) getContentView())
				.setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_PASSWORD);
	}

	public void setImeSend() {
		((EditText) getContentView()).setImeOptions(EditorInfo.IME_ACTION_SEND);
	}

	@Override
	public boolean requestFocusWithAnimation() {
		((EditText) getContentView()).setSelection(getText2().toString()
				.length());
		return super.requestFocusWithAnimation();
	}

	/**
	 * Set by setFocusHandler; while null, direction keys are still consumed but focus does not
	 * move.
	 */
	FocusCallback focusHandler;

	@Override
	public boolean onKey(View view, int keyCode, KeyEvent event) {
		// Only key-down events are acted on; key-up events reach the final return false.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			// Enter and DPAD_CENTER open the keyboard instead of being typed.
			if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
				DisplayUtils.showKeyboard(getContentView().getContext(), view);
				return true;
			} else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
				if (focusHandler != null) {
					focusHandler.onUp();
				}
				// Returning true even without a handler stops the EditText from moving its cursor
				// or focus on its own.
				return true;
			} else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
				if (focusHandler != null) {
					focusHandler.onDown();
				}
				return true;
			} else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
				if (focusHandler != null) {
					focusHandler.onLeft();
				}
				return true;
			} else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
				if (focusHandler != null) {
					focusHandler.onRight();
				}
				return true;
			}
		}
		// Other keys return false, so the EditText types them normally.
		return false;
	}
}
