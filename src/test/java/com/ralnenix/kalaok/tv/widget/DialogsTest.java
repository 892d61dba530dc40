/*
 * Checks the TV dialogs inside a bare Robolectric activity by sending remote keys, clicking views
 * found by text or tag, and advancing the main looper's clock to drive their countdowns. Each
 * listener made by record appends its name to calls, so the order of callbacks is compared as one
 * string. A dialog's texts are gathered into a single "|"-separated string, so the tests can check
 * what it shows without knowing its layout.
 */
package com.ralnenix.kalaok.tv.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralnenix.kalaok.util.AppConfig;
import com.ralnenix.kalaok.util.FocusResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The remote-driven dialogs: their text, buttons, keys and timers. */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    Activity activity;
    /**
     * Shared by every listener made with record, in call order; each test starts with an empty
     * list.
     */
    final List<String> calls = new ArrayList<>();

    @Before public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    ConfirmListener record(String name) {
        return () -> calls.add(name);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sends both halves of a key press, since a view may act on either, then delivers what they
     * posted.
     */
    static void press(android.app.Dialog dialog, int code) {
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        idle();
    }

    /**
     * A TextView, a Button included, contributes its text and is not searched further; groups
     * concatenate their children's texts, so a layout with "a" and "b" gives "a|b|".
     */
    static String texts(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText() + "|";
        }
        StringBuilder b = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                b.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return b.toString();
    }

    /**
     * Depth-first search for the first view whose String tag starts with prefix; views whose tag
     * is not a String are passed over.
     */
    static View findTagged(View v, String prefix) {
        if (v.getTag() instanceof String && ((String) v.getTag()).startsWith(prefix)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findTagged(((ViewGroup) v).getChildAt(i), prefix);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test public void twoButtonDialogConfirmsWithEnterAndCancelsWithItsButton() {
        TwoButtonConfirmDialog dialog = new TwoButtonConfirmDialog(activity);
        dialog.setMessage("确定要退出吗？");
        dialog.setButtonsAndListeners("退出", "留下", record("ok"), record("cancel"));
        dialog.show();
        idle();
        String shown = texts(dialog.getWindow().getDecorView());
        assertTrue(shown, shown.contains("确定要退出吗？") && shown.contains("退出") && shown.contains("留下"));
        // The confirm button has focus, so the remote's OK key confirms.
        assertTrue(dialog.confirmButton.getContentView().isFocused());
        press(dialog, KeyEvent.KEYCODE_ENTER);
        assertEquals("[ok]", calls.toString());
        assertFalse(dialog.isShowing());

        // The same dialog is shown again to check that the cancel path also dismisses it.
        dialog.show();
        idle();
        dialog.cancelButton.getContentView().performClick();
        idle();
        assertEquals("[ok, cancel]", calls.toString());
        assertFalse(dialog.isShowing());
    }

    @Test public void timeoutDialogCountsDownFifteenSecondsThenCancels() {
        TimeoutDialog dialog = new TimeoutDialog(activity);
        dialog.setButtonsAndListeners("上麦", "放弃", record("accept"), record("giveUp"));
        dialog.show();
        idle();
        // Right after show the countdown already reads 14.
        assertEquals("14秒后自动放弃", dialog.messageView.getText3().toString());
        // Five more seconds bring it to 9; 8.8 seconds after that, 13.8 s in, it still shows 1 and
        // nothing has been called.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("9秒后自动放弃", dialog.messageView.getText3().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(8800));
        assertTrue(dialog.isShowing());
        assertEquals("1秒后自动放弃", dialog.messageView.getText3().toString());
        assertTrue(calls.isEmpty());
        // Another 0.3 s takes it past 14 s, where the dialog closes by itself and calls the
        // give-up listener.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertFalse(dialog.isShowing());
        assertEquals("[giveUp]", calls.toString());
        // The countdown stops with the dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        // Twenty more seconds add no call, so no countdown tick outlives the dismissal.
        assertEquals("[giveUp]", calls.toString());
    }

    @Test public void timeoutDialogButtonStopsTheCountdown() {
        TimeoutDialog dialog = new TimeoutDialog(activity);
        dialog.setButtonsAndListeners("上麦", "放弃", record("accept"), record("giveUp"));
        dialog.show();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // DPAD_CENTER three seconds in picks the focused accept button; the following twenty
        // seconds must not also fire giveUp.
        press(dialog, KeyEvent.KEYCODE_DPAD_CENTER);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertEquals("[accept]", calls.toString());
    }

    @Test public void rechargeDialogReportsTheChosenGift() {
        RechargeDialog dialog = new RechargeDialog(activity);
        final List<String> chosen = new ArrayList<>();
        dialog.setListener((amount, text) -> chosen.add(amount + ":" + text));
        // The balance of 30 must appear somewhere in the dialog's texts.
        dialog.setBalance(30);
        dialog.show();
        idle();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("30"));
        // The gift view is found by its tag prefix "51,"; the listener must receive amount 51 and
        // the dialog closes after the choice.
        findTagged(dialog.getWindow().getDecorView(), "51,").performClick();
        idle();
        assertEquals(1, chosen.size());
        assertTrue(chosen.get(0), chosen.get(0).startsWith("51:"));
        assertFalse(dialog.isShowing());
    }

    @Test public void progressDialogsShowPercentAndBackCancels() {
        DownloadDialog download = new DownloadDialog(activity);
        download.setCallback(() -> calls.add("cancelDownload"));
        download.show();
        // Progress is set after show; 35 must appear as "35%".
        download.setProgress(35);
        idle();
        assertTrue(texts(download.getWindow().getDecorView()).contains("35%"));
        press(download, KeyEvent.KEYCODE_BACK);
        assertEquals("[cancelDownload]", calls.toString());

        UploadProgressDialog upload = new UploadProgressDialog(activity);
        upload.setListener(() -> calls.add("cancelUpload"));
        upload.show();
        // 300 of 1200 is shown as 25%.
        upload.updateProgress(300, 1200);
        idle();
        assertTrue(texts(upload.getWindow().getDecorView()).contains("25%"));
        // BACK on each progress dialog calls its own cancel callback, after the earlier one.
        press(upload, KeyEvent.KEYCODE_BACK);
        assertEquals("[cancelDownload, cancelUpload]", calls.toString());
    }

    @Test public void volumeMixerStepsFocusedBarAndSavesIt() {
        // Saving 60 first makes the first RIGHT press a predictable step to 61.
        AppConfig.saveVocalVolume(activity, 60);
        VolumeMixerDialog dialog = new VolumeMixerDialog(activity);
        final List<Integer> pitches = new ArrayList<>();
        dialog.setListener(new PitchChangeListener() {
            @Override public void onPitchChanged(int shift) { pitches.add(shift); }
            @Override public void setVocalVolume(int id) { }
            @Override public void setAccompanimentVolume(int id) { }
            @Override public FocusResult findFocusView(int direction) { return FocusResult.systemFocus; }
            @Override public void focusPrevious() { }
            @Override public void focusNext() { }
        });
        // pitchShift is static, so it is reset before show to keep an earlier test's shift from
        // changing the expected -1.
        VolumeMixerDialog.pitchShift = 0;
        dialog.show();
        // Focus is checked only after 600 ms of looper time have passed since show.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(dialog.vocalVolumeView.isFocused());

        press(dialog, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(61, AppConfig.getVocalVolume(activity));
        // Two DOWN presses move focus from the vocal bar to the pitch bar.
        press(dialog, KeyEvent.KEYCODE_DPAD_DOWN);
        press(dialog, KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(dialog.pitchView.isFocused());
        // LEFT on the pitch bar reports a shift of -1 through onPitchChanged.
        press(dialog, KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals("[-1]", pitches.toString());
        // Down on the last bar closes the mixer.
        press(dialog, KeyEvent.KEYCODE_DPAD_DOWN);
        assertFalse(dialog.isShowing());
    }
}
