/*
 * Bottom control bar for the karaoke screen. A top row shows elapsed time, a seek bar and total
 * time, and a horizontal panel below holds five buttons: 暂停 (pause), 重唱 (sing again), 切歌 (next
 * song), 播原唱 (play original vocals) and 调音台 (mixing desk). Clicks on the buttons' content views
 * are matched in onClick and forwarded to the KaraokeControls listener, while the owner pushes
 * state back through setPlayState, setProgress, setTime and setOriginalTitle. No click has any
 * effect until setListener has been called.
 */
package com.ralnenix.karaoke.tv.play.karaoke;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.ralnenix.common.ui.LinearContainer;
import com.ralnenix.common.ui.TextContainer;
import com.ralnenix.common.ui.UiComponent;
import com.ralnenix.common.ui.widget.PlaySeekBar;
import com.ralnenix.kalaok.tv.R;
import com.ralnenix.kalaok.util.FocusResult;

public final class KaraokeControlView extends com.ralnenix.common.ui.RelativeContainer implements View.OnClickListener,
        com.ralnenix.common.ui.ToggleListener {
    /**
     * Receives button actions; while it is null, onClick ignores every click.
     */
    private KaraokeControls listener;
    protected PlaySeekBar seekBar;
    protected TextContainer elapsedText;
    protected TextContainer totalText;
    SongTitleBar pauseButton;
    SongTitleBar switchButton;
    SongTitleBar voiceButton;
    SongTitleBar originalButton;
    SongTitleBar repeatButton;
    Context context;

    public KaraokeControlView(Context context) {
        super(context);
        this.context = context;

        setBackgroundResource2(R.drawable.anjianzhengtibeijingtiao);

        com.ralnenix.common.ui.RelativeContainer progress = new com.ralnenix.common.ui.RelativeContainer(context);
        progress.setDescendantFocusability2(131072);
        progress.setFocusable2(false);
        progress.setSize(1780, 32);
        addChild(progress);

        elapsedText = new TextContainer(context);
        elapsedText.setMarginsAndSize(40, 0, 50, 32);
        elapsedText.setFocusable2(false);
        elapsedText.setText("00:00");
        elapsedText.setTextSizeAndColor(20, -1);

        progress.addChildWithGravity(elapsedText, RelativeLayout.CENTER_VERTICAL);
        int height = com.ralnenix.kalaok.util.DisplayUtils.scaleSize(context, 30);
        int width = com.ralnenix.kalaok.util.DisplayUtils.scaleSize(context, 1550);
        // The seek bar is centred in the progress row between the two time labels, which sit at
        // the vertical centre, the total label pinned to the right edge.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        this.seekBar = new PlaySeekBar(context);
        this.seekBar.reset();
        this.seekBar.setOnClickListener(this);
        progress.attachViewWithParams(this.seekBar, lp);
        // Disabled so the bar only shows progress and the user cannot move it.
        seekBar.setEnabled(false);
        this.totalText = new TextContainer(context);
        this.totalText.setMarginsAndSize(20, 0, 50, 32);
        this.totalText.setRightMargin(40);
        this.totalText.setFocusable2(false);
        this.totalText.setText("00:00");
        this.totalText.setTextSizeAndColor(20, -1);

        progress.addChildWithRules(this.totalText, RelativeLayout.CENTER_VERTICAL, RelativeLayout.ALIGN_PARENT_RIGHT);

        LinearContainer panel = new LinearContainer(context);
        panel.setMarginsAndSize(10, 32, -2, 78);
        panel.setBottomMargin(10);
        panel.setRightMargin(10);
        panel.setVertical(false);
        addChildWithGravity(panel, RelativeLayout.CENTER_HORIZONTAL);

        pauseButton = new SongTitleBar(this, context);
        pauseButton.setClickListener(this);
        pauseButton.setSize(210, 78);
        pauseButton.setTitle("暂停");
        panel.addChild(pauseButton);
        repeatButton = new SongTitleBar(this, context);
        repeatButton.setMarginsAndSize(12, 0, 210, 78);
        repeatButton.setClickListener(this);
        repeatButton.setTitle("重唱");

        panel.addChild(repeatButton);
        switchButton = new SongTitleBar(this, context);
        switchButton.setClickListener(this);
        switchButton.setMarginsAndSize(12, 0, 210, 78);
        switchButton.setTitle("切歌");
        panel.addChild(switchButton);

        originalButton = new SongTitleBar(this, context);
        originalButton.setMarginsAndSize(12, 0, 210, 78);
        originalButton.setClickListener(this);
        originalButton.setTitle("播原唱");
        panel.addChild(originalButton);

        voiceButton = new SongTitleBar(this, context);
        voiceButton.setClickListener(this);
        voiceButton.setMarginsAndSize(12, 0, 210, 78);
        voiceButton.setTitle("调音台");
        // Only this button reports focus changes, so onChanged follows the focus of the
        // mixing-desk button.
        voiceButton.setFocusListener(this);
        panel.addChild(voiceButton);
    }

    @Override
    public final FocusResult getFocusLeftRule() {
        return super.getFocusLeftRule();
    }

    /**
     * State 1 shows 暂停 (pause) and any other value shows 播放 (play), so the button names the action
     * a press would take.
     */
    public final void setPlayState(int state) {
        if (state == 1) {
            pauseButton.setTitle("暂停");
        } else {
            pauseButton.setTitle("播放");
        }
    }

    public static void empty() {

    }

    @Override
    public final void onChanged(UiComponent v, boolean hasFocus) {
        // Mirrors the mixing-desk button's focus into the inherited focused field.
        this.focused = hasFocus;

    }

    public final void setListener(KaraokeControls listener) {
        this.listener = listener;
    }

    /**
     * progress is in milliseconds: the seek bar takes it as its position, and formatTime receives
     * whole seconds, so 65400 becomes 65.
     */
    public final void setProgress(int progress) {
        if (this.seekBar != null) {
            this.seekBar.setProgress(progress,
                    com.ralnenix.kalaok.util.DisplayUtils.formatTime(progress / 1000));
        }

        if (elapsedText != null) {
            this.elapsedText.setText(com.ralnenix.kalaok.util.DisplayUtils.formatTime(progress / 1000) + "");
        }
    }

    public final void setOriginalTitle(boolean original) {
        // Shows 播伴唱 (play accompaniment) when original is true, otherwise 播原唱 (play original
        // vocals).
        originalButton.setTitle(original ? "播伴唱" : "播原唱");
    }

    public final void setTime(int total) {
        // total in milliseconds becomes the seek bar maximum, matching the millisecond values
        // given to setProgress.
        seekBar.setMax(total);

        if (totalText != null) {
            totalText.setText(com.ralnenix.kalaok.util.DisplayUtils.formatTime(total / 1000) + "");
        }
    }

    @Override
    public final FocusResult getFocusRightRule() {
        return super.getFocusRightRule();
    }

    @Override
    public final boolean requestFocusWithAnimation() {
        // Initial focus goes to the pause button.
        return pauseButton.requestFocusWithAnimation();
    }

    /**
     * Time of the last press on the pause button, used to throttle play/pause toggles.
     */
    long lastClickTime = 0;

    @Override
    public final void onClick(View view) {
        if (listener == null)
            return;

        if (view == pauseButton.getContentView()) {
            // A press within 1500 ms of the previous one shows a toast (您太累，请休息一下吧, "you are
            // tired, take a rest") instead of toggling, and it still resets the timer; presses at
            // 0, 1000 and 2000 ms toggle once, then are blocked twice, since each gap is under
            // 1500 ms.
            if (System.currentTimeMillis() - lastClickTime < 1500) {
                lastClickTime = System.currentTimeMillis();
                com.ralnenix.kalaok.util.DisplayUtils.showToast(context, "您太累，请休息一下吧");
            } else {
                lastClickTime = System.currentTimeMillis();
                this.listener.togglePlayback();
            }
        } else if (view == originalButton.getContentView()) {
            // Remaining buttons map as follows: 播原唱 to switchVocalTrack, 重唱 to toggleRecord, 切歌 to
            // nextSong and 调音台 to showSongMenu.
            this.listener.switchVocalTrack();
        } else if (view == repeatButton.getContentView())

        {
            this.listener.toggleRecord();
        } else if (view == switchButton.getContentView())

        {
            this.listener.nextSong();
        } else if (view == voiceButton.getContentView())

        {
            this.listener.showSongMenu();
        }

    }

}
