package com.ralnenix.karaoke.tv.live;

import android.content.Context;

import com.ralnenix.common.ui.RelativeContainer;
import com.ralnenix.common.ui.TextContainer;
import com.ralnenix.kalaok.tv.R;

/**
 * One tab in a LiveTabView: a focusable container with a title text and a small count label, whose
 * background shows its TabState. LiveTabView sets the index, title and state, and sets the label
 * only for tabs that have counts.
 */
final class TabItemView extends RelativeContainer {
	int index;
	final LiveTabView owner;
	TextContainer iconView;
	TextContainer labelView;

	public TabItemView(LiveTabView tabView, Context context) {
		super(context);
		this.owner = tabView;
		enableFocus();
		this.iconView = new TextContainer(context);
		this.iconView.setSize(-1, -1);
		this.iconView.setTextLayout(17, 28, -1);
		addChildWithGravity(this.iconView, 13);
		this.labelView = new TextContainer(context);
		this.labelView.setMarginsAndSize(0, 0, 40, 30);
		this.labelView.setTextLayout(17, 20, -1);
		addChildWithGravity(this.labelView, 11);
	}

	/**
	 * NORMAL uses karaoke_tv_title_tm and SELECT uses karaoke_tv_title_focus; FOCUS, or any other
	 * value including null, falls through to karaoke_tv_title_sk.
	 */
	public final void setState(TabState state) {
		if (state == TabState.NORMAL) {
			setBackgroundResource2(R.drawable.karaoke_tv_title_tm);
			return;
		} else if (state == TabState.SELECT) {
			setBackgroundResource2(R.drawable.karaoke_tv_title_focus);
			return;
		} else {
			setBackgroundResource2(R.drawable.karaoke_tv_title_sk);
			return;
		}
	}

	public final void setLabel(String text) {
		this.labelView.setText(text);
	}
}
