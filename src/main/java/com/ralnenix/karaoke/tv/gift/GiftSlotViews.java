/*
 * Holds the views of one gift cell, so that bindGiftSlot and the confirm step can reach them after
 * the cell is built.
 */
package com.ralnenix.karaoke.tv.gift;

import com.ralnenix.common.ui.BitmapContainer;
import com.ralnenix.common.ui.TextContainer;

public final class GiftSlotViews
{
    BitmapContainer giftImage;
    TextContainer nameLabel;
    SpinnerView spinner;
    TextContainer priceLabel;
    final GiftPanel panel;

    public GiftSlotViews(GiftPanel panel)
    {
        this.panel = panel;
    }
}
