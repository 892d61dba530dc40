/*
 * Builds one 535x80 focusable row for EditListDialog: a horizontal container with a 48x48 icon
 * followed by a single-line label. The dialog shows selection by changing the icon's background
 * through the icon field.
 */
package com.ralnenix.common.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.ralnenix.common.ui.widget.FocusableItemView;
import com.ralnenix.kalaok.tv.R;

public final class EditListItem extends FocusableItemView {
	LinearContainer container;
	ImageWidget icon;
	TextContainer label;
	final EditListDialog owner;

	public EditListItem(EditListDialog dialog, Context context) {
		super(context, 535, 80);
		this.owner = dialog;

		container = new LinearContainer(context);
		container.setSize(535, 80);
		container.setVertical(false);
		// 16 is Gravity.CENTER_VERTICAL, so the icon and label line up along the row's middle.
		container.setGravity2(16);
		label = new TextContainer(context);
		label.setMarginsAndSize(42, 0, -1, -1);
		label.setTextLayout(3, 40, -1);
		label.textView.setSingleLine();
		icon = new ImageWidget(context);
		icon.setMarginsAndSize(55, 0, 48, 48);
		// Starts unselected; EditListDialog.onClick swaps this drawable.
		icon.setBackgroundResource2(R.drawable.karaoke_tv_wdzy_wxz);
		icon.setScaleType2(ImageView.ScaleType.FIT_XY);
		container.addChild(icon);
		container.addChildWithGravity(label, 3);
		addChildWithGravity(container, 1);
	}

	@Override
	protected void initView(Context context, int width, int height) {
	}

	public void setText(String string) {
		label.setText(string);
	}

	@Override
	public void onFocusChange(View view, boolean enabled) {
		super.onFocusChange(view, enabled);
	}
}
