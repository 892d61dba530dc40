/*
 * Builds the playback control panel. A top row holds the elapsed time, a display-only seek bar and
 * the total duration, and below it sits a horizontal row of nine ControlButtons. Every button
 * click comes back to this view's onClick, which checks a click gate and then forwards to the
 * ControlListener set by setListener. The owner drives the display with updateTime for the
 * duration, updateProgress for the position, both in milliseconds, and setPlayState for the play
 * button label. Up and down keys step focus among the previous, play, stop and next buttons.
 */
package com.ralnenix.common.play.ugc;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ralnenix.common.ui.LinearContainer;
import com.ralnenix.common.ui.RelativeContainer;
import com.ralnenix.common.ui.TextContainer;
import com.ralnenix.common.ui.UiComponent;
import com.ralnenix.common.ui.widget.PlaySeekBar;
import com.ralnenix.kalaok.tv.R;
import com.ralnenix.kalaok.util.AppConfig;
import com.ralnenix.kalaok.util.DisplayUtils;
import com.ralnenix.kalaok.util.FocusResult;

/**
 * 视频播放时的控制面板
 */
public final class PlayControlView extends RelativeContainer implements View.OnClickListener {

    public boolean showControls = true;
    /**
     * Its max is set by updateTime and its progress by updateProgress, both in milliseconds; it is
     * disabled, so it only displays.
     */
    protected PlaySeekBar seekBar;
    /**
     * Left-hand label; updateProgress writes the elapsed time here.
     */
    protected TextContainer timeText;
    /**
     * Right-hand label; it shows the total duration written by updateTime.
     */
    protected TextContainer progressText;

    /**
     * May be null; every click path checks it before calling.
     */
    private ControlListener listener;
    private ControlButton prevButton;
    private ControlButton playButton;
    private ControlButton nextButton;
    private ControlButton stopButton;
    private ControlButton flowerButton;
    private ControlButton danmakuButton;
    private ControlButton followButton;
    private ControlButton homeButton;
    private ControlButton shareButton;

