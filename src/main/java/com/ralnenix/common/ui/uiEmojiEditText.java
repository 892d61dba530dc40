/*
 * Subclasses the emoji edit text with the two constructors used for XML inflation, and overrides
 * focus change only to pass it to the superclass.
 */
package com.ralnenix.common.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.ralnenix.views.EmojiEditText;

public class uiEmojiEditText extends EmojiEditText {

	/**
	 * The style variant passes a default style attribute along for inflation.
	 */
	public uiEmojiEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public uiEmojiEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	
	/**
	 * The focus override below does not read this field.
	 */
	Marker focusHandler;
	
	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		// focusHandler is not called; focus handling is left entirely to the superclass.
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
	}

}
