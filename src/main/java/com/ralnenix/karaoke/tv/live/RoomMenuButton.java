/*
 * Focusable menu button for the live room made of an icon and a single-line label, both vertically
 * centred. The container's background switches between the normal and focused button drawables as
 * focus changes. setBackgroundResource2 is redirected to the icon instead of the button itself.
 */
package com.ralnenix.karaoke.tv.live;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ralnenix.common.ui.ImageWidget;
import com.ralnenix.common.ui.RelativeContainer;
import com.ralnenix.common.ui.TextContainer;
import com.ralnenix.kalaok.tv.R;

final class RoomMenuButton extends RelativeContainer {
	final LiveRoomFragment room;
	ImageWidget iconView;
	TextContainer labelView;

	public RoomMenuButton(LiveRoomFragment room, Context context) {
		super(context);
		this.room = room;
		this.iconView = new ImageWidget(context);
		this.iconView.setMarginsAndSize(48, 0, 28, 44);
		this.iconView.setScaleType2(ImageView.ScaleType.FIT_XY);
		this.addChildWithGravity(this.iconView, RelativeLayout.CENTER_VERTICAL);
		this.labelView = new TextContainer(context);
		this.labelView.setMarginsAndSize(42, 0, -1, -1);
		this.labelView.setTextLayout(17, 30, -1);
		this.labelView.makeSingleLine();
		this.addChildWithGravity(this.labelView, RelativeLayout.CENTER_VERTICAL);
		this.view.setBackgroundResource(R.drawable.karaoke_zhibo_bt);
	}

	public final void setLabel(String label) {
		this.labelView.setText(label);
	}

	/**
	 * Overridden so that setting this widget's background resource changes the icon's image. The
	 * button's own background is set only in the constructor and in onFocusChange.
	 */
	@Override
	public final void setBackgroundResource2(int resId) {
		this.iconView.setBackgroundResource2(resId);
	}

	@Override
	public final void onFocusChange(View view, boolean focused) {
		// Stores the new state in the inherited focused field, then picks the focused or plain
		// drawable for the content view.
		this.focused = focused;
		if (focused) {
			this.getContentView().setBackgroundResource(R.drawable.karaoke_zhibo_bt_focus);
		} else {
			this.getContentView().setBackgroundResource(R.drawable.karaoke_zhibo_bt);
		}

	}
}
