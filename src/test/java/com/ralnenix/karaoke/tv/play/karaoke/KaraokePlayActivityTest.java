/*
 * Runs KaraokePlayActivity in Robolectric on song files that the test writes, starting it just as
 * a library row does, and checks playback, track switching, key handling, volume and pitch, the
 * control bars and the recording of a take. Every song file holds 16-bit little-endian samples of
 * a single constant value: 1000 in the accompaniment file (tag) and 3000 in the original
 * (subtitle). The last sample of the recorded take therefore tells which track was being played.
 * engine() reaches the shadowed DirectPcm object behind the player to read the played count, the
 * pause, accompaniment and recording flags, and the pitch. takeSize and lastTakeSample read the
 * take file at PCM_RECORD_PATH. The waits alternate real sleeps with main-looper time, so that
 * both the player's threads and its UI move forward.
 */
package com.ralnenix.karaoke.tv.play.karaoke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralnenix.common.work.WorkPlaySaveActivity;
import com.ralnenix.kalaok.tv.R;
import com.ralnenix.kalaok.tv.widget.VolumeMixerDialog;
import com.ralnenix.kalaok.util.AppConfig;
import com.ralnenix.karaoke.tv.mvlib.ProgramModel;
import com.ralnenix.stubs.ShadowDirectPcm;
import com.ralnenix.stubs.ShadowSoundTouch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

/**
 * The karaoke player, started as a downloaded song's row starts it (KaraokePlayActivity.start with
 * the song and the play list), on song files made here: the decoder stand-in hands their bytes on as
 * PCM, the accompaniment track holding samples of 1000 and the original track samples of 3000.
 */
@RunWith(RobolectricTestRunner.class)
public class KaraokePlayActivityTest {

    /**
     * Folder in the app's files directory where song() writes each song's files.
     */
    private File songDir;
    /**
     * The play list given to the player; its order sets what next and previous pick, including the
     * wrap-around.
     */
    private ArrayList<ProgramModel> list = new ArrayList<>();
    private ActivityController<KaraokePlayActivity> controller;
    private KaraokePlayActivity activity;
    private KaraokePlayFragment fragment;

