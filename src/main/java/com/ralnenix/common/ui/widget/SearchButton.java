/*
 * Focusable search key: a group that holds one full-size, single-line text container with a
 * centred label and its own background. The group's background switches to the focus drawable when
 * the group gains focus and back when it loses it. SearchKeyboard attaches the listeners and
 * matches clicks against the inner container.
 */
package com.ralnenix.common.ui.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.ralnenix.common.ui.GroupView;
import com.ralnenix.common.ui.TextContainer;
import com.ralnenix.kalaok.tv.R;

final class SearchButton extends GroupView {
	TextContainer contentView;
	final SearchKeyboard keyboard;

	public SearchButton(SearchKeyboard keyboard, Context context) {
		super(context);
		this.keyboard = keyboard;

		contentView = new TextContainer(context);
		contentView.setSize(-1, -1);
		contentView.setText("搜索");
		contentView.setTextLayout(Gravity.CENTER, 30,-1);
		contentView.setBackgroundResource2(R.drawable.karaoke_tv_sk);
		contentView.makeSingleLine();

		this.addChild(contentView);

		this.enableFocus();
		this.setBackgroundResource2(R.drawable.karaoke_tv_focus_tm);
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		if (hasFocus) {
			setBackgroundResource2(R.drawable.karaoke_tv_focus);
		} else {
			setBackgroundResource2(R.drawable.karaoke_tv_focus_tm);
		}
		super.onFocusChange(view, hasFocus);
	}
}
