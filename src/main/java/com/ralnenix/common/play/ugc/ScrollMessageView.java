/*
 * A single scrolling message line: an emoji-capable text view followed by an optional 100 by 100
 * image. showMessage sets the text and image and records the text width. startScroll then rebuilds
 * a slide animation from that width and runs it for the given duration. When the slide ends,
 * ScrollAnimationListener clears animating2 and calls endListener.
 */
package com.ralnenix.common.play.ugc;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.ralnenix.common.ui.BitmapContainer;
import com.ralnenix.common.ui.EmojiView;
import com.ralnenix.common.ui.GroupView;
import com.ralnenix.kalaok.util.DisplayUtils;
import com.ralnenix.kalaok.util.Logger;

/**
 * 滚动字幕条
 */
public final class ScrollMessageView extends GroupView {

    private EmojiView textView;
    BitmapContainer subView;

    public boolean animating2;

    public ScrollMessageView(Context c) {
        super(c);

        textView = new EmojiView(c);
        textView.setSize(800, 100);

        textView.makeSingleLine();
        textView.setTextLayout(16, 50, 0xffffffff);
        TextView tView = ((TextView) textView.getContentView());
        // Shadow radius and offsets are scaled to the screen with DisplayUtils.
        tView.setShadowLayer(DisplayUtils.scaleSize(c, 5), DisplayUtils.scaleSize(c, 5), DisplayUtils.scaleSize(c, 5), 0x88000000);
        addChild(textView);

        subView = new BitmapContainer(c);
        subView.setMarginsAndSize(800, 0, 100, 100);
        addChild(subView);

        initAnimation();
    }

    TranslateAnimation slideAnimation;
    int textWidth;

    /**
     * The slide moves to an absolute x offset of minus (screen width + textWidth + 100). For
     * example, a 1920 screen with textWidth 500 ends at -2520, past the left edge. textWidth is
     * read when the animation is built, which is why startScroll rebuilds it; at construction
     * textWidth is 0.
     */
    private void initAnimation() {
        slideAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF,
                0, TranslateAnimation.ABSOLUTE, -DisplayUtils.getScreenWidth(getContentView().getContext()) - textWidth - 100,
                TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0);
        slideAnimation.setAnimationListener(new ScrollAnimationListener(this));
    }

    /**
     * Measures str in pixels with the text view's Paint, then scales it to a 1920-wide reference.
     * For example, 600 px on a 1280 px screen gives 600*1920/1280 = 900. The result is kept in
     * textWidth for the text bounds, the image position and the slide distance.
     */
    public final int measureTextWidth(String str) {
        int w = DisplayUtils.getScreenWidth(getContentView().getContext());
        TextView tView = (TextView) textView.getContentView();
        int v = (int) tView.getPaint().measureText(str);

        textWidth = v * 1920 / w;
        return textWidth;
    }

    /**
     * Call after showMessage so the new textWidth is used; animating2 stays true until the
     * animation ends.
     */
    public final void startScroll(int duration) {
        initAnimation();
        slideAnimation.setDuration(duration);
        animating2 = true;
        getContentView().startAnimation(slideAnimation);
    }

    public final void showMessage(String str, String url) {
        // Empty or null text keeps the previous text and textWidth. Any exception while measuring
        // or setting the text is only logged, and the colour and image are still applied.
        try {
            if (!TextUtils.isEmpty(str)) {
                Logger.log("text width: " + measureTextWidth(str));
                textView.setLayoutBounds(0, 0, measureTextWidth(str), 100);
                textView.setText(str.trim());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        textView.setTextColor(-1);
        // A non-null url shows the image right after the text at x = textWidth. Null hides it as
        // INVISIBLE, which keeps its space.
        if (url != null) {
            subView.setVisibility2(View.VISIBLE);
            subView.setImageUrl(url);
            subView.setLayoutBounds(textWidth, 0, 100, 100);
            hasSubText = true;
        } else {
            hasSubText = false;
            subView.setVisibility2(View.INVISIBLE);
        }
    }

    boolean hasSubText;
    public int spacing;
    public long timestamp;
    public ScrollEndListener endListener;

    public final void stop() {
        slideAnimation.cancel();
    }
}
