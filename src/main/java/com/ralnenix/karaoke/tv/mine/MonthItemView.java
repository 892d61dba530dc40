/*
 * One focusable 500 by 82 row in the month picker, made of a text label and an icon. Both children
 * have focus turned off, so key focus lands on the row itself. The row's background switches
 * between a focused drawable and an unfocused drawable as focus arrives and leaves.
 */
package com.ralnenix.karaoke.tv.mine;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ralnenix.common.ui.LinearContainer;
import com.ralnenix.common.ui.ImageWidget;
import com.ralnenix.common.ui.TextContainer;
import com.ralnenix.kalaok.tv.R;

final class MonthItemView extends LinearContainer {
	final MonthPickerDialog picker;
	TextContainer labelView;
	ImageWidget checkIcon;

	/**
	 * label and iconResource are supplied by the dialog for one month; the row starts with the
	 * unfocused background.
	 */
	public MonthItemView(MonthPickerDialog picker, Context context, String label, int iconResource) {
		super(context);
		this.picker = picker;
		setMarginsAndSize(0, 0, 500, 82);
		setBackgroundResource2(R.drawable.karaoke_tv_focus_tm);
		enableFocus();
		labelView = new TextContainer(context);
		labelView.setTextSizeAndColor(30, 0xffffffff);
		labelView.setMarginsAndSize(100, 0, 90, ViewGroup.LayoutParams.WRAP_CONTENT);
		labelView.setText(label);
		labelView.setFocusable2(false);
		labelView.setFocusableInTouchMode2(false);
		addChildCentered(labelView);
		checkIcon = new ImageWidget(context);
		checkIcon.setFocusable2(false);
		checkIcon.setFocusableInTouchMode2(false);
		checkIcon.setBackgroundResource2(iconResource);
		checkIcon.setMarginsAndSize(44, 0, 36, 28);
		addChildCentered(checkIcon);
	}

	/**
	 * The base handler runs first; the focused drawable is then set on gaining focus and the plain
	 * one on losing it.
	 */
	public void onFocusChange(View view, boolean hasFocus) {
		super.onFocusChange(view, hasFocus);
		if (hasFocus)
			setBackgroundResource2(R.drawable.karaoke_tv_focus);
		else setBackgroundResource2(R.drawable.karaoke_tv_focus_tm);
	}
}
