/*
 * Keeps the slot views of one gift page. GiftPagerAdapter stores it as the page layout's tag, so a
 * cached page can be rebound and SendGiftConfirmListener can reach slot1.
 */
package com.ralnenix.karaoke.tv.gift;

final class GiftPageHolder
{
    GiftSlotViews slot1;
    GiftSlotViews slot2;
    GiftSlotViews slot3;
    GiftSlotViews slot4;
    GiftSlotViews slot5;
    GiftSlotViews slot6;
    final GiftPanel panel;

    GiftPageHolder(GiftPanel panel)
    {
        this.panel = panel;
    }
}
