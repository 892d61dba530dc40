/*
 * Click handler for the panel's title-bar text button; its onClick body is empty, so a click there
 * changes nothing.
 */
package com.ralnenix.karaoke.tv.gift;

import android.view.View;

final class DefaultClickListener
        implements View.OnClickListener
{
    final GiftPanel panel;

    DefaultClickListener(GiftPanel panel)
    {
        this.panel = panel;
    }

    @Override
    public final void onClick(View view)
    {
    }
}
