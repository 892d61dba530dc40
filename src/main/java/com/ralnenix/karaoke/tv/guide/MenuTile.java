/*
 * A focusable menu cell that shows a centred icon and a bottom-aligned label. Its background swaps
 * between a focused and an unfocused drawable whenever focus changes.
 */
package com.ralnenix.karaoke.tv.guide;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import com.ralnenix.common.ui.ImageWidget;
import com.ralnenix.common.ui.RelativeContainer;
import com.ralnenix.common.ui.TextContainer;
import com.ralnenix.kalaok.tv.R;

public final class MenuTile extends RelativeContainer {
    ImageWidget image;
    TextContainer label;
    final MainMenuPage owner;

    public MenuTile(MainMenuPage page, Context ctx) {
        super(ctx);
        owner = page;
        image = new ImageWidget(ctx);
        // The -1 width and height equal Android's MATCH_PARENT constant.
        image.setSize(-1, -1);
        label = new TextContainer(ctx);
        label.setTextLayout(Gravity.CENTER_HORIZONTAL, 30, 0xffffffff);
        label.setSize(200, 100);
        // The label is 200 by 100, centred horizontally and raised 20 above the tile's bottom
        // edge.
        label.setBottomMargin(20);
        setBackgroundResource2(R.drawable.karaoke_tv_focus_tm);
        addChildWithGravity(image, RelativeLayout.CENTER_IN_PARENT);
        addChildWithRules(label, RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.ALIGN_PARENT_BOTTOM);
    }

    public final void setImage(Drawable drawable) {
        image.setDrawable(drawable);
    }

    @Override
    public final void onFocusChange(View view, boolean z) {
        if (z) {
            // The background swap runs first, and super.onFocusChange is still called afterwards
            // so the base class's focus handling is kept.
            setBackgroundResource2(R.drawable.karaoke_tv_focus);
        } else {
            setBackgroundResource2(R.drawable.karaoke_tv_focus_tm);
        }
        super.onFocusChange(view, z);
    }
}
