/*
 * Supplies the gift pager's pages, six gifts to a page in two rows of three cells, and caches
 * every page view in the panel's pageViews list. instantiateItem either matches a cached page by
 * view id or builds a new one, binds it through GiftPanel.bindGiftSlot and appends it; destroyItem
 * only detaches a page from the pager. Each lookup by position treats position as a list index. So
 * page n must sit at index n of pageViews, which holds while pages are first built in position
 * order.
 */
package com.ralnenix.karaoke.tv.gift;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnenix.common.ui.BitmapContainer;
import com.ralnenix.common.ui.RelativeContainer;
import com.ralnenix.common.ui.TextContainer;
import com.ralnenix.common.ui.UiComponent;
import com.ralnenix.kalaok.tv.R;
import com.ralnenix.kalaok.util.DisplayUtils;

/**
 * Each cell it builds gets a SendGiftClickListener holding the gift's overall index in
 * panel.gifts, so a tap resolves to one gift no matter which page it is on.
 */
final class GiftPagerAdapter extends PagerAdapter {
    /**
     * Source of the gift list, the page cache and the context used for every view built here.
     */
    final GiftPanel panel;

    GiftPagerAdapter(GiftPanel panel_) {
        super();
        panel = panel_;
    }

    /**
     * Detaches the page but leaves it in pageViews, so the same view, with its holder tag and
     * bound slots, comes back when the pager needs the page again. The view is taken from the list
     * index equal to position.
     */
    @Override
    public final void destroyItem(ViewGroup group, int position, Object obj) {
        ((ViewPager)group).removeView((View)panel.pageViews.get(position));
    }

    /**
     * Rounds up to whole pages. For example, 13 gifts give (13 + 5) / 6 = 3 pages, 12 gifts give
     * 17 / 6 = 2 pages, and an empty list gives 0 pages, so no page is ever requested.
     */
    @Override
    public final int getCount() {
        return (panel.gifts.size() + 5) / 6;
    }

