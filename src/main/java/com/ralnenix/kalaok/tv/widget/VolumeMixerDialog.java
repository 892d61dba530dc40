/*
 * Builds a mixer panel with bars for vocal volume, accompaniment volume and pitch shift, all
 * driven from the remote. The arrow keys move between bars and step the focused one. The volume
 * keys step the accompaniment and the channel keys step the vocal. Mute zeroes or restores both
 * bars, and two color keys close the dialog. The volumes are loaded from and saved to AppConfig,
 * while pitch stays in a static field. Each key goes first to the PitchChangeListener's
 * findFocusView, and the dialog acts only when that call does not report FocusResult.hasFocus.
 * Focus lands on the vocal bar 500 ms after show() through a posted DelayedFocusRunnable.
 */
package com.ralnenix.kalaok.tv.widget;

import android.content.Context;
import android.media.AudioManager;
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

public final class VolumeMixerDialog extends BaseDialog {
    /**
     * Static, and separate from SoundEffectDialog's field of the same name. The constructor
     * reloads both volumes through the same AppConfig calls that dialog uses, so a save made there
     * appears here when this dialog is next built.
     */
    public static int vocalVolume = 100;
    public static int accompanimentVolume = 100;
    /**
     * Ranges from -5 to +5 and is never saved here. resetPitchLabel can move the bar without
     * changing this value.
     */
    public static int pitchShift = 0;
    SeekBarItem accompanimentVolumeView;
    SeekBarItem vocalVolumeView;
    SeekBarItem pitchView;
    private PitchChangeListener listener;

