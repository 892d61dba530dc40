/*
 * Builds a TV profile panel: an avatar image, a block with nickname, level and flower count, and
 * three stacked TipDialog buttons for follows, fans and info. The panel registers itself as focus
 * and click listener on each button and swaps the background of the button whose focus changes.
 * Left and right presses move focus between the buttons in a fixed order. Clicks are forwarded to
 * one ItemInteractionListener, each button to a different callback. setTitles supplies the button
 * labels and must be called before updateUserInfo, which reads the first two titles.
 */
package com.ralnenix.karaoke.tv.mine;

import android.content.Context;
import android.view.View;

import com.ralnenix.common.ui.BitmapContainer;
import com.ralnenix.common.ui.EmojiView;
import com.ralnenix.common.ui.LinearContainer;
import com.ralnenix.common.ui.RelativeContainer;
import com.ralnenix.common.ui.TextContainer;
import com.ralnenix.common.ui.ToggleListener;
import com.ralnenix.common.ui.UiComponent;
import com.ralnenix.kalaok.tv.R;
import com.ralnenix.kalaok.util.FocusResult;

public final class MinePanel extends RelativeContainer implements View.OnClickListener, ToggleListener {
    /**
     * Avatar area; updateUserInfo loads its image from a URL.
     */
    private BitmapContainer background;
    private TipDialog followButton;
    private TipDialog fansButton;
    private  TipDialog infoButton;
    private TextContainer nameView;
    private TextContainer levelView;
    private TextContainer flowerView;
    private ItemInteractionListener listener;
    /**
     * Button labels from setTitles: index 0 for follows, 1 for fans, 2 for info.
     */
    private String[] titles;

    public MinePanel(Context context) {
        super(context);
        this.background = new BitmapContainer(this.getContentView().getContext());
        this.background.setSize(400, 300);
        this.background.setBackgroundResource2(R.drawable.karaoke_tv_mxjz);
        this.addChildWithGravity(this.background, 14);

        LinearContainer info_panel = new LinearContainer(this.getContentView().getContext());
        info_panel.setVertical(true);
        // Uses the avatar's bottom edge as its vertical offset, so the info block sits under the
        // avatar.
        info_panel.setMarginsAndSize(0, this.background.getBottomEdge(), 400, 154);
        info_panel.setBackgroundResource2(R.drawable.karaoke_tv_wdzy_bj_1);
        this.addChildWithGravity(info_panel, 14);

        this.nameView = new EmojiView(this.getContentView().getContext());
        this.nameView.setMarginsAndSize(30, 20, -2, -2);
        this.nameView.setText(" ");
        this.nameView.setTextSizeAndColor(36, -1);
        this.nameView.makeSingleLine();
        info_panel.addChild(this.nameView);

        RelativeContainer level_panel = new RelativeContainer(this.getContentView().getContext()); // 创建level信息
        level_panel.setMarginsAndSize(0, 30, -1, -2);
        info_panel.addChild((UiComponent) level_panel);
        this.levelView = new TextContainer(this.getContentView().getContext());
        this.levelView.setMarginsAndSize(30, 0, -2, -2);
        this.levelView.setText("Lv ");
        this.levelView.setTextSizeAndColor(30, -1);
        level_panel.addChild(this.levelView);

        TextContainer title_tv = new TextContainer(this.getContentView().getContext());
        title_tv.setMarginsAndSize(195, 0, -2, -2);
        title_tv.setText("鲜花");
        title_tv.setTextSizeAndColor(30, -1);
        level_panel.addChild(title_tv);

        this.flowerView = new TextContainer(this.getContentView().getContext());
        this.flowerView.setMarginsAndSize(263, 0, -2, -2);
        this.flowerView.setText(" ");
        this.flowerView.setTextSizeAndColor(30, -1);
        level_panel.addChild(this.flowerView);

        this.followButton = new TipDialog(this.getContentView().getContext(), R.drawable.karaoke_tv_wdzy_bj_2, "");
        // Each button takes its vertical position from the previous element's bottom edge minus an
        // offset (10 here, 20 for the next two), which stacks them in the order follows, fans,
        // info.
        this.followButton.setMarginsAndSize(4, info_panel.getBottomEdge() - 10, 422, 110);
        this.followButton.showContent("我的关注");
        this.addChild((UiComponent) this.followButton);
        this.followButton.setFocusListener(this);
        this.followButton.setClickListener(this);

        this.fansButton = new TipDialog(this.getContentView().getContext(), R.drawable.karaoke_tv_wdzy_bj_3, "");
        this.fansButton.showContent("我的粉丝");
        this.fansButton.setMarginsAndSize(4, this.followButton.getBottomEdge() - 20, 422, 110);
        this.addChild((UiComponent) this.fansButton);
        this.fansButton.setFocusListener(this);
        this.fansButton.setClickListener(this);

        this.infoButton = new TipDialog(this.getContentView().getContext(), R.drawable.karaoke_tv_wdzy_bj_4, "");
        this.infoButton.setMarginsAndSize(4, this.fansButton.getBottomEdge() - 20, 422, 110);
        this.infoButton.showContent("我的信息");
        this.infoButton.setFocusListener(this);
        this.infoButton.setClickListener(this);
        this.addChild((UiComponent) this.infoButton);
    }