    /**
     * Returns the page view itself as the pager's key object, which isViewFromObject then matches
     * by identity. A cached page is recognised by its view id, which equals the position it was
     * built for.
     */
    @Override
    public final Object instantiateItem(ViewGroup viewGroup, int position)
    {
        // Set once a cached page matches, so the build branch is skipped.
        boolean found = false;
        int index = 0;

        GiftPageHolder holder;
        LinearLayout topRow;
        LinearLayout bottomRow;
        // first to sixth hold the overall gift indexes of the page's six cells. Any index at or
        // past gifts.size() leaves its cell out when building, or unbound when reusing.
        int first;
        int second;
        int third;
        int fourth;
        int fifth;
        int sixth;
        // A page built before is reused and its six slots are bound again
        while (index < panel.pageViews.size()) {
            // View ids double as page positions, because a new page's id is set to its position
            // before it is cached.
            if (((View)panel.pageViews.get(index)).getId() == position) {
                // The holder kept as the page's tag gives the slot views without searching the
                // view tree.
                GiftPageHolder cachedHolder = (GiftPageHolder)((View)panel.pageViews.get(index)).getTag();
                // first comes from the list index, not from position; the two agree only while
                // page n is stored at index n. For page 2, first is 12 and the slots cover gifts
                // 12 to 17.
                first = index * 6;
                // A slot is rebound only if its gift still exists. With 13 gifts, page 2 rebinds
                // slot1 alone; binding rewrites image, name and price from the current list.
                if (first < panel.gifts.size())
                    panel.bindGiftSlot(first, cachedHolder.slot1);
                second = first + 1;
                if (second < panel.gifts.size())
                    panel.bindGiftSlot(second, cachedHolder.slot2);
                third = second + 1;
                if (third < panel.gifts.size())
                    panel.bindGiftSlot(third, cachedHolder.slot3);
                fourth = third + 1;
                if (fourth < panel.gifts.size())
                    panel.bindGiftSlot(fourth, cachedHolder.slot4);
                fifth = fourth + 1;
                if (fifth < panel.gifts.size())
                    panel.bindGiftSlot(fifth, cachedHolder.slot5);
                sixth = fifth + 1;
                if (sixth < panel.gifts.size())
                    panel.bindGiftSlot(sixth, cachedHolder.slot6);
                // The scan stops at the first page whose id matches.
                found = true;
                break;
            }
            index++;
        }

        // Builds the page from scratch: a vertical layout holding two horizontal rows, with one
        // cell for each gift this page covers.
        if (!found) {
            // Slots stay null for cells past the end of the list. slot1 is always set, because for
            // any position below getCount, position × 6 is below gifts.size().
            holder = new GiftPageHolder(panel);
            LinearLayout pageLayout = new LinearLayout(panel.getContext2());
            // Orientation 1 is vertical, so the page stacks the top row over the bottom row.
            pageLayout.setOrientation(1);
            topRow = new LinearLayout(panel.getContext2());
            // Orientation 0 is horizontal, so cells in a row sit side by side.
            topRow.setOrientation(0);
            // The top row goes into the page first; the bottom row is added only after all its
            // cells exist.
            pageLayout.addView(topRow);
            // Page position times six gives the first gift; page 1 covers gifts 6 to 11 as first
            // to sixth.
            first = position * 6;
            second = first + 1;
            third = second + 1;
            fourth = third + 1;
            fifth = fourth + 1;
            sixth = fifth + 1;
            // Gifts fill the grid column by column. first, third and fifth go to the top row, and
            // second, fourth and sixth go to the bottom row. So on page 0, column 0 shows gifts 0
            // and 1, column 1 shows gifts 2 and 3, and column 2 shows gifts 4 and 5.
            if (first < panel.gifts.size()) {
                // The slot object exists only when its gift does, and it is created before its
                // views so that they can be stored in it as they are built.
                holder.slot1 = new GiftSlotViews(panel);
                GiftSlotViews slot = holder.slot1;
                // The outer cell carries the tags and the click listener; the inner container has
                // a fixed size of 362 by 430 and holds the views.
                RelativeContainer cell = new RelativeContainer(panel.getContentView().getContext());
                RelativeContainer cellContent = new RelativeContainer(panel.getContentView().getContext());
                cellContent.setSize(362, 430);
                cell.addChild((UiComponent)cellContent);
                slot.giftImage = new BitmapContainer(panel.getContentView().getContext());
                // The image carries the gift's overall index as its tag.
                slot.giftImage.setTag2(Integer.valueOf(first));
                // Image and spinner share the 46-unit top margin and are placed alike. The spinner
                // is added after the image, so it is drawn over the image area.
                slot.giftImage.setSize(340, 239);
                slot.giftImage.topMarginUnits = DisplayUtils.scaleSize(panel.getContentView().getContext(), 46);
                cellContent.addChildWithGravity(slot.giftImage, 14);
                slot.spinner = new SpinnerView(panel.getContentView().getContext());
                slot.spinner.setSize(239, 239);
                // Only gift 0 of the whole list starts with its spinner shown (0). On page 0 first
                // is 0, while on every later page first is at least 6, so that spinner starts
                // hidden (8).
                if (first == 0)
                    slot.spinner.setVisibility2(0);
                else
                    slot.spinner.setVisibility2(8);
                slot.spinner.topMarginUnits = DisplayUtils.scaleSize(panel.getContentView().getContext(), 46);
                cellContent.addChildWithGravity(slot.spinner, 14);
                slot.nameLabel = new TextContainer(panel.getContentView().getContext());
                slot.nameLabel.setSize(-1, -2);
                // The name label gets the dark_grey color both directly and through setTextLayout;
                // the price label gets it only through setTextLayout.
                slot.nameLabel.setTextColor(panel.getContentView().getContext().getResources().getColor(R.color.dark_grey));
                slot.nameLabel.setTextLayout(1, 47, DisplayUtils.getColor(panel.getContentView().getContext(), R.color.dark_grey));
                // The name sits 302 units from the top and the price 365 units. Both are below the
                // image, which starts at 46 and is 239 tall, ending at 285.
                slot.nameLabel.topMarginUnits = DisplayUtils.scaleSize(panel.getContentView().getContext(), 302);
                cellContent.addChildWithGravity(slot.nameLabel, 14);
                slot.priceLabel = new TextContainer(panel.getContentView().getContext());
                slot.priceLabel.setSize(-1, -2);
                slot.priceLabel.topMarginUnits = DisplayUtils.scaleSize(panel.getContentView().getContext(), 365);
                slot.priceLabel.setTextLayout(1, 34, DisplayUtils.getColor(panel.getContentView().getContext(), R.color.dark_grey));
                cellContent.addChildWithGravity(slot.priceLabel, 14);
                // Binding must come after the image, labels and spinner are assigned, because
                // bindGiftSlot writes the image URL, name and price into them and may advance the
                // spinner.
                panel.bindGiftSlot(first, slot);
                // The cell carries its slot views as a tag.
                cell.setTag2(slot);
                // The listener gets the overall gift index, which it uses to pick the gift from
                // panel.gifts and passes on as the page index for the confirm step.
                cell.setClickListener(new SendGiftClickListener(panel, first));
                // setTag3 stores the gift index again, paired with the blue_high drawable id.
                cell.setTag3(R.drawable.blue_high, Integer.valueOf(first));
                // A 3-unit line along the bottom of the cell; width -1 is MATCH_PARENT.
                TextView bottomLine = new TextView(panel.getContentView().getContext());
                RelativeLayout.LayoutParams bottomLineParams = new RelativeLayout.LayoutParams(-1, DisplayUtils.scaleSize(panel.getContentView().getContext(), 3));
                // Rule 12 is ALIGN_PARENT_BOTTOM, which pins the line to the bottom edge of the
                // 430-tall cell.
                bottomLineParams.addRule(12);
                bottomLine.setLayoutParams(bottomLineParams);
                bottomLine.setBackgroundColor(DisplayUtils.getColor(panel.getContentView().getContext(), R.color.separate_line_b2b2b2));
                cellContent.attachView(bottomLine);
                // Top row, column 0.
                topRow.addView(cell.getContentView());
                // A vertical separator 3 units wide and 430 tall, matching the cell height,
                // divides column 0 from column 1.
                TextView separator = new TextView(panel.getContentView().getContext());
                LinearLayout.LayoutParams separatorParams = new LinearLayout.LayoutParams(DisplayUtils.scaleSize(panel.getContentView().getContext(), 3), DisplayUtils.scaleSize(panel.getContentView().getContext(), 430));
                separator.setBackgroundColor(DisplayUtils.getColor(panel.getContentView().getContext(), R.color.separate_line_b2b2b2));
                separator.setLayoutParams(separatorParams);
                topRow.addView(separator);
            }
            // The bottom row is filled by second, fourth and sixth.
            bottomRow = new LinearLayout(panel.getContext2());
            bottomRow.setOrientation(0);
            // second sits below first in column 0. On a page with a single gift, such as gift 12
            // of 13, this block is skipped and the bottom row stays empty.
            if (second < panel.gifts.size()) {
                holder.slot2 = new GiftSlotViews(panel);
                GiftSlotViews slot = holder.slot2;
                RelativeContainer cell = new RelativeContainer(panel.getContentView().getContext());
                RelativeContainer cellContent = new RelativeContainer(panel.getContentView().getContext());
                cellContent.setSize(362, 430);
                cell.addChild((UiComponent)cellContent);
                slot.giftImage = new BitmapContainer(panel.getContentView().getContext());
                slot.giftImage.setTag2(Integer.valueOf(second));
                slot.giftImage.setSize(340, 239);
                slot.giftImage.topMarginUnits = DisplayUtils.scaleSize(panel.getContentView().getContext(), 46);
                cellContent.addChildWithGravity(slot.giftImage, 14);
                slot.spinner = new SpinnerView(panel.getContentView().getContext());
                slot.spinner.setSize(239, 239);
                // From second on, the index is at least 1, so this spinner and the ones in the
                // remaining cells always start hidden.
                if (second == 0)
                    slot.spinner.setVisibility2(0);
                else
                    slot.spinner.setVisibility2(8);
                slot.spinner.topMarginUnits = DisplayUtils.scaleSize(panel.getContentView().getContext(), 46);
                cellContent.addChildWithGravity(slot.spinner, 14);
                slot.nameLabel = new TextContainer(panel.getContentView().getContext());
                slot.nameLabel.setSize(-1, -2);
                slot.nameLabel.setTextColor(panel.getContentView().getContext().getResources().getColor(R.color.dark_grey));
                slot.nameLabel.setTextLayout(1, 47, DisplayUtils.getColor(panel.getContentView().getContext(), R.color.dark_grey));
                slot.nameLabel.topMarginUnits = DisplayUtils.scaleSize(panel.getContentView().getContext(), 302);
                cellContent.addChildWithGravity(slot.nameLabel, 14);
                slot.priceLabel = new TextContainer(panel.getContentView().getContext());
                slot.priceLabel.setSize(-1, -2);
                slot.priceLabel.topMarginUnits = DisplayUtils.scaleSize(panel.getContentView().getContext(), 365);
                slot.priceLabel.setTextLayout(1, 34, DisplayUtils.getColor(panel.getContentView().getContext(), R.color.dark_grey));
                cellContent.addChildWithGravity(slot.priceLabel, 14);
                panel.bindGiftSlot(second, slot);
                cell.setTag2(slot);
                // Tapping this cell opens the send dialog for gift second, for example gift 7 on
                // page 1.
                cell.setClickListener(new SendGiftClickListener(panel, second));
                cell.setTag3(R.drawable.blue_high, Integer.valueOf(second));
                TextView bottomLine = new TextView(panel.getContentView().getContext());
                RelativeLayout.LayoutParams bottomLineParams = new RelativeLayout.LayoutParams(-1, DisplayUtils.scaleSize(panel.getContentView().getContext(), 3));
                bottomLineParams.addRule(12);
                bottomLine.setLayoutParams(bottomLineParams);
                bottomLine.setBackgroundColor(DisplayUtils.getColor(panel.getContentView().getContext(), R.color.separate_line_b2b2b2));
                cellContent.attachView(bottomLine);
                // Bottom row, column 0, under the first gift.
                bottomRow.addView(cell.getContentView());
                TextView separator = new TextView(panel.getContentView().getContext());
                LinearLayout.LayoutParams separatorParams = new LinearLayout.LayoutParams(DisplayUtils.scaleSize(panel.getContentView().getContext(), 3), DisplayUtils.scaleSize(panel.getContentView().getContext(), 430));
                separator.setBackgroundColor(DisplayUtils.getColor(panel.getContentView().getContext(), R.color.separate_line_b2b2b2));
                separator.setLayoutParams(separatorParams);
                // The bottom row has its own separator after each of its first two cells, so the
                // bottom cells line up under the top ones.
                bottomRow.addView(separator);
            }
            // third opens column 1 of the top row, right after the first gift's separator; on page
            // 1 it is gift 8.
            if (third < panel.gifts.size()) {
                holder.slot3 = new GiftSlotViews(panel);
                GiftSlotViews slot = holder.slot3;
                RelativeContainer cell = new RelativeContainer(panel.getContentView().getContext());
                RelativeContainer cellContent = new RelativeContainer(panel.getContentView().getContext());
                cellContent.setSize(362, 430);
                cell.addChild((UiComponent)cellContent);
                slot.giftImage = new BitmapContainer(panel.getContentView().getContext());
                slot.giftImage.setTag2(Integer.valueOf(third));
                slot.giftImage.setSize(340, 239);
                slot.giftImage.topMarginUnits = DisplayUtils.scaleSize(panel.getContentView().getContext(), 46);
                cellContent.addChildWithGravity(slot.giftImage, 14);
                slot.spinner = new SpinnerView(panel.getContentView().getContext());
                slot.spinner.setSize(239, 239);
                if (third == 0)
                    slot.spinner.setVisibility2(0);
                else
                    slot.spinner.setVisibility2(8);
                slot.spinner.topMarginUnits = DisplayUtils.scaleSize(panel.getContentView().getContext(), 46);
                cellContent.addChildWithGravity(slot.spinner, 14);
                slot.nameLabel = new TextContainer(panel.getContentView().getContext());
                slot.nameLabel.setSize(-1, -2);
                slot.nameLabel.setTextColor(panel.getContentView().getContext().getResources().getColor(R.color.dark_grey));
                slot.nameLabel.setTextLayout(1, 47, DisplayUtils.getColor(panel.getContentView().getContext(), R.color.dark_grey));
                slot.nameLabel.topMarginUnits = DisplayUtils.scaleSize(panel.getContentView().getContext(), 302);
                cellContent.addChildWithGravity(slot.nameLabel, 14);
                slot.priceLabel = new TextContainer(panel.getContentView().getContext());
                slot.priceLabel.setSize(-1, -2);
                slot.priceLabel.topMarginUnits = DisplayUtils.scaleSize(panel.getContentView().getContext(), 365);
                slot.priceLabel.setTextLayout(1, 34, DisplayUtils.getColor(panel.getContentView().getContext(), R.color.dark_grey));
                cellContent.addChildWithGravity(slot.priceLabel, 14);
                panel.bindGiftSlot(third, slot);
                cell.setTag2(slot);
                cell.setClickListener(new SendGiftClickListener(panel, third));
                cell.setTag3(R.drawable.blue_high, Integer.valueOf(third));
                TextView bottomLine = new TextView(panel.getContentView().getContext());
                RelativeLayout.LayoutParams bottomLineParams = new RelativeLayout.LayoutParams(-1, DisplayUtils.scaleSize(panel.getContentView().getContext(), 3));
                bottomLineParams.addRule(12);
                bottomLine.setLayoutParams(bottomLineParams);
                bottomLine.setBackgroundColor(DisplayUtils.getColor(panel.getContentView().getContext(), R.color.separate_line_b2b2b2));
                cellContent.attachView(bottomLine);
                // Appended to the top row after the first cell and its separator.
                topRow.addView(cell.getContentView());
                TextView separator = new TextView(panel.getContentView().getContext());
                LinearLayout.LayoutParams separatorParams = new LinearLayout.LayoutParams(DisplayUtils.scaleSize(panel.getContentView().getContext(), 3), DisplayUtils.scaleSize(panel.getContentView().getContext(), 430));
                separator.setBackgroundColor(DisplayUtils.getColor(panel.getContentView().getContext(), R.color.separate_line_b2b2b2));
                separator.setLayoutParams(separatorParams);
                topRow.addView(separator);
            }
            // fourth is the bottom cell of column 1, for example gift 9 on page 1; with 10 gifts
            // in all, page 1 stops after this cell.
            if (fourth < panel.gifts.size()) {
                holder.slot4 = new GiftSlotViews(panel);
                GiftSlotViews slot = holder.slot4;
                RelativeContainer cell = new RelativeContainer(panel.getContentView().getContext());
                RelativeContainer cellContent = new RelativeContainer(panel.getContentView().getContext());
                cellContent.setSize(362, 430);
                cell.addChild((UiComponent)cellContent);
                slot.giftImage = new BitmapContainer(panel.getContentView().getContext());
                slot.giftImage.setTag2(Integer.valueOf(fourth));
                slot.giftImage.setSize(340, 239);
                slot.giftImage.topMarginUnits = DisplayUtils.scaleSize(panel.getContentView().getContext(), 46);
                cellContent.addChildWithGravity(slot.giftImage, 14);
                slot.spinner = new SpinnerView(panel.getContentView().getContext());
                slot.spinner.setSize(239, 239);
                if (fourth == 0)
                    slot.spinner.setVisibility2(0);
                else
                    slot.spinner.setVisibility2(8);
                slot.spinner.topMarginUnits = DisplayUtils.scaleSize(panel.getContentView().getContext(), 46);
                cellContent.addChildWithGravity(slot.spinner, 14);
                slot.nameLabel = new TextContainer(panel.getContentView().getContext());
                slot.nameLabel.setSize(-1, -2);
                slot.nameLabel.setTextColor(panel.getContentView().getContext().getResources().getColor(R.color.dark_grey));
                slot.nameLabel.setTextLayout(1, 47, DisplayUtils.getColor(panel.getContentView().getContext(), R.color.dark_grey));
                slot.nameLabel.topMarginUnits = DisplayUtils.scaleSize(panel.getContentView().getContext(), 302);
                cellContent.addChildWithGravity(slot.nameLabel, 14);
                slot.priceLabel = new TextContainer(panel.getContentView().getContext());
                slot.priceLabel.setSize(-1, -2);
                slot.priceLabel.topMarginUnits = DisplayUtils.scaleSize(panel.getContentView().getContext(), 365);
                slot.priceLabel.setTextLayout(1, 34, DisplayUtils.getColor(panel.getContentView().getContext(), R.color.dark_grey));
                cellContent.addChildWithGravity(slot.priceLabel, 14);
                panel.bindGiftSlot(fourth, slot);
                cell.setTag2(slot);
                cell.setClickListener(new SendGiftClickListener(panel, fourth));
                cell.setTag3(R.drawable.blue_high, Integer.valueOf(fourth));
                TextView bottomLine = new TextView(panel.getContentView().getContext());
                RelativeLayout.LayoutParams bottomLineParams = new RelativeLayout.LayoutParams(-1, DisplayUtils.scaleSize(panel.getContentView().getContext(), 3));
                bottomLineParams.addRule(12);
                bottomLine.setLayoutParams(bottomLineParams);
                bottomLine.setBackgroundColor(DisplayUtils.getColor(panel.getContentView().getContext(), R.color.separate_line_b2b2b2));
                cellContent.attachView(bottomLine);
                // Bottom row, column 1, under the third gift.
                bottomRow.addView(cell.getContentView());
                TextView separator = new TextView(panel.getContentView().getContext());
                LinearLayout.LayoutParams separatorParams = new LinearLayout.LayoutParams(DisplayUtils.scaleSize(panel.getContentView().getContext(), 3), DisplayUtils.scaleSize(panel.getContentView().getContext(), 430));
                separator.setBackgroundColor(DisplayUtils.getColor(panel.getContentView().getContext(), R.color.separate_line_b2b2b2));
                separator.setLayoutParams(separatorParams);
                bottomRow.addView(separator);
            }
            // fifth closes the top row in column 2, for example gift 4 on page 0.
            if (fifth < panel.gifts.size()) {
                holder.slot5 = new GiftSlotViews(panel);
                GiftSlotViews slot = holder.slot5;
                RelativeContainer cell = new RelativeContainer(panel.getContentView().getContext());
                RelativeContainer cellContent = new RelativeContainer(panel.getContentView().getContext());
                cellContent.setSize(362, 430);
                cell.addChild((UiComponent)cellContent);
                slot.giftImage = new BitmapContainer(panel.getContentView().getContext());
                slot.giftImage.setTag2(Integer.valueOf(fifth));
                slot.giftImage.setSize(340, 239);
                slot.giftImage.topMarginUnits = DisplayUtils.scaleSize(panel.getContentView().getContext(), 46);
                cellContent.addChildWithGravity(slot.giftImage, 14);
                slot.spinner = new SpinnerView(panel.getContentView().getContext());
                slot.spinner.setSize(239, 239);
                if (fifth == 0)
                    slot.spinner.setVisibility2(0);
                else
                    slot.spinner.setVisibility2(8);
                slot.spinner.topMarginUnits = DisplayUtils.scaleSize(panel.getContentView().getContext(), 46);
                cellContent.addChildWithGravity(slot.spinner, 14);
                slot.nameLabel = new TextContainer(panel.getContentView().getContext());
                slot.nameLabel.setSize(-1, -2);
                slot.nameLabel.setTextColor(panel.getContentView().getContext().getResources().getColor(R.color.dark_grey));
                slot.nameLabel.setTextLayout(1, 47, DisplayUtils.getColor(panel.getContentView().getContext(), R.color.dark_grey));
                slot.nameLabel.topMarginUnits = DisplayUtils.scaleSize(panel.getContentView().getContext(), 302);
                cellContent.addChildWithGravity(slot.nameLabel, 14);
                slot.priceLabel = new TextContainer(panel.getContentView().getContext());
                slot.priceLabel.setSize(-1, -2);
                slot.priceLabel.topMarginUnits = DisplayUtils.scaleSize(panel.getContentView().getContext(), 365);
                slot.priceLabel.setTextLayout(1, 34, DisplayUtils.getColor(panel.getContentView().getContext(), R.color.dark_grey));
                cellContent.addChildWithGravity(slot.priceLabel, 14);
                panel.bindGiftSlot(fifth, slot);
                cell.setTag2(slot);
                cell.setClickListener(new SendGiftClickListener(panel, fifth));
                cell.setTag3(R.drawable.blue_high, Integer.valueOf(fifth));
                TextView bottomLine = new TextView(panel.getContentView().getContext());
                RelativeLayout.LayoutParams bottomLineParams = new RelativeLayout.LayoutParams(-1, DisplayUtils.scaleSize(panel.getContentView().getContext(), 3));
                bottomLineParams.addRule(12);
                bottomLine.setLayoutParams(bottomLineParams);
                bottomLine.setBackgroundColor(DisplayUtils.getColor(panel.getContentView().getContext(), R.color.separate_line_b2b2b2));
                cellContent.attachView(bottomLine);
                // No separator follows this cell, because column 2 is the last one in the row.
                topRow.addView(cell.getContentView());
            }
            // sixth fills column 2 of the bottom row; on page 1 it is gift 11.
            if (sixth < panel.gifts.size()) {
                holder.slot6 = new GiftSlotViews(panel);
                GiftSlotViews slot = holder.slot6;
                RelativeContainer cell = new RelativeContainer(panel.getContentView().getContext());
                RelativeContainer cellContent = new RelativeContainer(panel.getContentView().getContext());
                cellContent.setSize(362, 430);
                cell.addChild((UiComponent)cellContent);
                slot.giftImage = new BitmapContainer(panel.getContentView().getContext());
                slot.giftImage.setTag2(Integer.valueOf(sixth));
                slot.giftImage.setSize(340, 239);
                slot.giftImage.topMarginUnits = DisplayUtils.scaleSize(panel.getContentView().getContext(), 46);
                cellContent.addChildWithGravity(slot.giftImage, 14);
                slot.spinner = new SpinnerView(panel.getContentView().getContext());
                slot.spinner.setSize(239, 239);
                if (sixth == 0)
                    slot.spinner.setVisibility2(0);
                else
                    slot.spinner.setVisibility2(8);
                slot.spinner.topMarginUnits = DisplayUtils.scaleSize(panel.getContentView().getContext(), 46);
                cellContent.addChildWithGravity(slot.spinner, 14);
                slot.nameLabel = new TextContainer(panel.getContentView().getContext());
                slot.nameLabel.setSize(-1, -2);
                slot.nameLabel.setTextColor(panel.getContentView().getContext().getResources().getColor(R.color.dark_grey));
                slot.nameLabel.setTextLayout(1, 47, DisplayUtils.getColor(panel.getContentView().getContext(), R.color.dark_grey));
                slot.nameLabel.topMarginUnits = DisplayUtils.scaleSize(panel.getContentView().getContext(), 302);
                cellContent.addChildWithGravity(slot.nameLabel, 14);
                slot.priceLabel = new TextContainer(panel.getContentView().getContext());
                slot.priceLabel.setSize(-1, -2);
                slot.priceLabel.topMarginUnits = DisplayUtils.scaleSize(panel.getContentView().getContext(), 365);
                slot.priceLabel.setTextLayout(1, 34, DisplayUtils.getColor(panel.getContentView().getContext(), R.color.dark_grey));
                cellContent.addChildWithGravity(slot.priceLabel, 14);
                panel.bindGiftSlot(sixth, slot);
                cell.setTag2(slot);
                cell.setClickListener(new SendGiftClickListener(panel, sixth));
                cell.setTag3(R.drawable.blue_high, Integer.valueOf(sixth));
                TextView bottomLine = new TextView(panel.getContentView().getContext());
                RelativeLayout.LayoutParams bottomLineParams = new RelativeLayout.LayoutParams(-1, DisplayUtils.scaleSize(panel.getContentView().getContext(), 3));
                bottomLineParams.addRule(12);
                bottomLine.setLayoutParams(bottomLineParams);
                bottomLine.setBackgroundColor(DisplayUtils.getColor(panel.getContentView().getContext(), R.color.separate_line_b2b2b2));
                cellContent.attachView(bottomLine);
                // Like the top row, the bottom row ends at its last cell without a separator.
                bottomRow.addView(cell.getContentView());
            }
            // The bottom row goes under the top row even when it holds no cells.
            pageLayout.addView(bottomRow);
            // The id is the key that the reuse scan compares with position.
            pageLayout.setId(position);
            // The holder tag is read back both when the page is reused and by
            // SendGiftConfirmListener.
            pageLayout.setTag(holder);
            // The page is appended at index pageViews.size(), so the get by position below finds
            // it only if that index equals position.
            panel.pageViews.add(pageLayout);
        }
        ((ViewPager)viewGroup).addView((View)panel.pageViews.get(position));
        // Returns the same view just attached, so isViewFromObject pairs it with itself.
        return panel.pageViews.get(position);
    }

    @Override
    public final boolean isViewFromObject(View view, Object object)
    {
        // Identity comparison, because instantiateItem returns the page view itself as the key.
        return view == object;
    }
}
