/*
 * Builds one 535x80 focusable row for ChatDialog showing a single centred line of text. ChatDialog
 * sets the text with setText and, on a click, reads it back with getText to submit it.
 */
package com.ralnenix.common.ui;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.ralnenix.common.ui.widget.FocusableItemView;

public final class MessageItem extends FocusableItemView {
	LinearContainer container;
	TextContainer label;
	final ChatDialog dialog;

	public MessageItem(ChatDialog dialog, Context context) {
		super(context, 535, 80);
		this.dialog = dialog;

		container = new LinearContainer(context);
		container.setSize(535, 80);
		container.setVertical(false);
		// 16 is Gravity.CENTER_VERTICAL.
		container.setGravity2(16);
		label = new TextContainer(context);
		label.setMarginsAndSize(0, 0, 500, 80);
		label.setTextLayout(17, 40, -1);
		label.textView.setSingleLine();
		// 17 is Gravity.CENTER, centring the 500-wide label in the row.
		container.addChildWithGravity(label, 17);
		addChildWithGravity(container, RelativeLayout.CENTER_IN_PARENT);
	}

	@Override
	protected void initView(Context context, int width, int height) {
	}

	public void setText(String string) {
		label.setText(string);
	}
	
	public String getText(){
		// The constructor always sets label, so null comes back only if the field is cleared
		// later.
		return label == null ? null : label.getText3().toString();
	}

	@Override
	public void onFocusChange(View view, boolean enabled) {
		super.onFocusChange(view, enabled);

	}
}