    public VolumeMixerDialog(Context context) {
        super(context);
        RelativeContainer root = new RelativeContainer(context);
        setContentView(root.getContentView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        RelativeContainer panel = new RelativeContainer(context);
        panel.setMarginsAndSize(0x00000320, 0x00000140, 0x00000384, 0x000001fe);
        panel.setBackgroundResource2(R.drawable.karaoke_tv_tck_bj);
        root.addChildWithGravity(panel, RelativeLayout.CENTER_IN_PARENT);

        TextContainer vocalLabel = new TextContainer(context);
        vocalLabel.setMarginsAndSize(49, 0x0000003f, 0x000000a5, 0x0000004d);
        vocalLabel.setText("人声");
        vocalLabel.setTextLayout(16, 0x00000028, -1);
        panel.addChild(vocalLabel);

        vocalVolume = com.ralnenix.kalaok.util.AppConfig.getVocalVolume(getContext());
        this.vocalVolumeView = new SeekBarItem(context);
        this.vocalVolumeView.setProgress(100);
        this.vocalVolumeView.setProgressWithLabel(vocalVolume, "" + vocalVolume);
        this.vocalVolumeView.enableFocus();
        this.vocalVolumeView.setMarginsAndSize(vocalLabel.getRightEdge() + -35, 0x0000003f, 0x000002b2, 0x0000003c);
        panel.addChild(this.vocalVolumeView);

        TextContainer accompanimentLabel = new TextContainer(context);
        accompanimentLabel.setMarginsAndSize(49, vocalLabel.getBottomEdge() + 0x00000036, 0x000000a5, 0x0000004d);
        accompanimentLabel.setText("伴奏");
        accompanimentLabel.setTextLayout(16, 0x00000028, -1);
        panel.addChild(accompanimentLabel);

        accompanimentVolume = com.ralnenix.kalaok.util.AppConfig.getAccompanimentVolume(getContext());
        this.accompanimentVolumeView = new SeekBarItem(context);
        this.accompanimentVolumeView.enableFocus();
        this.accompanimentVolumeView.setProgress(100);
        this.accompanimentVolumeView.setProgressWithLabel(accompanimentVolume, "" + accompanimentVolume);
        this.accompanimentVolumeView.setMarginsAndSize(accompanimentLabel.getRightEdge() + -35, vocalLabel.getBottomEdge() + 0x00000040, 0x000002b2, 0x0000003c);
        panel.addChild(this.accompanimentVolumeView);

        TextContainer pitchLabel = new TextContainer(context);
        pitchLabel.setMarginsAndSize(49, accompanimentLabel.getBottomEdge() + 0x00000036, 0x000000a5, 0x0000004d);
        pitchLabel.setText("升降调");
        pitchLabel.setTextLayout(16, 0x00000028, -1);
        panel.addChild(pitchLabel);

        this.pitchView = new SeekBarItem(context);
        // Pitch gets ten steps against 100 for the volumes, matching shift + 5, which runs from 0
        // to 10.
        this.pitchView.setProgress(10);
        // This first label has no plus sign, so a shift of 2 shows "2" here but "+2" after any
        // pitch key.
        this.pitchView.setProgressWithLabel(pitchShift + 5, "" + pitchShift);
        this.pitchView.enableFocus();
        this.pitchView.setMarginsAndSize(pitchLabel.getRightEdge() + -35, accompanimentLabel.getBottomEdge() + 0x00000040, 0x000002b2, 0x0000003c);
        panel.addChild(this.pitchView);

        TextContainer pitchDownLabel = new TextContainer(context);
        pitchDownLabel.setMarginsAndSize(pitchLabel.getRightEdge(), this.pitchView.getBottomEdge(), -2, 0x0000004d);
        pitchDownLabel.setText("降调");
        pitchDownLabel.setTextLayout(16, 0x0000001e, -1);
        panel.addChild(pitchDownLabel);

        TextContainer pitchUpLabel = new TextContainer(context);
        pitchUpLabel.setMarginsAndSize(0x0000030e, this.pitchView.getBottomEdge(), -2, 0x0000004d);
        pitchUpLabel.setText("升调");
        pitchUpLabel.setTextLayout(16, 0x0000001e, -1);
        panel.addChild(pitchUpLabel);
    }

    /**
     * Each volume step clamps the value, updates the bar, notifies the listener and then saves to
     * AppConfig.
     */
    private void decreaseAccompaniment() {
        if (--accompanimentVolume <= 0) {
            accompanimentVolume = 0;
        }
        this.accompanimentVolumeView.setProgressWithLabel(accompanimentVolume, "" + accompanimentVolume);
        if (this.listener != null) {
            this.listener.setAccompanimentVolume(accompanimentVolume);
        }
        com.ralnenix.kalaok.util.AppConfig.saveAccompanimentVolume(getContext(), accompanimentVolume);
    }

    /**
     * At 0 a press gives -1, which resets to 0, and the listener and AppConfig still receive that
     * 0.
     */
    private void decreaseVocal() {
        if (--vocalVolume <= 0) {
            vocalVolume = 0;
        }
        this.vocalVolumeView.setProgressWithLabel(vocalVolume, "" + vocalVolume);
        if (this.listener != null) {
            this.listener.setVocalVolume(vocalVolume);
        }
        com.ralnenix.kalaok.util.AppConfig.saveVocalVolume(getContext(), vocalVolume);
    }

    /**
     * At 100 the increment gives 101, which is clamped to 100, and 100 is sent and saved again.
     */
    private void increaseAccompaniment() {
        if (++accompanimentVolume >= 100) {
            accompanimentVolume = 100;
        }
        this.accompanimentVolumeView.setProgressWithLabel(accompanimentVolume, "" + accompanimentVolume);
        if (this.listener != null) {
            this.listener.setAccompanimentVolume(accompanimentVolume);
        }
        com.ralnenix.kalaok.util.AppConfig.saveAccompanimentVolume(getContext(), accompanimentVolume);
    }

    private void increaseVocal() {
        if (++vocalVolume >= 100) {
            vocalVolume = 100;
        }
        this.vocalVolumeView.setProgressWithLabel(vocalVolume, "" + vocalVolume);
        if (this.listener != null) {
            this.listener.setVocalVolume(vocalVolume);
        }
        com.ralnenix.kalaok.util.AppConfig.saveVocalVolume(getContext(), vocalVolume);
    }

    /**
     * Posts to the vocal bar's own view with a 500 ms delay, so the focus request runs half a
     * second later. Both show() and Up on the vocal bar call this.
     */
    private void scheduleFocus() {
        this.vocalVolumeView.getContentView().postDelayed(new DelayedFocusRunnable(this), 500);
    }

    /**
     * Only for shifts from 0 to +5 does it move the bar to the middle (position 5) and label it
     * "0". pitchShift itself stays the same: at 3 the bar reads "0", but the next Right press goes
     * to 4 and shows "+4". For negative shifts nothing changes.
     */
    public final void resetPitchLabel() {
        if (pitchShift >= 0 && pitchShift <= 5) {
            this.pitchView.setProgressWithLabel(5, "0");
        }
    }

    public final void setListener(PitchChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Does nothing, because all input goes through onKeyDown.
     */
    @Override
    public final void onClick(View view) {
    }

    /**
     * The arrow, volume, channel and yellow keys always return true. Mute and unlisted keys return
     * the superclass's result, and blue returns false when there is no listener. When
     * findFocusView reports FocusResult.hasFocus, every key is consumed and nothing is done.
     */
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean z = true;
        if (this.listener == null || this.listener.findFocusView(keyCode) != FocusResult.hasFocus) {
            switch (keyCode) {
                // Up on the vocal bar schedules the delayed focus back onto the vocal bar instead
                // of moving anywhere else.
                case KeyEvent.KEYCODE_DPAD_UP:
                    if (this.pitchView.isFocused()) {
                        this.accompanimentVolumeView.requestFocusWithAnimation();
                        z = true;
                    } else if (this.accompanimentVolumeView.isFocused()) {
                        this.vocalVolumeView.requestFocusWithAnimation();
                        z = true;
                    } else {
                        if (this.vocalVolumeView.isFocused()) {
                            scheduleFocus();
                        }
                        z = true;
                    }
                    break;
                // Down past the pitch bar closes the dialog, and with no bar focused Down focuses
                // vocal.
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    if (this.vocalVolumeView.isFocused()) {
                        this.accompanimentVolumeView.requestFocusWithAnimation();
                        z = true;
                    } else if (this.accompanimentVolumeView.isFocused()) {
                        this.pitchView.requestFocusWithAnimation();
                        z = true;
                    } else if (this.pitchView.isFocused()) {
                        dismiss();
                        z = true;
                    } else {
                        this.vocalVolumeView.requestFocusWithAnimation();
                        z = true;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    if (this.vocalVolumeView.isFocused()) {
                        decreaseVocal();
                        z = true;
                    } else if (this.accompanimentVolumeView.isFocused()) {
                        decreaseAccompaniment();
                        z = true;
                    } else if (this.pitchView.isFocused()) {
                        // Decrements and then clamps at -5. The position is shift + 5, so -1 gives
                        // position 4 and the label "-1". The new shift goes to the listener but is
                        // not saved.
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
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    if (this.vocalVolumeView.isFocused()) {
                        increaseVocal();
                        z = true;
                    } else if (this.accompanimentVolumeView.isFocused()) {
                        increaseAccompaniment();
                        z = true;
                    } else if (this.pitchView.isFocused()) {
                        // From 4, Right gives 5, with position 10 and the label "+5"; one more
                        // press gives 6, which is clamped to 5.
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
                // The volume keys change the accompaniment, whatever control has focus.
                case KeyEvent.KEYCODE_VOLUME_UP:
                    increaseAccompaniment();
                    z = true;
                    break;
                case KeyEvent.KEYCODE_VOLUME_DOWN:
                    decreaseAccompaniment();
                    z = true;
                    break;
                case KeyEvent.KEYCODE_VOLUME_MUTE:
                    // mute key: show zero while the stream is audible, restore the stored values otherwise
                    if (((AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC) != 0) {
                        if (this.listener != null) {
                            this.listener.setVocalVolume(0);
                            this.listener.setAccompanimentVolume(0);
                        }
                        // Only the bars and the listener show zero here, while the static values
                        // and AppConfig keep the stored volumes that the else branch sends back.
                        this.vocalVolumeView.setProgressWithLabel(0, "0");
                        this.accompanimentVolumeView.setProgressWithLabel(0, "0");
                    } else {
                        if (this.listener != null) {
                            this.listener.setVocalVolume(vocalVolume);
                            this.listener.setAccompanimentVolume(accompanimentVolume);
                        }
                        this.vocalVolumeView.setProgressWithLabel(vocalVolume, "" + vocalVolume);
                        this.accompanimentVolumeView.setProgressWithLabel(accompanimentVolume, "" + accompanimentVolume);
                    }
                    // After the bars change, the mute key is still passed to the superclass, and
                    // its result is returned.
                    z = super.onKeyDown(keyCode, event);
                    break;
                // The channel keys change the vocal volume, whatever control has focus.
                case KeyEvent.KEYCODE_CHANNEL_UP:
                    increaseVocal();
                    z = true;
                    break;
                case KeyEvent.KEYCODE_CHANNEL_DOWN:
                    decreaseVocal();
                    z = true;
                    break;
                // default sits above the two PROG cases, but Java matches case labels whatever
                // their order, so yellow and blue still reach their own branches.
                default:
                    z = super.onKeyDown(keyCode, event);
                    break;
                case KeyEvent.KEYCODE_PROG_YELLOW:
                    dismiss();
                    z = true;
                    break;
                // With a listener, Blue calls focusNext and then closes the dialog. Without one it
                // returns false, leaving the key unhandled.
                case KeyEvent.KEYCODE_PROG_BLUE:
                    if (this.listener != null) {
                        this.listener.focusNext();
                        dismiss();
                        z = true;
                    } else {
                        z = false;
                    }
                    break;
            }
        }
        return z;
    }

    /**
     * Shows the window first and then schedules the delayed focus onto the vocal bar.
     */
    @Override
    public final void show() {
        super.show();
        scheduleFocus();
    }
}
