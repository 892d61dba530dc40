/*
 * Keyboard panel that keeps the typed string. notifyChar appends a character and notifyDelete
 * removes the last one. Each then refreshes the title and tells the TextChangeListener before
 * passing the event on to LetterKeyboard.
 */
package com.ralnenix.common.ui.widget;

import android.content.Context;
import android.view.Gravity;

import com.ralnenix.common.ui.TextContainer;
import com.ralnenix.common.ui.ToggleListener;
import com.ralnenix.kalaok.tv.R;

public abstract class TextInputPanel extends LetterKeyboard implements ToggleListener {
	
	TextChangeListener listener;
	public String text = "";
	
	TextContainer title;
	public TextInputPanel(final Context context) {
		super(context);
		// Subclasses must assign title in initTitle, because the next lines style it.
		initTitle();
		title.setTextLayout(Gravity.CENTER, 40, -1);
		title.makeSingleLine();
		title.setBackgroundResource2(R.drawable.karaoke_tv_lb_bj);
	}

	abstract void initTitle();

	public final void updateText() {		
		title.setText(text);
		
		if (listener != null) {
			listener.onTextChanged(text);
		}
	}
	
	@Override
	protected final void notifyDelete() {
		// Deleting from empty text changes nothing, but the event is still forwarded.
		if (text.length() > 0) { 
			text = text.substring(0, text.length() - 1);
			updateText();
		}		
		super.notifyDelete();
	}

	@Override
	protected final void notifyChar(final char k) {
		
		text += k;
		updateText();		
		super.notifyChar(k);
	}

	public final void setListener(final TextChangeListener listener) {
		this.listener = listener;
	}
}
