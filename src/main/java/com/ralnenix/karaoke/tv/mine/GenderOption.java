/*
 * One radio-style choice in ProfileEditPanel's gender row: an icon followed by a label. The label
 * defaults to the male text, and the panel overrides it for the second option. setSelected records
 * the state and swaps the icon between the selected and unselected drawables; the panel itself
 * keeps the two options exclusive.
 */
package com.ralnenix.karaoke.tv.mine;

import android.content.Context;

import com.ralnenix.common.ui.ImageWidget;
import com.ralnenix.common.ui.LinearContainer;
import com.ralnenix.common.ui.TextContainer;
import com.ralnenix.kalaok.tv.R;
import com.ralnenix.kalaok.util.DisplayUtils;

final class GenderOption extends LinearContainer {
    final ProfileEditPanel parent;
    ImageWidget icon;
    TextContainer label;
    /**
     * Written only by setSelected, and starts false to match the unselected icon set in the
     * constructor.
     */
    boolean selected = false;

    public GenderOption(ProfileEditPanel profileEditPanel, Context context) {
        super(context);
        this.parent = profileEditPanel;
        setBackground(DisplayUtils.getDrawable(context, -1));
        this.icon = new ImageWidget(getContentView().getContext());
        this.icon.setMarginsAndSize(20, 0, 48, 48);
        this.icon.setBackgroundResource2(R.drawable.karaoke_tv_wdzy_wxz);
        addChildWithGravity(this.icon, 16);
        this.label = new TextContainer(getContentView().getContext());
        this.label.setMarginsAndSize(10, 0, -2, -2);
        this.label.setRightMargin(20);
        this.label.setTextLayout(17, 35, -1);
        this.label.setText("男");
        addChildWithGravity(this.label, 16);
    }

    public final void setSelected(boolean selected) {
        this.selected = selected;
        if (selected) {
            this.icon.setBackgroundResource2(R.drawable.karaoke_tv_wdzy_xz);
        } else {
            this.icon.setBackgroundResource2(R.drawable.karaoke_tv_wdzy_wxz);
        }
    }
}
