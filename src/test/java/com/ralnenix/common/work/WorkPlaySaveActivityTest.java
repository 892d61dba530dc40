/*
 * Robolectric tests for WorkPlaySaveActivity. Each test writes a PCM take, copies the song's MV
 * into the music folder and opens the screen with the extras the karaoke screen passes. It then
 * drives the screen by clicking labelled views and checks the fragment's public fields. Work is
 * built off the main thread, so await polls with real sleeps and idles the main looper until a
 * condition holds. A local BackendServer answers the upload requests and records their bodies.
 * Reflection reads the private player and QR-code fields.
 */
package com.ralnenix.common.work;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralnenix.common.audio.ReverbTask;
import com.ralnenix.common.ui.widget.TLCodeView;
import com.ralnenix.kalaok.util.AppConfig;
import com.ralnenix.kalaok.util.StoragePaths;
import com.ralnenix.karaoke.tv.mvlib.ProgramModel;
import com.ralnenix.stubs.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The work screen after singing, opened as the karaoke screen opens it, with a take written here:
 * sing again / next song, leaving, the sound effect, the audio and MV works, save and upload.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkPlaySaveActivityTest {
    private BackendServer server;
    private Context context;
    private ActivityController<WorkPlaySaveActivity> controller;
    private WorkPlaySaveActivity activity;
    private WorkEditFragment fragment;
    private File video;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start();
        context = RuntimeEnvironment.getApplication();
        AppConfig.init(context);
        // Every media source reports a 3000 ms duration, which the seek-bar test relies on: half
        // the bar is about 1500 ms.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        // The take: the recorder's PCM, which the device engine already mixed with the music.
        pcm(StoragePaths.recordFile, 400_000, 3);
        // The model's alias points at this copy, which the MV test combines with the audio work.
        video = new File(StoragePaths.musicDir, "s1_mv.mp4");
        Files.copy(new File(BackendServer.DATA, "files/song/s1_mv.mp4").toPath(), video.toPath(),
                java.nio.file.StandardCopyOption.REPLACE_EXISTING);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Fills size bytes with i × step truncated to a byte. With step 3 the pattern runs 0, 3, 6 …
     * 255, 2, 5 and so on, giving non-constant, repeatable data.
     */
    private static void pcm(String path, int size, int step) throws IOException {
        byte[] data = new byte[size];
        for (int i = 0; i < size; i++) data[i] = (byte) (i * step);
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(data);
        }
    }

    /** Opens the screen the way KaraokePlayFragment.openSaveScreen does. */
    private void open() {
        ProgramModel model = new ProgramModel();
        model.id = "s1";
        model.songId = "s1";
        model.name = "红豆";
        model.upType = 1;
        model.alias = video.getPath();
        // rec_total is derived from the take's size as size × 10 / 4 / 441, so the 400,000-byte
        // take gives about 2267.6.
        long recordSize = new File(StoragePaths.recordFile).length();
        Intent intent = new Intent(context, WorkPlaySaveActivity.class);
        intent.putExtra("model", model);
        intent.putExtra("isChorus", false);
        intent.putExtra("camera", false);
        intent.putExtra("rec_total", recordSize * 10f / 4 / 441);
        // rec_start 500 is the offset the audio test expects back as the work's startOffsetMs.
        intent.putExtra("rec_start", 500f);
        intent.putExtra("isQingChang", false);
        intent.putExtra("scoreAvg", 87.56d);
        // setup() runs create, start and resume and makes the window visible, so views are laid
        // out and the seek bar has a width.
        controller = Robolectric.buildActivity(WorkPlaySaveActivity.class, intent).setup();
        activity = controller.get();
        fragment = activity.playFragment;
    }

    /**
     * Runs every task queued on the main looper; results that background work posts land only when
     * a test does this.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls up to 1000 times, about 10 seconds, with a 10 ms real sleep and an idle between
     * checks. It then asserts once more, so a timeout fails with the condition still false.
     */
    private static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 1000 && !done.call(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(done.call());
    }

    /**
     * Depth-first search that collects every TextView whose text equals text exactly, in child
     * order; the index given to press counts in this order.
     */
    private static void texts(View v, String text, List<View> out) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), text, out);
            }
        }
    }

    /** Clicks the n-th button labelled text: the focusable view that holds the label. */
    private static void press(View root, String text, int n) {
        List<View> found = new ArrayList<>();
        texts(root, text, found);
        // The label is often a child of the clickable item, so the walk climbs parents until it
        // reaches a view that is both focusable and has a click listener.
        View v = found.get(n);
        while (!(v.isFocusable() && v.hasOnClickListeners())) v = (View) v.getParent();
        v.performClick();
        // Idling after the click lets any posted reaction, such as a dialog or finish, take effect
        // before the assertions.
        idle();
    }

    private void press(String text) {
        press(activity.getWindow().getDecorView(), text, 0);
    }

    private static Dialog dialog() {
        // The most recently created dialog, whether or not it is still showing; tests check
        // isShowing themselves.
        return ShadowDialog.getLatestDialog();
    }

    private static void pressInDialog(String text) {
        press(dialog().getWindow().getDecorView(), text, 0);
    }

    /**
     * True only when the dialog is showing and contains the label, which lets await wait for a
     * dialog's content to change.
     */
    private static boolean shows(Dialog d, String text) {
        List<View> found = new ArrayList<>();
        texts(d.getWindow().getDecorView(), text, found);
        return d.isShowing() && !found.isEmpty();
    }

    private void awaitAudioWork() throws Exception {
        // A non-empty audioPath is the signal that the audio work has been built.
        await(() -> fragment.audioPath != null && !fragment.audioPath.isEmpty());
    }

    @Test
    public void singAgainReturns100() {
        open();
        press("重唱");
        // Sing again sets result 100 and finishes; the next test expects 101 for the other button.
        assertEquals(100, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void singNextReturns101() {
        open();
        press("演唱下一首");
        assertEquals(101, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void audioPreviewBuildsTheWorkAndPlaysIt() throws Exception {
        open();
        press("预览音频");
        awaitAudioWork();
        File work = new File(fragment.audioPath);
        assertTrue(work.getName().endsWith(".mp4"));
        assertTrue(work.length() > 0);
        // playState becomes 1 once the preview plays, and the second press below brings it back to
        // 0.
        await(() -> fragment.playState == 1);
        assertEquals("audio", fragment.workModel.mediaType);
        // workModel.singer holds the path of the built work file.
        assertEquals(work.getPath(), fragment.workModel.singer);
        // The work keeps its start offset through a parcel.
        Parcel parcel = Parcel.obtain();
        fragment.workModel.writeToParcel(parcel, 0);
        // The parcel must be rewound before reading, otherwise createFromParcel starts at the end
        // of the written data.
        parcel.setDataPosition(0);
        assertEquals(500, ((WorkModel) WorkModel.CREATOR.createFromParcel(parcel)).startOffsetMs);
        // The dialog opened by the preview press has closed once the work is playing.
        assertFalse(dialog().isShowing());
        // A second press stops the preview.
        press("预览音频");
        assertEquals(0, fragment.playState);
    }

    @Test
    public void draggingTheSeekBarSeeksThePreview() throws Exception {
        open();
        press("预览音频");
        awaitAudioWork();
        await(() -> fragment.playState == 1);
        int w = fragment.seekBar.getWidth();
        assertTrue(w > 0);
        // A single ACTION_UP at half the bar's width is enough to seek. With the 3000 ms duration
        // the player should land near 1500 ms, checked loosely as 1000 to 2000.
        fragment.seekBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, w / 2f, 1, 0));
        idle();
        // The MediaPlayer is private inside VideoPlayer, so reflection reads its position.
        Field f = com.ralnenix.common.play.VideoPlayer.class.getDeclaredField("mediaPlayer");
        f.setAccessible(true);
        int pos = ((MediaPlayer) f.get(fragment.player)).getCurrentPosition();
        assertTrue("at " + pos, pos > 1000 && pos < 2000);
    }

    @Test
    public void selfieButtonsNeedACamera() {
        open();
        press("预览自拍视频");
        assertEquals("抱歉，您没有开启摄像头！", ShadowToast.getTextOfLatestToast());
        // Without a camera a toast is shown and no combine task starts.
        assertNull(fragment.combineTask);
    }

    @Test
    public void theChosenEffectReachesTheReverb() throws Exception {
        open();
        press("预览音频");
        awaitAudioWork();
        // Kept to prove that the second build creates a new ReverbTask instead of reusing this
        // one.
        ReverbTask first = fragment.reverbTask;
        press("音效设置");
        pressInDialog("经典女生");
        // The effect dialog is closed by hand before preview is pressed again.
        dialog().dismiss();
        press("预览音频");
        // The stale work is rebuilt from the reverb up, with the girl preset (4).
        await(() -> fragment.reverbTask != first && fragment.audioPath != null && !fragment.audioPath.isEmpty());
        assertEquals(4, fragment.recordMode);
    }

    @Test
    public void mvWorkCombinesTheAudioWithTheSongsVideo() throws Exception {
        open();
        press("预览MV");
        await(() -> fragment.mvVideoPath != null);
        File mv = new File(fragment.mvVideoPath);
        assertTrue(mv.getName().endsWith("_v.mp4"));
        // The combined file's size is the exact sum of the song's video and the audio work.
        assertEquals(video.length() + new File(fragment.audioPath).length(), mv.length());
        assertEquals("video", fragment.workModel.mediaType);
        // The video goes on a surface in the player box.
        assertNotNull(fragment.playerLayout.findViewById(fragment.playerViewId));
    }

    @Test
    public void backWithNothingSavedConfirmsDeletesAndReturns110() throws Exception {
        open();
        press("预览音频");
        awaitAudioWork();
        File work = new File(fragment.audioPath);
        // With an unsaved work, Back does not finish at once; it shows a confirmation dialog.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
        assertFalse(activity.isFinishing());
        pressInDialog("确定");
        // Confirming deletes the built work file before the screen finishes with result 110.
        assertFalse(work.exists());
        assertEquals(110, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void privateUploadSendsTheWorkAndShowsItsShareCode() throws Exception {
        open();
        press("上传");
        // The upload first offers a visibility choice in a dialog; the test waits for the private
        // option to appear.
        await(() -> shows(dialog(), "只有我可见"));
        pressInDialog("只有我可见");
        await(() -> shows(dialog(), "作品上传已完成"));
        // The recorded addUgc request carries scoreCount 3 here, while the public upload in the
        // next test carries 0.
        String sent = server.lastRequest("/tian/ugc/addUgc.action");
        assertTrue(sent, sent.contains("\"scoreCount\":3"));
        assertTrue(sent, sent.contains("\"mediaType\":\"audio\""));
        // The bytes sent to uploadUgc must match the work file exactly.
        assertArrayEquals(Files.readAllBytes(new File(fragment.audioPath).toPath()),
                server.bodies.get("/tian/ugc/uploadUgc.action"));
        assertEquals(server.url() + "/share/ugc/9001", qrContent(dialog()));
        // The uploaded work is saved: leaving keeps it and needs no confirmation.
        File work = new File(fragment.audioPath);
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
        assertEquals(110, shadowOf(activity).getResultCode());
        // Destroying the activity leaves an uploaded work on disk, unlike the unsaved case, where
        // confirming deletes it.
        controller.pause().stop().destroy();
        assertTrue(work.exists());
    }

    @Test
    public void publicUploadOfAWorkTheServerHasIsRefused() throws Exception {
        // addUgc answers result 2, so the file is never sent: no uploadUgc body is recorded, and
        // the dialog closes with a toast.
        server.reply("/tian/ugc/addUgc.action", "{\"result\":2,\"text\":\"重复\"}");
        open();
        press("上传");
        await(() -> shows(dialog(), "所有人可见"));
        pressInDialog("所有人可见");
        await(() -> "此作品已上传过".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.lastRequest("/tian/ugc/addUgc.action").contains("\"scoreCount\":0"));
        assertNull(server.bodies.get("/tian/ugc/uploadUgc.action"));
        assertFalse(dialog().isShowing());
    }

    @Test
    public void failedUploadSaysSo() throws Exception {
        // uploadUgc answers HTTP 500; the screen shows a failure toast and closes the dialog.
        server.fail("/tian/ugc/uploadUgc.action", 500);
        open();
        press("上传");
        await(() -> shows(dialog(), "所有人可见"));
        pressInDialog("所有人可见");
        await(() -> "上传失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(dialog().isShowing());
    }

    @Test
    public void cancelStopsTheRunningStep() throws Exception {
        // The take is a pipe, so the reverb waits for its data until the test has pressed 取消.
        File take = new File(StoragePaths.recordFile);
        take.delete();
        // The mkfifo command must exist on the host; a non-zero exit status fails the test here.
        assertEquals(0, new ProcessBuilder("mkfifo", take.getPath()).start().waitFor());
        open();
        press("预览音频");
        pressInDialog("取消");
        // Opening a FIFO for writing blocks until a reader opens it, so this write proceeds only
        // once the reverb reads, after 取消 was pressed. Closing the stream gives the reader end of
        // file.
        try (FileOutputStream out = new FileOutputStream(take)) {
            out.write(new byte[65536]);
        }
        // The reverb still writes its output file after the cancel, so its existence marks the end
        // of the cancelled step; the ten extra idles let any late posted results run.
        await(() -> new File(AppConfig.effectOutputFile).exists());
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            idle();
        }
        // No work was made; the next press starts again from the reverb.
        assertTrue(fragment.audioPath == null || fragment.audioPath.isEmpty());
        // A cancelled reverb is not followed by the encode step.
        assertNull(fragment.encodeTask);
        // The FIFO is replaced with a regular take so that the next build can read it normally.
        take.delete();
        pcm(StoragePaths.recordFile, 400_000, 3);
        ReverbTask cancelled = fragment.reverbTask;
        press("预览音频");
        awaitAudioWork();
        assertTrue(fragment.reverbTask != cancelled);
    }

    /**
     * Returns the content of the first TLCodeView in pre-order, or null if the dialog has none.
     */
    private static String qrContent(Dialog d) throws Exception {
        List<View> all = new ArrayList<>();
        collect(d.getWindow().getDecorView(), all);
        for (View v : all) {
            if (v instanceof TLCodeView) {
                Field f = TLCodeView.class.getDeclaredField("content");
                f.setAccessible(true);
                return (String) f.get(v);
            }
        }
        return null;
    }

    private static void collect(View v, List<View> out) {
        out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }
}
