/*
 * Focusable delete key: a group that holds one full-size, single-line text container with its own
 * padded background. The group's own background switches to the focus drawable when the group
 * gains focus and back to the unfocused drawable when it loses it. LetterKeyboard attaches the
 * click and focus listeners after construction and compares clicks against the inner container.
 */
package com.ralnenix.common.ui.widget;

import android.content.Context;
import android.view.View;

import com.ralnenix.common.ui.GroupView;
import com.ralnenix.common.ui.TextContainer;
import com.ralnenix.kalaok.tv.R;

final class DeleteButton extends GroupView {
	TextContainer contentView;
	final LetterKeyboard keyboard;

	public DeleteButton(LetterKeyboard keyboard, Context context) {
		super(context);
		this.keyboard = keyboard;

		contentView = new TextContainer(context);
		contentView.setSize(-1, -1);
		contentView.setBackgroundResource2(R.drawable.karaoke_tv_search_qx);
		contentView.setPadding2(10, 10, 0);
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
