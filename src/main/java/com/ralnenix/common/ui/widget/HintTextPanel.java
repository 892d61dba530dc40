/*
 * Focusable box showing one line of centred text over a background image, with its own background
 * switching to the focus drawable while focused. Its methods only restyle or refill the single
 * inner DefaultTextView.
 */
package com.ralnenix.common.ui.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.ralnenix.common.ui.DefaultTextView;
import com.ralnenix.common.ui.GroupView;
import com.ralnenix.kalaok.tv.R;

public final class HintTextPanel extends GroupView {

	DefaultTextView image;

	public HintTextPanel(final Context context) {
		super(context);
		image = new DefaultTextView(context);
		image.setSize(-1, -1);
		image.setBackgroundResource2(R.drawable.karaoke_tv_sk);
		image.setTextLayout(Gravity.CENTER, 40, -1);
		image.makeSingleLine();
		addChild(image);
		enableFocus();
		setBackgroundResource2(R.drawable.karaoke_tv_focus_tm);
	}

	/**
	 * Despite its name, this only changes the size of the centred text.
	 */
	public final void createKey(final int textSize) {
		image.setTextLayout(Gravity.CENTER, textSize, -1);
	}

	public final void setText(final String s) {
		image.setText(s);
	}
	
	/**
	 * Replaces the image behind the text, not the panel's focus background.
	 */
	public final void setImageResource(final int res) {
		image.setBackgroundResource2(res);
	}
	
	/**
	 * Also switches the text to vertical centring at size 30.
	 */
	public final void setSubtitle(final String s) {
		image.setText(s);
		image.setTextLayout(Gravity.CENTER_VERTICAL, 30, -1);
	}

	/**
	 * Only rescales the text to size 30.
	 */
	public final void createDeleteButton() {
		image.setTextSizeScaled(30);
	}

	@Override
	public final void onFocusChange(final View v, final boolean hasFocus) {
		if (hasFocus) {
			setBackgroundResource2(R.drawable.karaoke_tv_focus);
		} else {
			setBackgroundResource2(R.drawable.karaoke_tv_focus_tm);
		}
		super.onFocusChange(v, hasFocus);
	}

}
