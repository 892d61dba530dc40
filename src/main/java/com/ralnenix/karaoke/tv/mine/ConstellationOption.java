/*
 * Focusable row widget used as the constellation picker in ProfileEditPanel. It holds a vertically
 * placed text label and an image 230 in from the left, which the panel fills with the
 * constellation icon. Its background swaps between a focused and an unfocused drawable as focus
 * changes.
 */
package com.ralnenix.karaoke.tv.mine;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.ralnenix.common.ui.ImageWidget;
import com.ralnenix.common.ui.RelativeContainer;
import com.ralnenix.common.ui.TextContainer;
import com.ralnenix.kalaok.tv.R;

final class ConstellationOption extends RelativeContainer {
    final ProfileEditPanel parent;
    ImageWidget arrow;
    TextContainer label;

    public ConstellationOption(ProfileEditPanel profileEditPanel, Context context) {
        // The public constructor starts with an empty label; the panel writes the real name
        // through setLabel.
        this(profileEditPanel, context, "");
    }

    private ConstellationOption(ProfileEditPanel profileEditPanel, Context context, String text) {
        super(context);
        this.parent = profileEditPanel;
        setBackgroundResource2(R.drawable.karaoke_tv_focus_tm);
        this.label = new TextContainer(getContentView().getContext());
        this.label.setText(text);
        this.label.setTextLayout(17, 30, -1);
        this.label.setMarginsAndSize(10, 0, -2, -1);
        addChildWithGravity(this.label, 15);
        this.arrow = new ImageWidget(getContentView().getContext());
        // The arrow starts with resource 0 and gets its icon only when ProfileEditPanel refreshes
        // the constellation.
        this.arrow.setBackgroundResource2(0);
        this.arrow.setMarginsAndSize(230, 0, 36, 28);
        this.arrow.setScaleType2(ImageView.ScaleType.FIT_XY);
        addChildWithGravity(this.arrow, 15);
    }

    public final void setLabel(String text) {
        this.label.setText(text);
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // The base focus handling runs before the background swap, and the swap covers both
        // gaining and losing focus.
        super.onFocusChange(view, hasFocus);
        if (hasFocus) {
            setBackgroundResource2(R.drawable.karaoke_tv_focus);
        } else {
            setBackgroundResource2(R.drawable.karaoke_tv_focus_tm);
        }
    }
}
