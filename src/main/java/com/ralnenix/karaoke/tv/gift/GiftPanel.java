/*
 * Bottom panel that shows the gift list in a pager with one indicator dot per page and lets the
 * user pick a gift to send. setGifts swaps in a new list, a new GiftPagerAdapter and a new row of
 * dots; the adapter calls bindGiftSlot to fill each cell, and onPageSelected recolours the dots.
 * Clicking the panel hides it through hideWithAnimation, which blocks clicks until the slide-out
 * ends. The send listeners read userId and userName, falling back on dataSource.
 */
package com.ralnenix.karaoke.tv.gift;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.ralnenix.common.particle.GiftItem;
import com.ralnenix.common.ui.LinearContainer;
import com.ralnenix.common.ui.PagerView;
import com.ralnenix.common.ui.RelativeContainer;
import com.ralnenix.common.ui.TextContainer;
import com.ralnenix.kalaok.tv.R;
import com.ralnenix.kalaok.util.DisplayUtils;

import java.util.ArrayList;

public final class GiftPanel extends RelativeContainer
        implements ViewPager.OnPageChangeListener {
    Context context;
    TextContainer titleView;
    private TextContainer refreshButton;
    private PagerView pageGrid;
    private GiftPagerAdapter adapter;
    private LinearContainer indicatorLayout;
    /**
     * Starts empty and is replaced by setGifts. Its size decides the page count and whether the
     * panel may be shown.
     */
    ArrayList gifts;
    /**
     * 0 means no receiver is chosen here, and the send listeners then take the user id from
     * dataSource.
     */
    int userId;
    /**
     * null means the receiver's nickname comes from dataSource.
     */
    String userName;
    GiftDataSource dataSource;
    /**
     * Creation time, used once to catch the first spinner up to real time.
     */
    private long startTime;
    /**
     * Page views indexed by page position, filled by GiftPagerAdapter and kept when the pager
     * destroys a page.
     */
    public ArrayList pageViews;
    /**
     * Stays true until gift 0 has been bound once, so the catch-up runs at most once per panel.
     */
    boolean firstPage;

    public GiftPanel(Context context) {
        super(context);
        this.gifts = new ArrayList();
        this.startTime = System.currentTimeMillis();
        this.pageViews = new ArrayList();
        this.firstPage = true;
        this.context = context;
        // Starts hidden; hide requests are never blocked by the visibility guard.
        setVisibility2(8);
        // Any click that reaches the panel itself slides it out.
        setClickListener(new HideClickListener(this));
        LinearContainer contentLayout = new LinearContainer(context);
        contentLayout.setSize(-1, 1042);
        contentLayout.setVertical(true);
        addChildWithGravity(contentLayout, 12);
        RelativeContainer titleBar = new RelativeContainer(context);
        titleBar.setSize(-1, 100);
        titleBar.setBackgroundColor2(-370600);
        titleBar.setViewId(1);
        contentLayout.addChild(titleBar);
        this.titleView = new TextContainer(context);
        this.titleView.setMarginsAndSize(30, 0, -2, 100);
        this.titleView.setTextLayout(16, 57, -1);
        titleBar.addChild(this.titleView);
        this.refreshButton = new TextContainer(context);
        this.refreshButton.setSize(-2, 100);
        this.refreshButton.rightMarginUnits = DisplayUtils.scaleSize(context, 94);
        this.refreshButton.setTextLayout(16, 57, -1);
        this.refreshButton.setText(DisplayUtils.getString(context, R.string.live_quchongzhi));
        this.refreshButton.setViewId(25);
        this.refreshButton.setClickListener(new DefaultClickListener(this));
        titleBar.addChildWithGravity(this.refreshButton, 11);
        this.pageGrid = new PagerView(context);
        this.pageGrid.setSize(-1, 870);
        this.pageGrid.setBackgroundColor2(-1);
        contentLayout.addChild(this.pageGrid);
        RelativeContainer indicatorBar = new RelativeContainer(context);
        indicatorBar.setSize(-1, 67);
        indicatorBar.setBackgroundColor2(-1);
        this.indicatorLayout = new LinearContainer(context);
        this.indicatorLayout.setSize(-2, -2);
        indicatorBar.addChildWithGravity(this.indicatorLayout, 13);
        contentLayout.addChild(indicatorBar);
    }

    public final void setDataSource(GiftDataSource dataSource) {
        this.dataSource = dataSource;
    }

    /**
     * A 24 by 24 square with a 17-unit left gap, in the unselected dot colour.
     */
    private View createIndicatorDot() {
        View dot = new View(getContentView().getContext());
        dot.setBackgroundColor(-7895161);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DisplayUtils.scaleSize(getContentView().getContext(), 24), DisplayUtils.scaleSize(getContentView().getContext(), 24));
        params.leftMargin = DisplayUtils.scaleSize(getContentView().getContext(), 17);
        dot.setLayoutParams(params);
        return dot;
    }

    public final void setGifts(ArrayList newGifts) {
        // The old list is cleared before the new one is stored, so callers must pass a separate
        // list; passing the current one would empty it and give zero pages.
        ArrayList oldGifts = this.gifts;
        if (oldGifts != null)
            oldGifts.clear();
        this.gifts = newGifts;
        // A new adapter is attached on every call, and the panel listens for page changes to move
        // the highlighted dot.
        this.adapter = new GiftPagerAdapter(this);
        this.pageGrid.setAdapter2(this.adapter);
        this.pageGrid.setOnPageChangeListener2(this);
        this.indicatorLayout.removeAllChildren();
        // Six gifts per page
        int pageCount = (newGifts.size() + 5) / 6;
        for (int page = 0; page < pageCount; page++) {
            // Dot 0 starts highlighted because the pager opens at page 0.
            if (page == 0) {
                View dot = createIndicatorDot();
                dot.setBackgroundColor(DisplayUtils.getColor(getContentView().getContext(), R.color.main_btn_sel));
                this.indicatorLayout.attachView(dot);
            }
            else {
                this.indicatorLayout.attachView(createIndicatorDot());
            }
        }
        this.adapter.notifyDataSetChanged();
    }

    /**
     * index must be below gifts.size(). The slot's image, name label, price label and spinner must
     * already be assigned.
     */
    void bindGiftSlot(int index, GiftSlotViews slot)
    {
        GiftItem gift = (GiftItem)this.gifts.get(index);
        slot.giftImage.setImageUrl(gift.imageUrl);
        slot.nameLabel.setText(gift.itemName);
        // If gift 0 is first bound 6000 ms after creation, advance adds 6000 × 2.4 / 100 = 144
        // degrees to the spinner's angle.
        if ((index == 0) && (this.firstPage)) {
            // Catch up the first spinner with the time passed since the panel was created
            this.firstPage = false;
            long elapsed = System.currentTimeMillis() - this.startTime;
            slot.spinner.advance(elapsed);
        }
        // A price of 0 shows the live_mianfei text. Any other price shows the number followed by
        // the live_k_bi text, for example 50 followed by that string.
        if (gift.price == 0) {
            slot.priceLabel.setText(DisplayUtils.getString(getContentView().getContext(), R.string.live_mianfei));
        }
        else {
            slot.priceLabel.setText(gift.price + DisplayUtils.getString(getContentView().getContext(), R.string.live_k_bi));
        }
    }

    @Override
    public final void setVisible(boolean visible) {
        if (visible)
            setVisibility2(0);
        else
            setVisibility2(8);
    }

    /**
     * Hide requests always pass. A show request is dropped only when all three conditions hold, so
     * without a data source an empty panel can still appear.
     */
    @Override
    public final void setVisibility2(int visibility) {
        // An empty panel is not shown while a data source is set
        if ((this.gifts.size() == 0) && (visibility == 0) && (this.dataSource != null)) {
            return;
        }
        super.setVisibility2(visibility);
    }

    public final void hideWithAnimation() {
        // Clicks stay off until AnimationEndListener turns them back on at the end of the
        // slide-out.
        setClickable2(false);
        Animation animation = AnimationUtils.loadAnimation(getContentView().getContext(), R.anim.bottom_out);
        AnimationEndListener animationEndListener = new AnimationEndListener(this);
        // The listener is attached before the animation starts so that its end callback reaches
        // it.
        animation.setAnimationListener(animationEndListener);
        startAnimation2(animation);
        setVisibility2(8);
    }

    @Override
    public final void onPageScrollStateChanged(int state)
    {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
    }

    @Override
    public final void onPageSelected(int position)
    {
        // Dots were added one per page in order, so dot i belongs to page i. The selected page
        // gets main_btn_sel and all others get the unselected colour.
        for (int i = 0; i < this.indicatorLayout.countChildren(); i++) {
            if (i == position) {
                View selectedDot = this.indicatorLayout.getChild(i);
                int color = DisplayUtils.getColor(getContentView().getContext(), R.color.main_btn_sel);
                selectedDot.setBackgroundColor(color);
            }
            else {
                View dot = this.indicatorLayout.getChild(i);
                dot.setBackgroundColor(-7895161);
            }
            this.indicatorLayout.getChild(i).invalidate();
        }
    }
}
