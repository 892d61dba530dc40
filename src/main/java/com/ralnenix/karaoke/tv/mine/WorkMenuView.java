/*
 * A vertical card showing activity info, followed by four focusable buttons stacked top to bottom:
 * browse, join, message board and restrictions. The constructor builds the image, the info panel
 * and the buttons in that order, because each position comes from the bottom edge of the element
 * above it. The left and right focus rules step one button up or down the stack. onChanged swaps
 * the focused button's background, and onClick forwards clicks to the listener given through
 * setListener. showWorkInfo fills in the image and the texts.
 */
package com.ralnenix.karaoke.tv.mine;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ralnenix.common.ui.BitmapContainer;
import com.ralnenix.common.ui.LinearContainer;
import com.ralnenix.common.ui.RelativeContainer;
import com.ralnenix.common.ui.TextContainer;
import com.ralnenix.common.ui.ToggleListener;
import com.ralnenix.common.ui.UiComponent;
import com.ralnenix.kalaok.tv.R;
import com.ralnenix.kalaok.util.DisplayUtils;
import com.ralnenix.kalaok.util.FocusResult;

public final class WorkMenuView extends RelativeContainer implements View.OnClickListener, ToggleListener {
    /**
     * This is created in the field initializer, after super(context) has run, so it exists before
     * the constructor body sizes and places it.
     */
    private BitmapContainer background = new BitmapContainer(getContentView().getContext());
    private TextContainer titleView;
    private TextContainer subtitleView;
    private TipDialog browseButton;
    private TextContainer timeView;
    private TipDialog messageButton;
    private TipDialog joinButton;
    private TipDialog restrictButton;
    private WorkMenuListener listener;

    public WorkMenuView(Context context) {
        super(context);
        background.setSize(400, 289);
        background.setScaleType2(ImageView.ScaleType.FIT_XY);
        background.setBackgroundResource2(R.drawable.karaoke_tv_mxjz);
        // The image and panel stay centred within the card.
        addChildWithGravity(background, RelativeLayout.CENTER_HORIZONTAL);
        LinearContainer infoPanel = new LinearContainer(getContentView().getContext());
        infoPanel.setVertical(true);
        // The panel starts at the image's bottom edge, so the image has to be sized before this
        // line.
        infoPanel.setMarginsAndSize(0, background.getBottomEdge(), 400, 154);
        infoPanel.setBackgroundResource2(R.drawable.karaoke_tv_wdzy_bj_1);
        addChildWithGravity(infoPanel, RelativeLayout.CENTER_HORIZONTAL);
        titleView = new TextContainer(getContentView().getContext());
        titleView.setMarginsAndSize(30, 10, 380, -2);
        titleView.setText("影视金曲大决赛");
        titleView.makeSingleLine();
        titleView.setEllipsizeMode(TextUtils.TruncateAt.END);
        titleView.setTextSizeAndColor(36, Color.WHITE);
        infoPanel.addChildWithGravity(titleView, 14);
        subtitleView = new TextContainer(getContentView().getContext());
        subtitleView.setMarginsAndSize(30, 0, -2, -2);
        subtitleView.setTextSizeAndColor(30, Color.WHITE);
        infoPanel.addChild(subtitleView);
        timeView = new TextContainer(getContentView().getContext());
        timeView.setMarginsAndSize(30, 0, -2, -2);
        timeView.setTextSizeAndColor(30, Color.WHITE);
        infoPanel.addChild(timeView);
        browseButton = new TipDialog(getContentView().getContext(), R.drawable.karaoke_tv_wdzy_bj_2, "");
        browseButton.setTitle("浏览作品");
        browseButton.setFocusListener(this);
        // Each button is 110 tall and starts 20 above the previous bottom, or 10 above the panel
        // for the first, so the buttons overlap. For example, if the panel ends at 443, browse
        // spans 433 to 543 and join starts at 523.
        browseButton.setMarginsAndSize(4, infoPanel.getBottomEdge() - 10, 422, 110);
        browseButton.setClickListener(this);
        addChild((UiComponent) browseButton);
        browseButton.enableFocus();
        joinButton = new TipDialog(getContentView().getContext(), R.drawable.karaoke_tv_wdzy_bj_3, "");
        joinButton.setTitle("参加活动");
        joinButton.setMarginsAndSize(4, browseButton.getBottomEdge() - 20, 422, 110);
        addChild((UiComponent) joinButton);
        joinButton.setFocusListener(this);
        joinButton.setClickListener(this);
        joinButton.enableFocus();
        messageButton = new TipDialog(getContentView().getContext(), R.drawable.karaoke_tv_wdzy_bj_4, "");
        messageButton.setTitle("留言板");
        messageButton.setMarginsAndSize(4, joinButton.getBottomEdge() - 20, 422, 110);
        addChild((UiComponent) messageButton);
        messageButton.setFocusListener(this);
        messageButton.setClickListener(this);
        messageButton.enableFocus();
        restrictButton = new TipDialog(getContentView().getContext(), R.drawable.karaoke_tv_wdzy_bj_5, "");
        restrictButton.setMarginsAndSize(4, messageButton.getBottomEdge() - 20, 422, 110);
        restrictButton.setTitle("查看作品限制");
        restrictButton.setFocusListener(this);
        restrictButton.setClickListener(this);
        addChild((UiComponent) restrictButton);
        restrictButton.enableFocus();
    }