    public PlayControlView(Context c) {
        super(c);

        setBackgroundResource2(R.drawable.anjianzhengtibeijingtiao);

        // The top strip, 1780 by 32, is itself not focusable, so focus lands on the buttons below.
        RelativeContainer controlLayout = new RelativeContainer(getContentView().getContext());
        controlLayout.setDescendantFocusability2(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        controlLayout.setFocusable2(false);
        controlLayout.setSize(1780, 32);
        addChild((UiComponent) controlLayout);

        // 播放时间
        {
            timeText = new TextContainer(getContentView().getContext());
            timeText.setMarginsAndSize(40, 0, 50, 50);
            timeText.setFocusable2(false);
            timeText.setText("00:00");
            timeText.setTextSizeAndColor(20, -1);
            controlLayout.addChildWithGravity(timeText, RelativeLayout.CENTER_VERTICAL);

            // 进度条
            int height = DisplayUtils.scaleSize(getContentView().getContext(), 30);
            int width = DisplayUtils.scaleSize(getContentView().getContext(), 1560);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);

            seekBar = new PlaySeekBar(getContentView().getContext());
            seekBar.reset();
            // Its clicks reach onClick, but the view matches no button there, so they do nothing.
            seekBar.setOnClickListener(this);
            controlLayout.attachViewWithParams(seekBar, params);
            // Disabled after attaching, so it shows progress but takes no input.
            seekBar.setEnabled(false);

            // 进度
            progressText = new TextContainer(getContentView().getContext());
            progressText.setMarginsAndSize(10, 0, 50, 50);
            // The later setRightMargin(35) overrides the 20 set here.
            progressText.setRightMargin(20);
            progressText.setFocusable2(false);
            progressText.setText("00:00");
            progressText.setTextSizeAndColor(20, -1);
            progressText.setRightMargin(35);
            controlLayout.addChildWithRules(progressText, RelativeLayout.CENTER_VERTICAL, RelativeLayout.ALIGN_PARENT_RIGHT);

            // 控制按钮
            LinearContainer layout = new LinearContainer(getContentView().getContext());
            // The 32 top margin equals the 32 height of the top row, so the buttons sit just below
            // it; the 78 height matches each button.
            layout.setMarginsAndSize(10, 32, RelativeLayout.LayoutParams.WRAP_CONTENT, 78);
            layout.setBottomMargin(10);
            layout.setRightMargin(10);
            layout.setVertical(false);
            addChildWithGravity(layout, RelativeLayout.CENTER_HORIZONTAL);

            // Buttons are added left to right as previous, stop, play, next, flower, danmaku,
            // follow, home and share. The first has no left margin and each later one has 12.
            prevButton = new ControlButton(this, getContentView().getContext());
            prevButton.setClickListener((View.OnClickListener) this);
            prevButton.setSize(180, 78);
            prevButton.setText("上一首");
            layout.addChild(prevButton);

            stopButton = new ControlButton(this, getContentView().getContext());
            stopButton.setMarginsAndSize(12, 0, 180, 78);
            stopButton.setClickListener((View.OnClickListener) this);
            stopButton.setText("停止");
            layout.addChild(stopButton);

            playButton = new ControlButton(this, getContentView().getContext());
            playButton.setMarginsAndSize(12, 0, 180, 78);
            playButton.setClickListener((View.OnClickListener) this);
            playButton.setText("播放");
            layout.addChild(playButton);

            nextButton = new ControlButton(this, getContentView().getContext());
            nextButton.setClickListener((View.OnClickListener) this);
            nextButton.setMarginsAndSize(12, 0, 180, 78);
            nextButton.setText("下一首");
            layout.addChild(nextButton);

            flowerButton = new ControlButton(this, getContentView().getContext());
            flowerButton.setMarginsAndSize(12, 0, 180, 78);
            flowerButton.setClickListener((View.OnClickListener) this);
            flowerButton.setText("送花");
            layout.addChild(flowerButton);

            danmakuButton = new ControlButton(this, getContentView().getContext());
            danmakuButton.setClickListener((View.OnClickListener) this);
            danmakuButton.setMarginsAndSize(12, 0, 180, 78);
            // The initial label follows the stored AppConfig setting: "turn off danmaku" when it
            // is enabled, "turn on danmaku" when it is not.
            if (AppConfig.isDanmakuEnabled(getContentView().getContext())) {
                danmakuButton.setText("关闭弹幕");
            } else {
                danmakuButton.setText("开启弹幕");
            }
            layout.addChild(danmakuButton);

            followButton = new ControlButton(this, getContentView().getContext());
            followButton.setClickListener((View.OnClickListener) this);
            followButton.setMarginsAndSize(12, 0, 180, 78);
            followButton.setText("关注Ta");
            layout.addChild(followButton);

            homeButton = new ControlButton(this, getContentView().getContext());
            homeButton.setClickListener((View.OnClickListener) this);
            homeButton.setMarginsAndSize(12, 0, 180, 78);
            homeButton.setText("Ta的主页");
            layout.addChild(homeButton);

            shareButton = new ControlButton(this, getContentView().getContext());
            shareButton.setClickListener((View.OnClickListener) this);
            shareButton.setMarginsAndSize(12, 0, 180, 78);
            shareButton.setText("分享");
            layout.addChild(shareButton);

        }
    }

    /**
     * Takes the position in milliseconds. The seek bar gets the raw value, and both labels get
     * whole seconds by integer division; for example, 125400 ms is formatted as 125 s.
     */
    public final void updateProgress(int ms) {

        if (seekBar != null) {
            seekBar.setProgress(ms, DisplayUtils.formatTime(ms / 1000));
        }

        if (timeText != null) {
            timeText.setText("" + DisplayUtils.formatTime(ms / 1000));
        }
    }

    /**
     * Replaces any earlier listener; with null, every button click does nothing.
     */
    public final void setListener(ControlListener l) {
        this.listener = l;
    }

