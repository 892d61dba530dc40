/*
 * Draws one sound effect choice as a focusable text label with a check icon pinned to its
 * bottom-right corner. The label's background swaps between a focused and a normal image as focus
 * changes. The owning dialog sets the check icon's visibility separately through animateFocus, so
 * the focused option and the checked option can differ.
 */
package com.ralnenix.kalaok.tv.widget;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.ralnenix.common.ui.BitmapContainer;
import com.ralnenix.common.ui.DefaultTextView;
import com.ralnenix.common.ui.ImageWidget;
import com.ralnenix.common.ui.RelativeContainer;
import com.ralnenix.kalaok.tv.R;

final class EffectOptionView extends RelativeContainer {
    private ImageWidget checkIcon;
    private DefaultTextView label;
    final SoundEffectDialog owner;

    public EffectOptionView(SoundEffectDialog owner, Context context, String text) {
        super(context);
        this.owner = owner;
        enableFocus();
        this.label = new DefaultTextView(context);
        this.label.setSize(0x00000096, 0x0000004d);
        this.label.setTextLayout(17, 0x0000001e, -1);
        this.label.setBackgroundResource2(R.drawable.bt_bg);
        this.label.setText(text);
        addChild(this.label);
        this.checkIcon = new BitmapContainer(context);
        this.checkIcon.setSize(0x00000028, 0x00000028);
        this.checkIcon.setBackgroundResource2(R.drawable.karaoke_tv_tyt_xz);
        addChildWithRules(this.checkIcon, RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.ALIGN_PARENT_RIGHT);
    }

    /**
     * Only shows or hides the check icon, and it neither moves focus nor animates anything.
     */
    public final void animateFocus(boolean checked) {
        this.checkIcon.setVisible(checked);
    }

    /**
     * Swaps the label background first and then passes the event on to RelativeContainer's own
     * focus handling.
     */
    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            this.label.setBackgroundResource2(R.drawable.bt_focuse);
        } else {
            this.label.setBackgroundResource2(R.drawable.bt_bg);
        }
        super.onFocusChange(view, hasFocus);
    }
}
