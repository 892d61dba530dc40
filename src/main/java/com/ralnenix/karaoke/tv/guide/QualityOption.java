/*
 * One selectable quality tile: a 370 by 185 label over a background panel, plus a 60-square check
 * mark whose visibility shows the stored choice. The tile's own background switches between
 * focused and unfocused drawables on focus change, separately from the check mark.
 */
package com.ralnenix.karaoke.tv.guide;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.ralnenix.common.ui.DefaultTextView;
import com.ralnenix.common.ui.ImageWidget;
import com.ralnenix.common.ui.RelativeContainer;
import com.ralnenix.kalaok.tv.R;

final class QualityOption extends RelativeContainer {
    final QualityPage owner;
    private DefaultTextView titleText;
    private ImageWidget selectedMark;

    public QualityOption(QualityPage page, Context context, String label) {
        super(context);
        owner = page;
        setBackgroundResource2(R.drawable.karaoke_tv_focus_tm);
        titleText = new DefaultTextView(context);
        titleText.setSize(370, 185);
        titleText.setTextLayout(Gravity.CENTER, 36, 0xFFFFFFFF);
        titleText.setText(label);
        addChild(titleText);
        titleText.setBackgroundResource2(R.drawable.karaoke_tv_lb_bj);
        selectedMark = new ImageWidget(context);
        // A mark at 310, 125 with size 60 ends at 370 by 185, flush with the label's bottom-right
        // corner.
        selectedMark.setMarginsAndSize(310, 125, 60, 60);
        selectedMark.setBackgroundResource2(R.drawable.karaoke_tv_gx);
        addChild(selectedMark);
    }

    /**
     * Only shows or hides the check mark; no animation is started here.
     * QualityPage.refreshSelection calls it for every tile.
     */
    public final void animateFocus(boolean visible) {
        selectedMark.setVisible(visible);
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            setBackgroundResource2(R.drawable.karaoke_tv_focus);
        } else {
            setBackgroundResource2(R.drawable.karaoke_tv_focus_tm);
        }
        super.onFocusChange(view, hasFocus);
    }
}