    /**
     * Left moves focus one step back, from info to fans and from fans to follows; on follows
     * nothing moves. Every branch returns hasFocus, including the case where none of the three
     * buttons is focused.
     */
    @Override
    public final FocusResult getFocusLeftRule() {
        FocusResult retCode = FocusResult.hasFocus;
        if (this.followButton.isFocused()) {
            retCode = FocusResult.hasFocus;
        } else if (this.fansButton.isFocused()) {
            this.followButton.requestFocusWithAnimation();
            retCode = FocusResult.hasFocus;
        } else if (this.infoButton.isFocused()) {
            this.fansButton.requestFocusWithAnimation(); // 这里调用方法求focus
            retCode = FocusResult.hasFocus;
        }
        return retCode;
    }

    /**
     * Right moves focus from follows to fans and from fans to info; on info nothing moves. As with
     * left, hasFocus is returned in every case.
     */
    @Override
    public final FocusResult getFocusRightRule() {
        FocusResult retCode = FocusResult.hasFocus;
        if (this.followButton.isFocused()) {
            this.fansButton.requestFocusWithAnimation();
            retCode = FocusResult.hasFocus;
        } else if (this.fansButton.isFocused()) {
            this.infoButton.requestFocusWithAnimation();
            retCode = FocusResult.hasFocus;
        }
        return retCode;
    }

    /**
     * Up and down use RelativeContainer's own rules unchanged.
     */
    @Override
    public final FocusResult getFocusUpRule() {
        return super.getFocusUpRule();
    }

    @Override
    public final FocusResult getFocusDownRule() {
        return super.getFocusDownRule();
    }

    /**
     * Focusing the panel always lands on the follows button.
     */
    @Override
    public final boolean requestFocusWithAnimation() {
        return this.followButton.requestFocusWithAnimation();
    }

    /**
     * Runs for each button, since the panel registered as its focus listener. It records the
     * latest focus state on the panel and sets the button background to the focus or focus_tm
     * drawable.
     */
    @Override
    public final void onChanged(UiComponent component, boolean focused) {
        this.focused = focused;
        if (focused) {
            component.setBackgroundResource2(R.drawable.karaoke_tv_focus);
        } else {
            component.setBackgroundResource2(R.drawable.karaoke_tv_focus_tm);
        }
    }

    public final void setFocusListener(ItemInteractionListener listener) {
        this.listener = listener;
    }

    public final void setInfoText(String info) {
        // Replaces the info button's content, which setTitles also sets from titles[2].
        this.infoButton.showContent(info);
    }

    /**
     * Requires setTitles first, because titles[0] and titles[1] become the button prefixes, with
     * the counts in brackets. For example, titles[0] "A" with follows 12 shows "A(12)", and level
     * 5 shows "Lv5".
     */
    public final void updateUserInfo(String avatarUrl, String nickname, int level, int flowers, int follows, int fans) {
        this.nameView.setText(nickname);
        this.levelView.setText("Lv" + level);
        this.flowerView.setText("" + flowers);
        this.followButton.showContent(this.titles[0] + "(" + follows + ")");
        this.fansButton.showContent(this.titles[1] + "(" + fans + ")");
        this.background.setImageUrl(avatarUrl);
    }

    /**
     * Expects at least three entries: the first two go to setTitle on the follows and fans
     * buttons, and the third replaces the info button's shown content.
     */
    public final void setTitles(String[] titles) {
        this.titles = titles;
        this.followButton.setTitle(titles[0]);
        this.fansButton.setTitle(titles[1]);
        this.infoButton.showContent(titles[2]);
    }

    /**
     * Matches the clicked view against each button's content view: fans goes to onItemFocused,
     * follows to onItemSelected and info to onItemChosen. Nothing is sent while no listener is
     * set.
     */
    @Override
    public final void onClick(View v) {
        if ((v == this.fansButton.getContentView()) && (this.listener != null)) {
            this.listener.onItemFocused(this.fansButton);
        }
        if ((v == this.followButton.getContentView()) && (this.listener != null)) {
            this.listener.onItemSelected(this.followButton);
        }
        if ((v == this.infoButton.getContentView()) && (this.listener != null)) {
            this.listener.onItemChosen(this.infoButton);
        }
    }

    /**
     * Lets callers tell whether focus rests on the follows button.
     */
    public final boolean isFollowFocused() {
        return this.followButton.isFocused();
    }

}
