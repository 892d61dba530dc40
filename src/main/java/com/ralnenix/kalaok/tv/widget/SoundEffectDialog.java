/*
 * Builds a sound settings panel with a row of four effect choices and three bars for vocal volume,
 * accompaniment volume and pitch shift, all driven from the D-pad. The effect choice and the two
 * volumes are kept in AppConfig and read again each time the dialog is built, while pitch lives
 * only in a static field. Each key press goes first to the SoundEffectListener's findFocusView.
 * The dialog moves focus or steps a value only when that call does not report
 * FocusResult.hasFocus. Each step updates the bar and tells the listener, and volume steps are
 * also saved to AppConfig.
 */
package com.ralnenix.kalaok.tv.widget;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ralnenix.common.dialog.BaseDialog;
import com.ralnenix.common.ui.RelativeContainer;
import com.ralnenix.common.ui.TextContainer;
import com.ralnenix.common.ui.widget.SeekBarItem;
import com.ralnenix.kalaok.tv.R;
import com.ralnenix.kalaok.util.FocusResult;

public final class SoundEffectDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Static, so the value is shared by every SoundEffectDialog, and the constructor overwrites it
     * from AppConfig. It is a separate field from VolumeMixerDialog.vocalVolume, though both
     * dialogs read and save through the same AppConfig calls, so a save made in one shows up when
     * the other is next built.
     */
    public static int vocalVolume = 100;
    public static int accompanimentVolume = 100;
    /**
     * Ranges from -5 to +5. This class never loads it from or saves it to AppConfig, so it keeps
     * its value only through this static field, and each new dialog starts its pitch bar from it.
     */
    public static int pitchShift = 0;
    EffectOptionView concertOption;
    EffectOptionView femaleOption;
    EffectOptionView maleOption;
    SeekBarItem accompanimentVolumeView;
    /**
     * May be null. Every use checks for null first, so without a listener the dialog still moves
     * focus and saves volumes.
     */
    private SoundEffectListener listener;
    EffectOptionView studioOption;
    SeekBarItem vocalVolumeView;
    SeekBarItem pitchView;

    public SoundEffectDialog(Context context) {
        super(context);
        RelativeContainer root = new RelativeContainer(context);
        setContentView(root.getContentView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        RelativeContainer panel = new RelativeContainer(context);
        panel.setSize(0x00000384, 0x00000262);
        panel.setBackgroundResource2(R.drawable.karaoke_tv_tck_bj);
        root.addChildWithGravity(panel, RelativeLayout.CENTER_IN_PARENT);

        TextContainer titleLabel = new TextContainer(context);
        titleLabel.setMarginsAndSize(49, 0x0000003f, 0x000000a5, 0x0000004d);
        titleLabel.setText("音效");
        titleLabel.setTextLayout(16, 0x00000023, -1);
        panel.addChild(titleLabel);

        this.studioOption = new EffectOptionView(this, context, "录音棚");
        this.studioOption.setClickListener(this);
        // The options sit in one row: the first starts at the title's right edge, and each later
        // one starts at the previous option's right edge plus 10.
        this.studioOption.setMarginsAndSize(titleLabel.getRightEdge(), 0x0000003f, 0x00000096, 0x0000004d);
        panel.addChild(this.studioOption);

        this.concertOption = new EffectOptionView(this, context, "演唱会");
        this.concertOption.setClickListener(this);
        this.concertOption.setMarginsAndSize(this.studioOption.getRightEdge() + 10, 0x0000003f, 0x00000096, 0x0000004d);
        panel.addChild(this.concertOption);

        this.maleOption = new EffectOptionView(this, context, "经典男生");
        this.maleOption.setClickListener(this);
        this.maleOption.setMarginsAndSize(this.concertOption.getRightEdge() + 10, 0x0000003f, 0x00000096, 0x0000004d);
        panel.addChild(this.maleOption);

        this.femaleOption = new EffectOptionView(this, context, "经典女生");
        this.femaleOption.setClickListener(this);
        this.femaleOption.setMarginsAndSize(this.maleOption.getRightEdge() + 10, 0x0000003f, 0x00000096, 0x0000004d);
        panel.addChild(this.femaleOption);

        TextContainer vocalLabel = new TextContainer(context);
        vocalLabel.setMarginsAndSize(49, titleLabel.getBottomEdge() + 0x00000036, 0x000000a5, 0x0000004d);
        vocalLabel.setText("人声");
        vocalLabel.setTextLayout(16, 0x00000023, -1);
        panel.addChild(vocalLabel);

        // Read before the bar is built so that the first setProgressWithLabel shows the saved
        // value; for example, a saved 80 puts the bar at 80 with the label "80".
        vocalVolume = com.ralnenix.kalaok.util.AppConfig.getVocalVolume(getContext());
        this.vocalVolumeView = new SeekBarItem(context);
        this.vocalVolumeView.setProgress(100);
        this.vocalVolumeView.setProgressWithLabel(vocalVolume, "" + vocalVolume);
        this.vocalVolumeView.enableFocus();
        // Each bar starts 35 left of its label's right edge, and 0x40 below the row above it,
        // compared with 0x36 for the label.
        this.vocalVolumeView.setMarginsAndSize(vocalLabel.getRightEdge() + -35, titleLabel.getBottomEdge() + 0x00000040, 0x000002b2, 0x0000003c);
        panel.addChild(this.vocalVolumeView);

        TextContainer vocalMinLabel = new TextContainer(context);
        vocalMinLabel.setMarginsAndSize(vocalLabel.getRightEdge(), this.vocalVolumeView.getBottomEdge() + -30, -2, 0x0000004d);
        vocalMinLabel.setText("0");
        vocalMinLabel.setTextLayout(16, 0x0000001e, -1);
        panel.addChild(vocalMinLabel);

        TextContainer vocalMaxLabel = new TextContainer(context);
        vocalMaxLabel.setMarginsAndSize(0x0000030e, this.vocalVolumeView.getBottomEdge() + -30, -2, 0x0000004d);
        vocalMaxLabel.setText("100");
        vocalMaxLabel.setTextLayout(16, 0x0000001e, -1);
        panel.addChild(vocalMaxLabel);

        TextContainer accompanimentLabel = new TextContainer(context);
        accompanimentLabel.setMarginsAndSize(49, vocalLabel.getBottomEdge() + 0x00000036, 0x000000a5, 0x0000004d);
        accompanimentLabel.setText("伴奏");
        accompanimentLabel.setTextLayout(16, 0x00000023, -1);
        panel.addChild(accompanimentLabel);

        accompanimentVolume = com.ralnenix.kalaok.util.AppConfig.getAccompanimentVolume(getContext());
        this.accompanimentVolumeView = new SeekBarItem(context);
        this.accompanimentVolumeView.enableFocus();
        this.accompanimentVolumeView.setProgress(100);
        this.accompanimentVolumeView.setProgressWithLabel(accompanimentVolume, "" + accompanimentVolume);
        this.accompanimentVolumeView.setMarginsAndSize(accompanimentLabel.getRightEdge() + -35, vocalLabel.getBottomEdge() + 0x00000040, 0x000002b2, 0x0000003c);
        panel.addChild(this.accompanimentVolumeView);

        TextContainer accompanimentMinLabel = new TextContainer(context);
        accompanimentMinLabel.setMarginsAndSize(accompanimentLabel.getRightEdge(), this.accompanimentVolumeView.getBottomEdge() + -30, -2, 0x0000004d);
        accompanimentMinLabel.setText("0");
        accompanimentMinLabel.setTextLayout(16, 0x0000001e, -1);
        panel.addChild(accompanimentMinLabel);

        TextContainer accompanimentMaxLabel = new TextContainer(context);
        accompanimentMaxLabel.setMarginsAndSize(0x0000030e, this.accompanimentVolumeView.getBottomEdge() + -30, -2, 0x0000004d);
        accompanimentMaxLabel.setText("100");
        accompanimentMaxLabel.setTextLayout(16, 0x0000001e, -1);
        panel.addChild(accompanimentMaxLabel);

        TextContainer pitchLabel = new TextContainer(context);
        pitchLabel.setMarginsAndSize(49, accompanimentLabel.getBottomEdge() + 0x00000036, 0x000000a5, -2);
        pitchLabel.setText("人声伴\n奏对齐");
        pitchLabel.setTextLayout(16, 0x00000023, -1);
        panel.addChild(pitchLabel);

        this.pitchView = new SeekBarItem(context);
        // The 10 here, against 100 for the volume bars, matches the span of pitchShift + 5, which
        // runs from 0 at -5 to 10 at +5.
        this.pitchView.setProgress(10);
        // This first label has no plus sign, so a stored shift of 3 shows "3" until a pitch key
        // relabels it "+3".
        this.pitchView.setProgressWithLabel(pitchShift + 5, "" + pitchShift);
        this.pitchView.enableFocus();
        this.pitchView.setMarginsAndSize(pitchLabel.getRightEdge() + -35, accompanimentLabel.getBottomEdge() + 0x00000040, 0x000002b2, 0x0000003c);
        panel.addChild(this.pitchView);

        TextContainer pitchDownLabel = new TextContainer(context);
        pitchDownLabel.setMarginsAndSize(pitchLabel.getRightEdge(), this.pitchView.getBottomEdge() - 10, -2, 0x0000004d);
        pitchDownLabel.setText("-5");
        pitchDownLabel.setTextLayout(16, 0x0000001e, -1);
        panel.addChild(pitchDownLabel);

        TextContainer pitchUpLabel = new TextContainer(context);
        pitchUpLabel.setMarginsAndSize(0x0000030e, this.pitchView.getBottomEdge() + -10, -2, 0x0000004d);
        pitchUpLabel.setText("+5");
        pitchUpLabel.setTextLayout(16, 0x0000001e, -1);
        panel.addChild(pitchUpLabel);

        // Sets the saved effect's check icon as soon as the views exist, before the dialog is
        // shown.
        updateCheckedStates();
    }

    /**
     * Maps the saved index to an option: 0 is studio, 1 is concert and 2 is male. Any other value,
     * including one out of range, focuses the female option.
     */
    private void focusCurrentOption() {
        int index = com.ralnenix.kalaok.util.AppConfig.getSoundEffect(getContext());
        if (index == 0) {
            this.studioOption.requestFocusWithAnimation();
        } else if (index == 1) {
            this.concertOption.requestFocusWithAnimation();
        } else if (index == 2) {
            this.maleOption.requestFocusWithAnimation();
        } else {
            this.femaleOption.requestFocusWithAnimation();
        }
    }

    /**
     * For indexes 0 to 3 exactly one check icon ends up visible, and any other saved value leaves
     * every icon as it was. AppConfig is read again for each comparison.
     */
    private void updateCheckedStates() {
        if (com.ralnenix.kalaok.util.AppConfig.getSoundEffect(getContext()) == 0) {
            this.femaleOption.animateFocus(false);
            this.studioOption.animateFocus(true);
            this.concertOption.animateFocus(false);
            this.maleOption.animateFocus(false);
        } else if (com.ralnenix.kalaok.util.AppConfig.getSoundEffect(getContext()) == 1) {
            this.femaleOption.animateFocus(false);
            this.studioOption.animateFocus(false);
            this.concertOption.animateFocus(true);
            this.maleOption.animateFocus(false);
        } else if (com.ralnenix.kalaok.util.AppConfig.getSoundEffect(getContext()) == 2) {
            this.femaleOption.animateFocus(false);
            this.studioOption.animateFocus(false);
            this.concertOption.animateFocus(false);
            this.maleOption.animateFocus(true);
        } else if (com.ralnenix.kalaok.util.AppConfig.getSoundEffect(getContext()) == 3) {
            this.femaleOption.animateFocus(true);
            this.studioOption.animateFocus(false);
            this.concertOption.animateFocus(false);
            this.maleOption.animateFocus(false);
        }
    }

    public final void setListener(SoundEffectListener listener) {
        this.listener = listener;
    }

    /**
     * Saves the clicked option's index, asks the listener to focusPrevious, and then refreshes the
     * check icons from the value just saved, so the icons follow AppConfig. A view that matches
     * none of the four options saves nothing but still triggers focusPrevious and the refresh.
     */
    @Override
    public final void onClick(View view) {
        if (view == this.studioOption.getContentView()) {
            com.ralnenix.kalaok.util.AppConfig.saveSoundEffect(getContext(), 0);
        } else if (view == this.concertOption.getContentView()) {
            com.ralnenix.kalaok.util.AppConfig.saveSoundEffect(getContext(), 1);
        } else if (view == this.maleOption.getContentView()) {
            com.ralnenix.kalaok.util.AppConfig.saveSoundEffect(getContext(), 2);
        } else if (view == this.femaleOption.getContentView()) {
            com.ralnenix.kalaok.util.AppConfig.saveSoundEffect(getContext(), 3);
        }
        if (this.listener != null) {
            this.listener.focusPrevious();
        }
        updateCheckedStates();
    }

    /**
     * Returns true for every arrow key, even when nothing moves, so arrow presses never reach the
     * superclass; only other keys return the superclass's result. When the listener's
     * findFocusView reports FocusResult.hasFocus, the key is consumed and the dialog does nothing.
     */
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean z = true;
        if (this.listener == null || this.listener.findFocusView(keyCode) != FocusResult.hasFocus) {
            switch (keyCode) {
                // Up climbs from pitch to accompaniment to vocal. From vocal it jumps to the saved
                // effect option, which may not be the option focused last. On the option row, Up
                // does nothing.
                case KeyEvent.KEYCODE_DPAD_UP:
                    if (this.pitchView.isFocused()) {
                        this.accompanimentVolumeView.requestFocusWithAnimation();
                        z = true;
                    } else if (this.accompanimentVolumeView.isFocused()) {
                        this.vocalVolumeView.requestFocusWithAnimation();
                        z = true;
                    } else {
                        if (this.vocalVolumeView.isFocused()) {
                            focusCurrentOption();
                        }
                        z = true;
                    }
                    break;
                // Down walks from vocal to accompaniment to pitch and stops at pitch. From
                // anywhere else, including the option row, it goes to the vocal bar.
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    if (this.vocalVolumeView.isFocused()) {
                        this.accompanimentVolumeView.requestFocusWithAnimation();
                        z = true;
                    } else if (this.accompanimentVolumeView.isFocused()) {
                        this.pitchView.requestFocusWithAnimation();
                        z = true;
                    } else {
                        if (!this.pitchView.isFocused()) {
                            this.vocalVolumeView.requestFocusWithAnimation();
                        }
                        z = true;
                    }
                    break;
                // On the option row, Left moves one option toward studio and stops there without
                // wrapping. On a bar it steps the value down by one.
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    if (this.femaleOption.isFocused()) {
                        this.maleOption.requestFocusWithAnimation();
                        z = true;
                    } else if (this.maleOption.isFocused()) {
                        this.concertOption.requestFocusWithAnimation();
                        z = true;
                    } else if (this.concertOption.isFocused()) {
                        this.studioOption.requestFocusWithAnimation();
                        z = true;
                    } else if (this.vocalVolumeView.isFocused()) {
                        // Decrements first and then clamps: at 0 the value briefly becomes -1 and
                        // is reset to 0, and that 0 is still sent to the listener and saved again.
                        if (--vocalVolume <= 0) {
                            vocalVolume = 0;
                        }
                        this.vocalVolumeView.setProgressWithLabel(vocalVolume, "" + vocalVolume);
                        if (this.listener != null) {
                            this.listener.setVocalVolume(vocalVolume);
                        }
                        com.ralnenix.kalaok.util.AppConfig.saveVocalVolume(getContext(), vocalVolume);
                        z = true;
                    } else if (this.accompanimentVolumeView.isFocused()) {
                        if (--accompanimentVolume <= 0) {
                            accompanimentVolume = 0;
                        }
                        this.accompanimentVolumeView.setProgressWithLabel(accompanimentVolume, "" + accompanimentVolume);
                        if (this.listener != null) {
                            this.listener.setAccompanimentVolume(accompanimentVolume);
                        }
                        com.ralnenix.kalaok.util.AppConfig.saveAccompanimentVolume(getContext(), accompanimentVolume);
                        z = true;
                    } else if (this.pitchView.isFocused()) {
                        // Uses the same decrement-then-clamp, at -5. The bar position is shift +
                        // 5: a shift of 2 gives position 7 and "+2", 0 gives 5 and "0", and -3
                        // gives 2 and "-3". Pitch is sent to the listener but not saved.
                        if (--pitchShift <= -5) {
                            pitchShift = -5;
                        }
                        if (pitchShift > 0) {
                            this.pitchView.setProgressWithLabel(pitchShift + 5, "+" + pitchShift);
                        } else {
                            this.pitchView.setProgressWithLabel(pitchShift + 5, "" + pitchShift);
                        }
                        if (this.listener != null) {
                            this.listener.onPitchChanged(pitchShift);
                        }
                        z = true;
                    } else {
                        z = true;
                    }
                    break;
                // Right mirrors Left: on the option row it moves toward female and stops there,
                // and on a bar it steps the value up by one.
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    if (this.studioOption.isFocused()) {
                        this.concertOption.requestFocusWithAnimation();
                        z = true;
                    } else if (this.concertOption.isFocused()) {
                        this.maleOption.requestFocusWithAnimation();
                        z = true;
                    } else if (this.maleOption.isFocused()) {
                        this.femaleOption.requestFocusWithAnimation();
                        z = true;
                    } else if (this.vocalVolumeView.isFocused()) {
                        // At 100 the increment gives 101, which is clamped back to 100, and the
                        // listener and AppConfig still receive 100.
                        if (++vocalVolume >= 100) {
                            vocalVolume = 100;
                        }
                        this.vocalVolumeView.setProgressWithLabel(vocalVolume, "" + vocalVolume);
                        if (this.listener != null) {
                            this.listener.setVocalVolume(vocalVolume);
                        }
                        com.ralnenix.kalaok.util.AppConfig.saveVocalVolume(getContext(), vocalVolume);
                        z = true;
                    } else if (this.accompanimentVolumeView.isFocused()) {
                        if (++accompanimentVolume >= 100) {
                            accompanimentVolume = 100;
                        }
                        this.accompanimentVolumeView.setProgressWithLabel(accompanimentVolume, "" + accompanimentVolume);
                        if (this.listener != null) {
                            this.listener.setAccompanimentVolume(accompanimentVolume);
                        }
                        com.ralnenix.kalaok.util.AppConfig.saveAccompanimentVolume(getContext(), accompanimentVolume);
                        z = true;
                    } else if (this.pitchView.isFocused()) {
                        // From 4, one press gives 5, with position 10 and the label "+5"; a
                        // further press gives 6, which is clamped back to 5.
                        if (++pitchShift >= 5) {
                            pitchShift = 5;
                        }
                        if (pitchShift > 0) {
                            this.pitchView.setProgressWithLabel(pitchShift + 5, "+" + pitchShift);
                        } else {
                            this.pitchView.setProgressWithLabel(pitchShift + 5, "" + pitchShift);
                        }
                        if (this.listener != null) {
                            this.listener.onPitchChanged(pitchShift);
                        }
                        z = true;
                    } else {
                        z = true;
                    }
                    break;
                default:
                    // Keys other than the four arrows get the superclass's handling and its
                    // result.
                    z = super.onKeyDown(keyCode, event);
                    break;
            }
        }
        return z;
    }

    /**
     * Focuses the saved effect option after the window is shown, so the option row, not a bar,
     * holds focus when the dialog opens.
     */
    @Override
    public final void show() {
        super.show();
        focusCurrentOption();
    }
}
