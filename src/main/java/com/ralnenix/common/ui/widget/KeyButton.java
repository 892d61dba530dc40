/*
 * Letter key shown as a text container: when unfocused it shows a blank 2×2 bitmap as its
 * background, and when focused it shows the key highlight drawable. LetterKeyboard sets its index
 * and its label.
 */
package com.ralnenix.common.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.ralnenix.common.ui.TextContainer;
import com.ralnenix.kalaok.tv.R;

public final class KeyButton extends TextContainer {
	final LetterKeyboard keyboard;
	int index;
	Drawable normalBackground;

	public KeyButton(LetterKeyboard keyboard, Context context) {
		super(context);
		this.keyboard = keyboard;

		// Kept in a field so that losing focus restores this same drawable instead of allocating a
		// new bitmap.
		normalBackground = new BitmapDrawable(context.getResources(), Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888));
		setBackground(normalBackground);
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		if (hasFocus) {
			this.setBackgroundResource2(R.drawable.karaoke_tv_sk_key);
		} else {
			this.setBackground(normalBackground);
		}
		super.onFocusChange(view, hasFocus);
	}
}
