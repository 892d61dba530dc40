/*
 * Lets the user pick a preferred MV download quality from three side-by-side QualityOption tiles.
 * A shared QualityClickListener writes the chosen level through AppConfig and calls
 * refreshSelection, which reads the level back and shows the check mark on the matching tile.
 * Initial focus reaches the high-quality tile through a DelayedFocusTask posted 200 ms later, and
 * the same post is made each time handleBack runs. Left and right step between neighbouring tiles.
 */
package com.ralnenix.karaoke.tv.guide;

import android.view.Gravity;

import com.ralnenix.common.activity.base.BaseFragment;
import com.ralnenix.common.activity.base.PageFragment;
import com.ralnenix.common.ui.TextContainer;
import com.ralnenix.common.ui.UiComponent;
import com.ralnenix.kalaok.util.AppConfig;
import com.ralnenix.kalaok.util.FocusResult;

public final class QualityPage extends PageFragment {
    /**
     * Package-visible so QualityClickListener and DelayedFocusTask can reach the tiles.
     */
    QualityOption normalQualityItem;
    QualityOption standardQualityItem;
    QualityOption highQualityItem;
    private QualityClickListener clickListener;

    public static void showQualityPage(BaseFragment parentFragment) {
        parentFragment.pushChild(new QualityPage());
    }

    @Override
    protected final void onInit() {
        super.onInit();

        TextContainer titleText = new TextContainer(getActivity());
        titleText.setMarginsAndSize(80 + 99, 85, -2, -2);
        pageView.addChild(titleText);
        titleText.setTextLayout(Gravity.CENTER, 60, 0xFF96CFFF);
        titleText.setText("MV清晰度选择");

        clickListener = new QualityClickListener(this);

        highQualityItem = new QualityOption(this, getActivity(), "优先下载高清版");
        highQualityItem.setMarginsAndSize(365, 356, 392, 207);
        highQualityItem.enableFocus();
        highQualityItem.setClickListener(clickListener);
        pageView.addChild((UiComponent) highQualityItem);

        standardQualityItem = new QualityOption(this, getActivity(), "优先下载标清版");
        // Positions chain off getRightEdge plus an 8 gap, so moving or resizing the first tile
        // shifts the ones after it.
        standardQualityItem.setMarginsAndSize(highQualityItem.getRightEdge() + 8, 356, 392, 207);
        standardQualityItem.enableFocus();
        standardQualityItem.setClickListener(clickListener);
        pageView.addChild((UiComponent) standardQualityItem);

        normalQualityItem = new QualityOption(this, getActivity(), "优先下载普通版");
        normalQualityItem.setMarginsAndSize(standardQualityItem.getRightEdge() + 8, 356, 392, 207);
        normalQualityItem.enableFocus();
        normalQualityItem.setClickListener(clickListener);
        pageView.addChild((UiComponent) normalQualityItem);

        // Must run after all three tiles exist, because refreshSelection touches each of them.
        refreshSelection();

        // The back handler is reused here only to schedule the initial focus on the high-quality
        // tile.
        handleBack();
    }

    @Override
    public final boolean handleBack() {
        // Posting on the tile's view with a 200 ms delay defers the focus request instead of
        // making it inside this call. The method returns true either way.
        highQualityItem.getContentView().postDelayed(new DelayedFocusTask(this), 200);
        return true;
    }

    @Override
    public final FocusResult onLeft() {
        // Focus moves one step toward the high-quality tile. From the high-quality tile itself,
        // nothing changes.
        if (normalQualityItem.isFocused()) {
            standardQualityItem.requestFocusWithAnimation();
        } else if (standardQualityItem.isFocused()) {
            highQualityItem.requestFocusWithAnimation();
        }
        return FocusResult.hasFocus;
    }

    @Override
    public final FocusResult onRight() {
        // Focus moves one step toward the normal tile. From the normal tile itself, nothing
        // changes.
        if (standardQualityItem.isFocused()) {
            normalQualityItem.requestFocusWithAnimation();
        } else if (highQualityItem.isFocused()) {
            standardQualityItem.requestFocusWithAnimation();
        }
        return FocusResult.hasFocus;
    }

    @Override
    public final FocusResult onUp() {
        // Up reports noFocus whenever one of the options holds focus, and hasFocus otherwise.
        if (highQualityItem.isFocused() || standardQualityItem.isFocused() || normalQualityItem.isFocused()) {
            return FocusResult.noFocus;
        }
        return FocusResult.hasFocus;
    }

    @Override
    public final FocusResult onDown() {
        if (highQualityItem.isFocused() || standardQualityItem.isFocused() || normalQualityItem.isFocused()) {
            return FocusResult.hasFocus;
        }
        return FocusResult.hasFocus;
    }

    // Stored quality: 2 = high, 1 = standard, 0 = normal
    public final void refreshSelection() {
        // The stored level is read up to three times. A value other than 0, 1 or 2 leaves every
        // mark as it was.
        if (AppConfig.getMvQuality(getActivity()) == 2) {
            highQualityItem.animateFocus(true);
            standardQualityItem.animateFocus(false);
            normalQualityItem.animateFocus(false);
        } else if (AppConfig.getMvQuality(getActivity()) == 1) {
            standardQualityItem.animateFocus(true);
            highQualityItem.animateFocus(false);
            normalQualityItem.animateFocus(false);
        } else if (AppConfig.getMvQuality(getActivity()) == 0) {
            normalQualityItem.animateFocus(true);
            highQualityItem.animateFocus(false);
            standardQualityItem.animateFocus(false);
        }
    }
}