    @Override
    public final FocusResult getFocusLeftRule() {
        // Left steps focus one button up the stack. On browse, or when no button is focused,
        // nothing moves, and every branch returns hasFocus.
        FocusResult result = FocusResult.hasFocus;
        if (browseButton.isFocused()) {
            result = FocusResult.hasFocus;
        } else if (joinButton.isFocused()) {
            browseButton.requestFocusWithAnimation();
            result = FocusResult.hasFocus;
        } else if (messageButton.isFocused()) {
            joinButton.requestFocusWithAnimation();
            result = FocusResult.hasFocus;
        } else if (restrictButton.isFocused()) {
            messageButton.requestFocusWithAnimation();
            result = FocusResult.hasFocus;
        }
        return result;
    }

    @Override
    public final void onChanged(UiComponent item, boolean focused) {
        // The inherited focused field records the latest change from whichever button sent it.
        this.focused = focused;
        if (focused) {
            item.setBackgroundResource2(R.drawable.karaoke_tv_focus);
        } else {
            item.setBackgroundResource2(R.drawable.karaoke_tv_focus_tm);
        }
    }

    public final void setListener(WorkMenuListener listener) {
        this.listener = listener;
    }

    public final void showWorkInfo(String image, String name, String remark, String start, String end) {
        background.setImageUrl(image);
        titleView.setText(name);
        subtitleView.setText(remark);
        DisplayUtils.setTimeRange(start, end, timeView, getContentView().getContext());
    }

    @Override
    public final FocusResult getFocusRightRule() {
        // Right steps focus one button down the stack, and restrict, the last button, stays where
        // it is. Every branch returns hasFocus.
        FocusResult result = FocusResult.hasFocus;
        if (browseButton.isFocused()) {
            joinButton.requestFocusWithAnimation();
            result = FocusResult.hasFocus;
        } else if (joinButton.isFocused()) {
            messageButton.requestFocusWithAnimation();
            result = FocusResult.hasFocus;
        } else if (messageButton.isFocused()) {
            restrictButton.requestFocusWithAnimation();
            result = FocusResult.hasFocus;
        }
        return result;
    }

    public final boolean hasBrowseFocus() {
        return browseButton.isFocused();
    }

    @Override
    public final boolean requestFocusWithAnimation() {
        // Focusing the menu means focusing its first button, browse.
        return browseButton.requestFocusWithAnimation();
    }

    @Override
    public final void onClick(View v) {
        // A click is matched by comparing the clicked view with each button's content view. When
        // no listener is set, nothing happens.
        if (v == browseButton.getContentView() && listener != null) {
            listener.onBrowseClicked(browseButton);
        }
        if (v == messageButton.getContentView() && listener != null) {
            listener.onMessageBoardClicked(messageButton);
        }
        if (v == joinButton.getContentView() && listener != null) {
            listener.onActivityClicked(joinButton);
        }
        if (v == restrictButton.getContentView() && listener != null) {
            listener.onRestrictionClicked(restrictButton);
        }
    }

    @Override
    public final FocusResult getFocusUpRule() {
        // Up and down keep the behaviour inherited from RelativeContainer.
        return super.getFocusUpRule();
    }

    @Override
    public final FocusResult getFocusDownRule() {
        return super.getFocusDownRule();
    }
}
