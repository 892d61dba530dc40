/*
 * One focusable keyword cell for HotKeywordPanel: a single-line, centred label on a translucent
 * white fill. The cell background swaps to the focus drawable while the cell is focused.
 */
package com.ralnenix.common.ui.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.ralnenix.common.ui.GroupView;
import com.ralnenix.common.ui.TextContainer;
import com.ralnenix.kalaok.tv.R;

public final class KeywordItem extends GroupView {

	/**
	 * row, column, selected and lineBreak are written by HotKeywordPanel's layout and read by its
	 * focus rules.
	 */
	public int row;
	public int column;
	
	public boolean selected;
	
	TextContainer label;
	public String keyword;
	public boolean lineBreak;
	final HotKeywordPanel owner;
	public KeywordItem(final HotKeywordPanel o, final Context context) {
		super(context);
		owner = o;
		label = new TextContainer(context);
		label.setSize(-1, -1);
		label.setTextLayout((Gravity.CENTER), 30, -1);
		// An alpha of 0x33 over white gives a faint fill behind the text.
		label.setBackgroundColor2(0x33ffffff);
		label.setPadding2(10, 10, 0);
		label.makeSingleLine();
		addChild(label);
		enableFocus();
		setBackgroundResource2(R.drawable.karaoke_tv_focus_tm);
	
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
