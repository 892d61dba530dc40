/*
 * Click handler set on the whole panel; a click that reaches it slides the panel out through
 * hideWithAnimation.
 */
package com.ralnenix.karaoke.tv.gift;

import android.view.View;

final class HideClickListener
        implements View.OnClickListener
{
    final GiftPanel panel;

    HideClickListener(GiftPanel panel)
    {
        this.panel = panel;
    }

    @Override
    public final void onClick(View view)
    {
        this.panel.hideWithAnimation();
    }
}
