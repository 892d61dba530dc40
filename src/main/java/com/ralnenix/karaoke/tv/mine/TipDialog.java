/*
 * Builds a focusable tile with a background, a title line, a second text line, a centred content
 * line and a corner icon. Callers can either set the title or switch the tile to show one centred
 * message. The second line never gets text in this class, and the icon starts hidden.
 */
package com.ralnenix.karaoke.tv.mine;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import com.ralnenix.common.ui.ImageWidget;
import com.ralnenix.common.ui.RelativeContainer;
import com.ralnenix.common.ui.TextContainer;
import com.ralnenix.common.ui.UiComponent;
import com.ralnenix.kalaok.tv.R;

public final class TipDialog extends RelativeContainer {
	
	TextContainer titleView;
	TextContainer subtitleView;
	TextContainer contentView;
	ImageWidget iconView;

	public TipDialog(Context context, int bg, String title) {
		super(context);
		enableFocus();
        
        // The text lines go into an inner container, so its background and padding sit inside the
        // outer focus background set at the end of the constructor.
        RelativeContainer inner = new RelativeContainer(getContentView().getContext());
        inner.setBackgroundResource2(bg);
        inner.setSize(-1, -1);
        inner.setPadding2(10, 10, 0);
        addChild((UiComponent) inner);
        
        titleView = new TextContainer(getContentView().getContext());
        titleView.setMarginsAndSize(20, 0, -2, -1);
        titleView.setTextLayout(Gravity.CENTER_VERTICAL, 30, 0xFFFFFFFF);
        titleView.setText(title);
        inner.addChild(titleView);
        
        subtitleView = new TextContainer(getContentView().getContext());
        subtitleView.setMarginsAndSize(228, 0, -2, -1);
        subtitleView.setTextLayout(Gravity.CENTER_VERTICAL, 30, 0xFFFFFFFF);
        inner.addChild(subtitleView);
        
        contentView = new TextContainer(getContentView().getContext());
        contentView.setMarginsAndSize(0, 0, -1, -1);
        contentView.setTextLayout(Gravity.CENTER, 30, 0xFFFFFFFF);
        // The content line starts hidden. showContent reveals it and hides both title lines, so
        // the two text modes never show at the same time.
        contentView.setVisible(false);
        inner.addChild(contentView);
        
        iconView = new ImageWidget(getContentView().getContext());
        iconView.setSize(60, 60);
        iconView.setImageResource2(R.drawable.karaoke_tv_gx);
        iconView.setVisible(false);
        // The icon is attached to the outer container, not the inner one, and is pinned to its
        // bottom right corner.
        this.addChildWithRules(iconView, RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.ALIGN_PARENT_BOTTOM);
        this.setBackgroundResource2(R.drawable.karaoke_tv_focus_tm);
	}

	public final void setTitle(String title) {
		this.titleView.setText(title);
	}

	/**
	 * This is a one-way switch: nothing in this class makes the title lines visible again after
	 * this call.
	 */
	public final void showContent(String message) {
        this.titleView.setVisible(false);
        this.subtitleView.setVisible(false);
        this.contentView.setVisible(true);
        this.contentView.setText(message);
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		super.onFocusChange(v, hasFocus);
	}
	
}