    public final void setFollowText(String text) {
        followButton.setText(text);
    }

    /**
     * Showing the panel puts focus on the play button, so the D-pad starts there.
     */
    @Override
    public final void setVisible(boolean visible) {
        super.setVisible(visible);

        if (visible) {
            playButton.requestFocusWithAnimation();
        }
    }

    /**
     * duration is in milliseconds. It becomes the seek bar max directly, and the right-hand label
     * shows it in whole seconds.
     */
    public final void updateTime(int duration) {
        seekBar.setMax(duration);
        if (progressText != null) {
            progressText.setText("" + DisplayUtils.formatTime(duration / 1000));
        }
    }

    /**
     * Only state 1 shows the pause label; any other value shows the play label.
     */
    public final void setPlayState(int state) {
        if (state == 1) {
            playButton.setText("暂停");
        } else {
            playButton.setText("播放");
        }
    }

    /**
     * Reports hasFocus for the right key without moving focus itself.
     */
    @Override
    public final FocusResult getFocusRightRule() {
        return FocusResult.hasFocus;
    }

    /**
     * Redirects any focus request on the panel to the play button and always reports success.
     */
    @Override
    public final boolean requestFocusWithAnimation() {
        playButton.requestFocusWithAnimation();
        return true;
    }

    /**
     * Every button shares this handler, and the clicked view is matched against each button's
     * content view by identity. DisplayUtils.isClickAllowed gates the whole dispatch, so a refused
     * click does nothing.
     */
    @Override
    public final void onClick(View v) {

        if (DisplayUtils.isClickAllowed(getContentView().getContext())) {

            if (v == prevButton.getContentView()) {
                if (listener != null) {
                    listener.onPrevious();
                }

            } else if (v == nextButton.getContentView()) {
                if (listener != null) {
                    listener.onNext();
                }

            } else if (v == playButton.getContentView()) {

                if (listener != null) {
                    listener.onPlay();
                }

            } else if (v == stopButton.getContentView()) {
                if (listener != null) {
                    listener.onStopToggle();
                }

            } else if (v == flowerButton.getContentView()) {
                if (listener != null) {
                    listener.onFlower();
                }

            } else if (v == danmakuButton.getContentView()) {

                if (listener != null) {
                    if (listener.isDanmakuOn()) {
                        danmakuButton.setText("关闭弹幕");
                    } else {
                        danmakuButton.setText("开启弹幕");
                    }
                }

            } else if (v == followButton.getContentView()) {
                if (listener != null) {
                    listener.onFollow();
                }

            } else if (v == homeButton.getContentView()) {
                if (listener != null) {
                    listener.onHomeClick();
                }

            } else if (v == shareButton.getContentView()) {

                if (listener != null) {
                    listener.onShare();
                }
            }
        }
    }

    /**
     * Up steps focus one place back along previous, play, stop, next: play goes to previous, stop
     * to play and next to stop. Focus on previous stays put, and if none of the four has focus
     * nothing moves. hasFocus is returned either way.
     */
    @Override
    public final FocusResult getFocusUpRule() {

        if (!prevButton.isFocused()) {
            if (playButton.isFocused()) {
                prevButton.requestFocusWithAnimation();

            } else if (stopButton.isFocused()) {
                playButton.requestFocusWithAnimation();

            } else if (nextButton.isFocused()) {
                stopButton.requestFocusWithAnimation();
            }
        }

        return FocusResult.hasFocus;
    }

    /**
     * Down mirrors the up rule: previous goes to play, play to stop and stop to next, while focus
     * on next stays put.
     */
    @Override
    public final FocusResult getFocusDownRule() {

        if (!nextButton.isFocused()) {
            if (prevButton.isFocused()) {
                playButton.requestFocusWithAnimation();

            } else if (playButton.isFocused()) {
                stopButton.requestFocusWithAnimation();

            } else if (stopButton.isFocused()) {
                nextButton.requestFocusWithAnimation();
            }
        }

        return FocusResult.hasFocus;
    }
}
