/*
 * Moves the shared focusView frame over whichever bound view gains focus, 14 pixels larger on
 * every side, and hides it when focus is lost.
 */
package com.ralnenix.common.work;

import android.view.View;
import android.widget.RelativeLayout;

/**
 * 焦点框监听器
 */
final class FocusBorderListener implements View.OnFocusChangeListener {
    final WorkPlayBase owner;

    FocusBorderListener(WorkPlayBase playbackfragment) {
        owner = playbackfragment;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (owner.focusView != null) if (hasFocus) {
            int location[] = new int[2];
            // Window coordinates are used directly as margins, so the frame lines up when its
            // RelativeLayout parent starts at the window origin. For example, a 300x150 view at
            // (100,200) gives margins 86,186 and a size of 328x178.
            view.getLocationInWindow(location);
            RelativeLayout.LayoutParams layoutparams = (RelativeLayout.LayoutParams) owner.focusView
                    .getLayoutParams();
            layoutparams.leftMargin = location[0] - 14;
            layoutparams.topMargin = location[1] - 14;
            layoutparams.width = 28 + view.getWidth();
            layoutparams.height = 28 + view.getHeight();
            owner.focusView.setLayoutParams(layoutparams);
            owner.focusView.setVisibility(View.VISIBLE);
        } else {
            owner.focusView.setVisibility(View.GONE);
        }
    }
}