    @Before
    public void setUp() {
        AppConfig.init(RuntimeEnvironment.getApplication());
        // Both flags are static. tearDown puts them back, so a test that turns one off does not
        // change the tests that follow.
        AppConfig.useDirectPcm = true;
        AppConfig.autoPlay = true;
        // pitchShift is static as well; it is reset so every pitch assertion starts from 0.
        VolumeMixerDialog.pitchShift = 0;
        songDir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "music");
        songDir.mkdirs();
    }

    @After
    public void tearDown() {
        if (fragment != null) {
            // Stops the player's work so that nothing keeps writing the take file or the engine
            // after the test ends.
            fragment.stopPlayer();
        }
        AppConfig.autoPlay = true;
        AppConfig.useDirectPcm = true;
    }

    // ---- jobs ----

    @Test
    public void playsAccompanimentAndMvVideo() throws Exception {
        list.add(song("101", "MV歌曲", 2f, true));
        start(0);
        SurfaceView surface = find(fragment.rootView.getContentView(), SurfaceView.class);
        assertNotNull("MV surface is attached", surface);
        // The shadow surface holder does not call its callbacks by itself. Calling surfaceCreated
        // by hand gives the video player a surface to start on.
        for (SurfaceHolder.Callback cb : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            cb.surfaceCreated(surface.getHolder());
        }
        waitFor(() -> fragment.player.playerImpl != null && engine().played() > 4410);
        ShadowMediaPlayer video = shadowOf(fragment.player.feeder.mediaPlayer);
        assertEquals(ShadowMediaPlayer.State.STARTED, video.getState());
        assertEquals(DataSource.toDataSource(list.get(0).alias), video.getDataSource());
        assertTrue("accompaniment plays", engine().accompany());
        // 00:02 is the two-second length of the song. The elapsed time starts at 00:00, so waiting
        // for that text to go away shows that the clock is advancing.
        assertTrue(hasText("00:02"));
        waitFor(() -> !hasText("00:00"));
    }

    @Test
    public void audioOnlySongPlaysButKeepsItsTrack() throws Exception {
        ProgramModel s = song("102", "音频歌曲", 2f, false);
        s.mediaType = 1;
        list.add(s);
        start(0);
        waitFor(() -> engine() != null && engine().played() > 4410);
        // With mediaType 1 the player creates no video feeder, and a track switch is refused with
        // a toast while the accompaniment keeps playing.
        assertNull(fragment.player.feeder);
        key(KeyEvent.KEYCODE_PROG_GREEN);
        assertEquals("音频伴奏不能切换原伴唱，请升级为视频伴奏！", ShadowToast.getTextOfLatestToast());
        assertTrue(engine().accompany());
    }

    @Test
    public void chorusAccompanimentRefusesTrackSwitch() throws Exception {
        ProgramModel s = song("103", "合唱", 2f, false);
        s.upType = 1;
        // alias points at the accompaniment file. After the refused switch, the test expects
        // isAccompany to report false for this chorus song.
        s.alias = s.tag;
        list.add(s);
        start(0);
        key(KeyEvent.KEYCODE_PROG_GREEN);
        assertEquals("合唱伴奏不能切换原伴唱！", ShadowToast.getTextOfLatestToast());
        assertFalse(fragment.player.isAccompany());
    }

    @Test
    public void pauseAndResumeWithPlayPauseKey() throws Exception {
        list.add(song("104", "暂停", 3f, false));
        start(0);
        waitFor(() -> engine().played() > 0);
        key(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        assertTrue(engine().paused());
        assertTrue(hasText("播放"));
        // 50 ms lets any write already in progress land, and the played count must then stay
        // unchanged over the next 300 ms while paused.
        run(50);
        int at = engine().played();
        run(300);
        assertEquals(at, engine().played());
        key(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        assertFalse(engine().paused());
        assertTrue(hasText("暂停"));
        waitFor(() -> engine().played() > at);
    }

    @Test
    public void greenKeySwitchesToOriginalVocal() throws Exception {
        list.add(song("105", "原唱", 3f, false));
        start(0);
        // Waits for 8192 bytes of take, so that the last sample is 1000, the accompaniment. After
        // the green key it waits for 16384 more bytes, so that the last sample has to come from
        // the original, 3000.
        waitFor(() -> takeSize() > 8192);
        assertEquals(1000, lastTakeSample());
        key(KeyEvent.KEYCODE_PROG_GREEN);
        assertFalse(engine().accompany());
        assertTrue(hasText("播伴唱"));
        long size = takeSize();
        waitFor(() -> takeSize() > size + 16384);
        assertEquals(3000, lastTakeSample());
    }

    @Test
    public void nextAndPreviousSongKeys() throws Exception {
        AppConfig.autoPlay = false;
        list.add(song("106", "第一首", 2f, false));
        list.add(song("107", "第二首", 2f, false));
        list.add(song("108", "第三首", 2f, false));
        start(0);
        // From the second song, the first previous goes back to the first song and the second
        // previous wraps around to the third. The red key then moves from the third song to the
        // first.
        key(KeyEvent.KEYCODE_MEDIA_NEXT);
        assertEquals("第二首", current().name);
        assertTrue(hasText("第二首"));
        waitFor(() -> engine() != null && engine().played() > 0);
        key(KeyEvent.KEYCODE_MEDIA_PREVIOUS);
        key(KeyEvent.KEYCODE_MEDIA_PREVIOUS);
        assertEquals("previous wraps to the end", "第三首", current().name);
        key(KeyEvent.KEYCODE_PROG_RED);
        assertEquals("第一首", current().name);
    }

    @Test
    public void singAgainRestartsTheSong() throws Exception {
        AppConfig.autoPlay = false;
        list.add(song("109", "重唱", 3f, false));
        start(0);
        waitFor(() -> engine() != null && engine().played() > 20000);
        ShadowDirectPcm first = engine();
        // The repeat button builds a new engine. Its played count starts again from zero, so it
        // stays below the 20000 that the old engine had passed.
        fragment.controlBar.repeatButton.getContentView().performClick();
        idle();
        waitFor(() -> engine() != null && engine() != first && engine().played() > 0);
        assertTrue(engine().played() < 20000);
    }

    @Test
    public void mixerAndVolumeKeys() throws Exception {
        list.add(song("110", "调音", 3f, false));
        start(0);
        waitFor(() -> engine() != null && engine().played() > 0);
        key(KeyEvent.KEYCODE_PROG_YELLOW);
        Dialog mixer = ShadowDialog.getLatestDialog();
        assertTrue(mixer instanceof VolumeMixerDialog && mixer.isShowing());
        // As the assertions show, three downs reach the pitch row, where right raises the pitch to
        // 1. One up then reaches the music volume row, where left lowers the volume from 100 to
        // 99.
        mixer.onKeyDown(KeyEvent.KEYCODE_DPAD_DOWN, null);
        mixer.onKeyDown(KeyEvent.KEYCODE_DPAD_DOWN, null);
        mixer.onKeyDown(KeyEvent.KEYCODE_DPAD_DOWN, null);
        mixer.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
        assertEquals(1, engine().pitch());
        mixer.onKeyDown(KeyEvent.KEYCODE_DPAD_UP, null);
        mixer.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);
        assertEquals("accompaniment (music) volume", 99, ShadowDirectPcm.volume(1));

        // CHANNEL_DOWN sets channel 0 to vocalVolume, and VOLUME_UP raises the music volume back
        // to 100. Mute with a stream volume of 7 zeros both channels. Mute with a stream volume of
        // 0 restores the vocal and accompaniment volumes saved in AppConfig.
        key(KeyEvent.KEYCODE_CHANNEL_DOWN);
        assertEquals("vocal (microphone) volume", VolumeMixerDialog.vocalVolume, ShadowDirectPcm.volume(0));
        key(KeyEvent.KEYCODE_VOLUME_UP);
        assertEquals(100, ShadowDirectPcm.volume(1));
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
        key(KeyEvent.KEYCODE_VOLUME_MUTE);
        assertEquals(0, ShadowDirectPcm.volume(0));
        assertEquals(0, ShadowDirectPcm.volume(1));
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        key(KeyEvent.KEYCODE_VOLUME_MUTE);
        assertEquals(AppConfig.getVocalVolume(activity), ShadowDirectPcm.volume(0));
        assertEquals(AppConfig.getAccompanimentVolume(activity), ShadowDirectPcm.volume(1));
    }

    @Test
    public void audioTrackPathShiftsPitchOfItsSoundTouch() throws Exception {
        // With useDirectPcm off, the player is an AudioTrackPlayer that runs through SoundTouch.
        // Two lefts on the pitch row must set that instance's pitch to -2.
        AppConfig.useDirectPcm = false;
        list.add(song("119", "变调", 3f, false));
        start(0);
        waitFor(() -> fragment.player.playerImpl instanceof AudioTrackPlayer
                && ((AudioTrackPlayer) fragment.player.playerImpl).track != null);
        AudioTrackPlayer impl = (AudioTrackPlayer) fragment.player.playerImpl;
        key(KeyEvent.KEYCODE_PROG_YELLOW);
        Dialog mixer = ShadowDialog.getLatestDialog();
        for (int i = 0; i < 3; i++) {
            mixer.onKeyDown(KeyEvent.KEYCODE_DPAD_DOWN, null);
        }
        mixer.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);
        mixer.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);
        assertEquals(Integer.valueOf(-2), ShadowSoundTouch.pitchOf(impl.soundTouchId));
    }

    @Test
    public void barsToggleShowAndAutoHide() throws Exception {
        list.add(song("111", "控制栏", 2f, false));
        start(0);
        assertEquals(View.VISIBLE, fragment.controlBar.getVisibility2());
        key(KeyEvent.KEYCODE_PROG_BLUE);
        // The expected value equals the actual one only when it is GONE or INVISIBLE, so this
        // passes for either kind of hidden and fails when the bar is VISIBLE.
        assertEquals(View.GONE == fragment.controlBar.getVisibility2() ? View.GONE : View.INVISIBLE,
                fragment.controlBar.getVisibility2());
        assertTrue(fragment.progressBar.getVisibility2() != View.VISIBLE);
        key(KeyEvent.KEYCODE_DPAD_UP);
        assertEquals(View.VISIBLE, fragment.controlBar.getVisibility2());
        assertEquals(View.VISIBLE, fragment.progressBar.getVisibility2());
        // 16 s of looper time must be longer than the delay after which the bars hide themselves.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        assertTrue(fragment.controlBar.getVisibility2() != View.VISIBLE);
        assertTrue(fragment.progressBar.getVisibility2() != View.VISIBLE);
    }

    @Test
    public void backAsksBeforeLeavingATake() throws Exception {
        list.add(song("112", "返回", 3f, false));
        start(0);
        // With autoPlay on, the song is recorded, and back then asks for confirmation instead of
        // finishing.
        waitFor(() -> fragment.player.isRecording());
        key(KeyEvent.KEYCODE_BACK);
        assertFalse(activity.isFinishing());
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        clickText(confirm.getWindow().getDecorView(), "确定");
        idle();
        assertTrue(activity.isFinishing());
        assertFalse(fragment.player.isRecording());
    }

    @Test
    public void backLeavesAtOnceWhenNotRecording() throws Exception {
        AppConfig.autoPlay = false;
        list.add(song("113", "返回", 2f, false));
        start(0);
        key(KeyEvent.KEYCODE_BACK);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void songEndMovesToTheNextSong() throws Exception {
        AppConfig.autoPlay = false;
        list.add(song("114", "短歌", 1f, false));
        list.add(song("115", "下一首", 2f, false));
        start(0);
        // The first song lasts one second; when it ends, the player moves on to the second song
        // and starts playing it.
        waitFor(() -> "下一首".equals(current().name));
        waitFor(() -> engine() != null && engine().played() > 0);
    }

    @Test
    public void takeIsRecordedAndOpensTheSaveScreen() throws Exception {
        list.add(song("116", "录音", 7f, false));
        list.add(song("117", "之后", 2f, false));
        start(0);
        // The seven-second take needs more than the default 5 s wait, so the save screen is given
        // 12 s to open.
        waitFor(() -> saveScreen() != null, 12000);
        long take = takeSize();
        // 529200 bytes is three seconds of 44100 frames of 4 bytes each, so the take must hold
        // more than six of the song's seven seconds.
        assertTrue("take of " + take + " bytes", take > 2 * 529200);
        assertEquals(1000, lastTakeSample());
        ShadowActivity.IntentForResult save = saveScreen();
        assertEquals(100, save.requestCode);
        Intent in = save.intent;
        assertEquals(WorkPlaySaveActivity.class.getName(), in.getComponent().getClassName());
        assertEquals(list.get(0), in.getParcelableExtra("model"));
        // rec_total is the take in milliseconds: bytes × 10 / 4 / 441 = frames / 44.1. For
        // example, 1234800 bytes is 308700 frames, which gives 7000. The tolerance is 1.
        assertEquals(take * 10f / 4 / 441, in.getFloatExtra("rec_total", 0), 1f);
        assertFalse(in.getBooleanExtra("isChorus", true));
        assertEquals("录音", current().name);
        // The save screen covers the player; while it is up, the player must not finish.
        controller.pause().stop();
        assertFalse("the player waits for the save screen's result", activity.isFinishing());

        WorkPlaySaveActivity saveActivity =
                Robolectric.buildActivity(WorkPlaySaveActivity.class, in).setup().get();
        idle();
        clickText(saveActivity.getWindow().getDecorView(), "演唱下一首");
        idle();
        // Pressing 演唱下一首 sets result code 101. The result is handed to the player between restart
        // and resume, in the order Android delivers it.
        assertEquals(101, shadowOf(saveActivity).getResultCode());
        controller.restart();
        shadowOf(activity).receiveResult(in, 101, null);
        controller.resume();
        idle();
        assertEquals("result 101 sings the next song", "之后", current().name);
        assertFalse("the next song is not recorded", fragment.player.isRecording());
    }

    @Test
    public void tooShortTakeKeepsRecording() throws Exception {
        list.add(song("118", "太短", 4f, false));
        start(0);
        waitFor(() -> fragment.player.isRecording() && takeSize() > 0);
        // Pressing repeat on a take that is too short only shows rec_short_time. Recording goes on
        // and no save screen is started.
        fragment.controlBar.repeatButton.getContentView().performClick();
        idle();
        assertEquals(activity.getString(R.string.rec_short_time), ShadowToast.getTextOfLatestToast());
        assertTrue(fragment.player.isRecording());
        assertTrue(engine().recording());
        assertNull(saveScreen());
    }

    // ---- helpers ----

    /** A downloaded song: accompaniment <id>_1, original <id>_0 and, for MV songs, video <id>_3. */
    private ProgramModel song(String id, String name, float seconds, boolean mv) throws IOException {
        // Builds a finished download whose tag, subtitle and, for MV songs, alias point at files
        // made here.
        ProgramModel m = new ProgramModel();
        m.id = id;
        m.name = name;
        m.downloadState = -1;
        m.tag = pcm(new File(songDir, id + "_1.m4a"), seconds, 1000);
        m.subtitle = pcm(new File(songDir, id + "_0.m4a"), seconds, 3000);
        if (mv) {
            File video = new File(songDir, id + "_3.mp4");
            new FileOutputStream(video).close();
            m.alias = video.getPath();
            // Registers a duration for this data source with ShadowMediaPlayer, so the video
            // player can prepare it.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(m.alias),
                    new ShadowMediaPlayer.MediaInfo((int) (seconds * 1000), 0));
        }
        return m;
    }

    private static String pcm(File f, float seconds, int value) throws IOException {
        // The frame count is truncated before multiplying by 4, so the length is always whole
        // 4-byte frames. Every 2-byte slot gets the value in little-endian order, so both samples
        // of every frame hold it.
        byte[] data = new byte[(int) (seconds * 44100) * 4];
        for (int i = 0; i < data.length; i += 2) {
            data[i] = (byte) value;
            data[i + 1] = (byte) (value >> 8);
        }
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(data);
        }
        return f.getPath();
    }

    /** Starts the player the way a downloaded song's row does. */
    private void start(int index) {
        // A bare Activity acts as the calling row. Both of its started-activity queues are
        // drained, so saveScreen() never sees this start.
        Activity row = Robolectric.buildActivity(Activity.class).setup().get();
        KaraokePlayActivity.start(row, list.get(index), list);
        Intent intent = shadowOf(row).getNextStartedActivity();
        shadowOf(row).getNextStartedActivityForResult();
        // The controller is kept so that the save-screen test can drive pause, stop, restart and
        // resume later.
        controller = Robolectric.buildActivity(KaraokePlayActivity.class, intent).setup();
        activity = controller.get();
        fragment = activity.player;
        idle();
    }

    /** The screen the player started for a result (the row's own start is taken off in start()). */
    private ShadowActivity.IntentForResult saveScreen() {
        // peek leaves the entry in the queue, so repeated calls inside waitFor keep seeing it.
        return shadowOf(activity).peekNextStartedActivityForResult();
    }

    private static void clickText(View root, String text) {
        View v = find(root, text);
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    private ProgramModel current() {
        return (ProgramModel) fragment.playInfo.model;
    }

    private ShadowDirectPcm engine() {
        PlaybackController impl = fragment.player.playerImpl;
        // Returns null until the player is a DirectPcmPlayer with its pcm created, which is why
        // most waits check engine() != null first.
        if (!(impl instanceof DirectPcmPlayer) || ((DirectPcmPlayer) impl).pcm == null) {
            return null;
        }
        return Shadow.extract(((DirectPcmPlayer) impl).pcm);
    }

    private void key(int code) {
        // Only the key-down event is sent; the player handles each of these keys on it.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void run(long ms) throws InterruptedException {
        // Advances in 10 ms steps, each one a real sleep followed by the same span of looper time,
        // so ms is rounded up to a multiple of 10.
        for (long t = 0; t < ms; t += 10) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    private static void waitFor(BooleanSupplier cond) throws InterruptedException {
        waitFor(cond, 5000);
    }

    private static void waitFor(BooleanSupplier cond, long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        // The condition is checked before each step, so a condition that already holds returns
        // without running anything.
        while (!cond.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            run(10);
        }
    }

    private static long takeSize() {
        return new File(AppConfig.PCM_RECORD_PATH).length();
    }

    private static int lastTakeSample() throws IOException {
        try (RandomAccessFile f = new RandomAccessFile(AppConfig.PCM_RECORD_PATH, "r")) {
            // (length - 4) & ~3 is the start of the last whole 4-byte frame; for example, a length
            // of 10 gives 6 & ~3 = 4. The two bytes read there form the first sample as a signed
            // little-endian short.
            f.seek((f.length() - 4) & ~3L);
            return (short) ((f.read() & 0xff) | (f.read() << 8));
        }
    }

    private boolean hasText(String text) {
        return find(activity.getWindow().getDecorView(), text) != null;
    }

    private static View find(View v, String text) {
        // contentEquals compares the CharSequence directly. Unlike the library test's lookup,
        // there is no isShown check, so hidden views can match too.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /**
     * Returns the first view of the given type in depth-first order, or null when there is none.
     */
    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T f = find(((ViewGroup) v).getChildAt(i), type);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }
}
