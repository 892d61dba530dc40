/*
 * Text button for the play control panel that keeps its own focus look: the constructor applies
 * the unfocused background drawable, and each focus change swaps between the focused and unfocused
 * drawables after the superclass has handled the event.
 */
package com.ralnenix.common.play.ugc;

import android.content.Context;
import android.view.View;

import com.ralnenix.common.ui.DefaultTextView;
import com.ralnenix.kalaok.tv.R;

/**
 * 控制面板按钮
 */
public final class ControlButton extends DefaultTextView {

    final PlayControlView panel;
    
    public ControlButton(PlayControlView viewGroup, Context context) {
        super(context);
        this.panel = viewGroup;
        setBackgroundResource2(R.drawable.karaoke_tv_ugc_anbj_wdj);
        setTextLayout(17, 30, 0xffffffff);
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        super.onFocusChange(v, hasFocus);

        if (hasFocus) {
            setBackgroundResource2(R.drawable.karaoke_tv_ugc_anbj_dj);
        } else {
            setBackgroundResource2(R.drawable.karaoke_tv_ugc_anbj_wdj);
        }
    }
}
