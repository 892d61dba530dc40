/*
 * Runs UgcPlayActivity under Robolectric against a BackendServer that is started fresh for each
 * test. The player is opened through UgcPlayActivity.launch, and its Intent is sent through a
 * Parcel first. Most tests then wait, by sleeping and idling the looper in turns, until the
 * fragment reports playState 1 and the presenter's MediaPlayer, read by reflection, is playing.
 * After that they act through remote key events or clicks on views found by text or tag, and read
 * fragment fields, toasts, dialogs and the server's last request bodies. Server replies are
 * overridden per path before launch to choose picture, empty or blacklisted cases, and sign-in is
 * switched through the "user_info" prefs between steps.
 */
package com.ralnenix.common.play.ugc;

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
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.Parcel;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralnenix.common.ui.widget.TLCodeView;
import com.ralnenix.kalaok.util.ApiJson;
import com.ralnenix.kalaok.util.AppConfig;
import com.ralnenix.kalaok.util.DisplayUtils;
import com.ralnenix.stubs.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The work player, launched as the works list launches it (UgcPlayActivity.launch), against the
 * backend stand-in: playing, the remote's keys and the control bar, bullet comments, flowers,
 * follow, the author's page and share.
 */
@RunWith(RobolectricTestRunner.class)
public class UgcPlayActivityTest {
    /**
     * lastRequestedId pulls the work id out of the latest request to this path.
     */
    private static final String URL = "/tian/ugc/getUgcUrl.action";
    private BackendServer server;
    private Context context;
    private Activity works;
    private UgcPlayActivity activity;
    private UgcPlayFragment fragment;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start();
        context = RuntimeEnvironment.getApplication();
        AppConfig.init(context);
        // Every data source reports a 60000 ms duration with no preparation delay, so prepare
        // finishes at once and the fragment's progress reads 60000.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Builds the smallest list item the player reads: an id, a name and a nested user; for
     * example, work(401, "红豆", 1002) has author id 1002 and nickname "n1002".
     */
    private static ApiJson work(int id, String name, int userId) {
        return new ApiJson("{\"id\":" + id + ",\"name\":\"" + name + "\",\"user\":{\"id\":" + userId
                + ",\"nickname\":\"n" + userId + "\"}}");
    }

    /** Opens the player on item index of three works, as WorksListActivity does. */
    private void open(int index) {
        ArrayList<ApiJson> list = new ArrayList<>();
        list.add(work(401, "红豆", 1002));
        list.add(work(402, "后来", 1003));
        list.add(work(403, "晴天", 1004));
        open(list, index);
    }

    /**
     * Every open starts from a fresh launching activity, and activity and fragment are replaced,
     * so tests never share player state.
     */
    private void open(ArrayList<ApiJson> list, int index) {
        // A plain Activity is the caller; launch starts the player for a result, which is why the
        // Intent is read with getNextStartedActivityForResult.
        works = Robolectric.buildActivity(Activity.class).setup().get();
        UgcPlayActivity.launch(works, list, index);
        // A device packs the Intent on its way to the new activity; Robolectric does not.
        Parcel parcel = Parcel.obtain();
        shadowOf(works).getNextStartedActivityForResult().intent.writeToParcel(parcel, 0);
        // Rewinding to position 0 is needed before reading back; without it createFromParcel would
        // read from the end of what was written.
        parcel.setDataPosition(0);
        Intent intent = Intent.CREATOR.createFromParcel(parcel);
        activity = Robolectric.buildActivity(UgcPlayActivity.class, intent).setup().get();
        // The tests read the fragment's fields (playState, index, progress and others) directly
        // through this reference.
        fragment = activity.content;
    }

    private void launch(int index) throws Exception {
        open(index);
        awaitPlaying();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls up to 1000 times with 10 ms sleeps, about 10 s of real time, and idles the main looper
     * each round so that work posted from background replies runs. The final assertTrue fails the
     * test if the condition never became true.
     */
    private static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 1000 && !done.call(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(done.call());
    }

    private MediaPlayer mediaPlayer() throws Exception {
        // Reads the presenter's private player through fragment.controller; it is null once
        // playback has been stopped.
        Field f = UgcPlayPresenter.class.getDeclaredField("player");
        f.setAccessible(true);
        MediaPlayerBase player = (MediaPlayerBase) f.get(fragment.controller);
        return player == null ? null : player.player;
    }

    /** Waits for the work's address, lets the device create the video surface, then for playback. */
    private void awaitPlaying() throws Exception {
        createVideoSurface(activity);
        // In these tests playState is 0 after stop, 1 while playing and 2 while paused.
        await(() -> fragment.playState == 1 && mediaPlayer() != null && mediaPlayer().isPlaying());
    }

    /** Waits for the player's video surface and creates it, as the device does. */
    public static void createVideoSurface(Activity player) throws Exception {
        await(() -> surface(player) != null);
        SurfaceView surface = surface(player);
        // Robolectric never calls surfaceCreated itself, so every registered callback is called by
        // hand once the SurfaceView is in the layout.
        for (SurfaceHolder.Callback cb : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            cb.surfaceCreated(surface.getHolder());
        }
    }

    private SurfaceView surface() {
        return surface(activity);
    }

    /**
     * Searches the whole decor view and returns the first SurfaceView, or null when the work shows
     * no video, as with a picture work.
     */
    private static SurfaceView surface(Activity player) {
        List<View> all = new ArrayList<>();
        collect(player.getWindow().getDecorView(), all);
        for (View v : all) if (v instanceof SurfaceView) return (SurfaceView) v;
        return null;
    }

    /**
     * Pre-order walk: a parent is added before its children, so the first match in the list is the
     * outermost or earliest view.
     */
    private static void collect(View v, List<View> out) {
        out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /**
     * Matches either a TextView's exact text or a tag equal to the argument, whichever comes first
     * in pre-order; textOrTag must not be null because equals is called on it.
     */
    private static View find(View root, Object textOrTag) {
        List<View> all = new ArrayList<>();
        collect(root, all);
        for (View v : all) {
            if (v instanceof TextView && textOrTag.equals(((TextView) v).getText().toString())) return v;
            if (textOrTag.equals(v.getTag())) return v;
        }
        return null;
    }

    /** A press of the remote on the button that shows text (presses are over half a second apart). */
    private static void press(View root, Object text) throws Exception {
        Field last = DisplayUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        // Zeroing the static last click time makes each press look far from the one before, so the
        // debounce never drops a test's click.
        last.setLong(null, 0L);
        View v = find(root, text);
        while (!(v.isFocusable() && v.hasOnClickListeners())) v = (View) v.getParent();
        v.performClick();
        idle();
    }

    private void press(String text) throws Exception {
        press(activity.getWindow().getDecorView(), text);
    }

    /**
     * Sends only ACTION_DOWN and does not idle, so state read right after it shows the press
     * before any posted work, such as an auto-hide, can run.
     */
    private void press(int code) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
    }

    /**
     * Like press(int) but idles afterwards, so the reactions the press posts have run before the
     * next assertion.
     */
    private void key(int code) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        idle();
    }

    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /**
     * The greedy leading .* makes the regex take the last "id" field in the body, and the optional
     * quote accepts both "id":402 and "id":"402", giving "402". When nothing matches, replaceAll
     * returns the whole body unchanged.
     */
    private static String lastRequestedId(BackendServer s, String path) {
        String r = s.lastRequest(path);
        return r == null ? null : r.replaceAll(".*\"id\":\"?(\\d+).*", "$1");
    }

    private static void logIn(boolean in) {
        // commit writes synchronously, so the next step already sees the new sign-in state.
        AppConfig.getPrefs(RuntimeEnvironment.getApplication(), "user_info").edit().putBoolean("isLogin", in).commit();
    }

    @Test
    public void playsTheChosenWorksVideo() throws Exception {
        launch(1);
        // Index 1 picks the second work, so the address request carries id 402 and its title is on
        // screen.
        assertEquals("402", lastRequestedId(server, URL));
        assertEquals(DataSource.toDataSource(server.url() + "/files/song/s1_mv.mp4"),
                shadowOf(mediaPlayer()).getDataSource());
        assertNotNull(find(activity.getWindow().getDecorView(), "后来"));
        assertEquals(60000, fragment.progress);
    }

    @Test
    public void aLongListIsCutToSixtyWorksThatHoldTheChosenLastOne() throws Exception {
        ArrayList<ApiJson> list = new ArrayList<>();
        for (int i = 0; i < 100; i++) {
            list.add(work(500 + i, "w" + i, 1002));
        }
        // Index 99 is the last of 100 works; the fragment keeps 60 entries, yet it still requests
        // 599, so the cut keeps the chosen work in the list.
        open(list, 99);
        awaitPlaying();
        assertEquals("599", lastRequestedId(server, URL));
        assertEquals(60, fragment.songList.size());
    }

    @Test
    public void pictureWorkPlaysItsAudioUnderThePictures() throws Exception {
        String audio = server.url() + "/files/song/s1_origin.aac";
        // Type 1 with no pictures; "list" is a JSON string that holds a JSON array, so its inner
        // quotes are escaped twice in Java.
        server.reply(URL, "{\"result\":1,\"type\":1,\"mvpicurl\":[],\"list\":\"[\\\"" + audio + "\\\"]\"}");
        open(0);
        // awaitPlaying is not used because it would wait for a SurfaceView that this kind of work
        // never creates.
        await(() -> fragment.playState == 1 && mediaPlayer() != null && mediaPlayer().isPlaying());
        assertEquals(DataSource.toDataSource(audio), shadowOf(mediaPlayer()).getDataSource());
        assertNull(surface());
    }

    @Test
    public void replyWithoutMediaSaysSo() throws Exception {
        // A type 2 reply without a "list" field gives the player nothing to play, so it shows a
        // message dialog instead of a surface.
        server.reply(URL, "{\"result\":1,\"type\":2}");
        open(0);
        await(() -> dialog() != null && find(dialog().getWindow().getDecorView(), "未获取到播放数据") != null);
        assertNull(surface());
    }

    @Test
    public void remoteKeysPauseAndChangeTheWork() throws Exception {
        launch(0);
        key(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        assertEquals(2, fragment.playState);
        assertFalse(mediaPlayer().isPlaying());
        key(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        assertTrue(mediaPlayer().isPlaying());
        // From index 0, previous wraps around to the last work (index 2, id 403), next wraps from
        // 2 back to 0, and the red key then advances to 1.
        key(KeyEvent.KEYCODE_MEDIA_PREVIOUS);
        awaitPlaying();
        assertEquals(2, fragment.index);
        assertEquals("403", lastRequestedId(server, URL));
        key(KeyEvent.KEYCODE_MEDIA_NEXT);
        awaitPlaying();
        assertEquals(0, fragment.index);
        key(KeyEvent.KEYCODE_PROG_RED);
        awaitPlaying();
        assertEquals(1, fragment.index);
    }

    @Test
    public void controlBarShowsHidesAndHidesItself() throws Exception {
        launch(0);
        // The bar is read right after each press: letting the looper run could already reach the
        // bar's own auto-hide, checked last.
        if (!fragment.playbackBar.isVisible()) press(KeyEvent.KEYCODE_PROG_BLUE);
        assertTrue(fragment.playbackBar.isVisible());
        press(KeyEvent.KEYCODE_PROG_BLUE);
        assertFalse(fragment.playbackBar.isVisible());
        // With the bar hidden, a D-pad press only shows it.
        press(KeyEvent.KEYCODE_DPAD_LEFT);
        assertTrue(fragment.playbackBar.isVisible());
        // Sixteen seconds of looper time is longer than the bar's auto-hide delay, so the posted
        // hide has run by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        assertFalse(fragment.playbackBar.isVisible());
    }

    @Test
    public void stopButtonStopsThenRestartsTheWork() throws Exception {
        launch(0);
        press("停止");
        // Stop releases the player, so mediaPlayer() is null, but the activity stays open and a
        // second press plays the same work again.
        assertEquals(0, fragment.playState);
        assertNull(mediaPlayer());
        assertFalse(activity.isFinishing());
        press("停止");
        awaitPlaying();
        assertEquals(0, fragment.index);
    }

    @Test
    public void barButtonsPlayPreviousAndNext() throws Exception {
        launch(1);
        press("暂停");
        assertEquals(2, fragment.playState);
        press("播放");
        assertEquals(1, fragment.playState);
        // Starting from index 1, next moves to 2 and previous returns to 1.
        press("下一首");
        awaitPlaying();
        assertEquals(2, fragment.index);
        press("上一首");
        awaitPlaying();
        assertEquals(1, fragment.index);
    }

    @Test
    public void theNextWorkPlaysWhenOneEnds() throws Exception {
        launch(2);
        // The completion callback fires on the last work (index 2), so playback wraps around to
        // index 0.
        shadowOf(mediaPlayer()).invokeCompletionListener();
        idle();
        awaitPlaying();
        assertEquals(0, fragment.index);
    }

    /** Whether one of the eight bullet rows may take a new bullet (SlotPoller's test). */
    private boolean aRowIsFree() {
        for (int row = 1; row < 9; row++) {
            // Rows are keyed 1 to 8; no entry means the row was never used, otherwise the row is
            // free once the wall clock reaches the stored time.
            Long busyUntil = fragment.bulletTimes.get(row);
            if (busyUntil == null || System.currentTimeMillis() >= busyUntil) return true;
        }
        return false;
    }

    @Test
    public void bulletCommentsAndFlowersScrollAndSwitchOff() throws Exception {
        launch(0);
        await(() -> find(activity.getWindow().getDecorView(), "小雨说:唱得真好") != null);
        // The flower list arrives on its own request, often after the ticker (SlotPoller, reposted
        // every 100 ms on the fragment's handler) has filled every row with comments. A row is then
        // held for half its bullet's 15-25 s scroll, timed by the wall clock (bulletTimes), so a
        // flower can only show once a row is free in real time and the ticker has run after that.
        await(() -> fragment.flowerList != null && !fragment.flowerList.isEmpty());
        // A row is held for at most 12.5 s, half of a 25 s scroll, so 40 s of wall time leaves
        // room for a row to free up and the ticker to run.
        long giveUp = System.currentTimeMillis() + 40000;
        while (find(activity.getWindow().getDecorView(), "阿杰:送了10朵花") == null) {
            assertTrue("no flower row within 40 s", System.currentTimeMillis() < giveUp);
            if (aRowIsFree()) {
                // the ticker's next run is at most 100 ms away on the looper clock
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            // Real sleeping is what moves the wall clock toward a row's release time; idling the
            // looper alone would not.
            Thread.sleep(20);
        }
        assertNotNull(find(activity.getWindow().getDecorView(), "阿杰:送了10朵花"));
        // The comment list was requested for the work that is playing, id 401.
        assertEquals("401", lastRequestedId(server, "/tian/comment/getUgcCommentList.action"));
        // Switching bullets off writes the setting to AppConfig and changes the button's label to
        // the switch-on text, which is pressed next.
        press("关闭弹幕");
        assertFalse(AppConfig.isDanmakuEnabled(context));
        assertNotNull(find(activity.getWindow().getDecorView(), "开启弹幕"));
        press("开启弹幕");
        assertTrue(AppConfig.isDanmakuEnabled(context));
    }

    @Test
    public void flowersNeedSignInThenSendTheChosenAmount() throws Exception {
        server.reply("/tian/user/getAmount.action", "{\"result\":1,\"coin\":120}");
        server.reply("/tian/ugc/sendFlower.action", "{\"result\":1,\"text\":\"送花成功！\"}");
        logIn(false);
        launch(0);
        press("送花");
        // Signed out, sending flowers only shows a sign-in dialog and the balance is never
        // requested.
        assertNotNull(find(dialog().getWindow().getDecorView(), "您还没有登录！"));
        assertNull(server.lastRequest("/tian/user/getAmount.action"));
        dialog().dismiss();
        logIn(true);
        press("送花");
        // Once signed in, the balance request runs and the dialog shows the 120 coins from the
        // reply.
        await(() -> find(dialog().getWindow().getDecorView(), "账户余额：120K币") != null);
        press(dialog().getWindow().getDecorView(), "10,真不错继续加油");
        await(() -> "送花成功！".equals(ShadowToast.getTextOfLatestToast()));
        String sent = server.lastRequest("/tian/ugc/sendFlower.action");
        // The chosen row sends 10 flowers, publicly, for work 401, and the toast repeats the text
        // of the server's reply.
        assertTrue(sent, sent.contains("\"id\":401") && sent.contains("\"num\":10") && sent.contains("\"isPublic\":1"));
    }

    @Test
    public void followNeedsSignInAndFollowsThenUnfollows() throws Exception {
        logIn(false);
        launch(0);
        await(() -> fragment.shareUrl != null);
        press("关注Ta");
        // Signed out, the follow button only shows a toast.
        assertEquals("抱歉，您还未登录，暂不能使用此功能！", ShadowToast.getTextOfLatestToast());
        logIn(true);
        press("关注Ta");
        await(() -> find(activity.getWindow().getDecorView(), "取消关注") != null);
        // The follow targets 1002, the author of work 401; followState becomes 2 and the button's
        // label changes to the unfollow text.
        assertTrue(server.lastRequest("/tian/attention/addAttention.action").contains("\"otherid\":1002"));
        assertEquals(2, fragment.followState);
        press("取消关注");
        await(() -> server.lastRequest("/tian/attention/deleteAttention.action") != null);
        assertTrue(server.lastRequest("/tian/attention/deleteAttention.action").contains("\"otherid\":1002"));
    }

    @Test
    public void blacklistedAuthorCannotBeFollowed() throws Exception {
        logIn(true);
        // An author status of 8 in the details reply becomes followState 8, which blocks following
        // locally without any request.
        server.reply("/tian/ugc/getMvInfo.action", "{\"result\":1,\"ugc\":{\"user\":{\"status\":8}}}");
        launch(0);
        await(() -> fragment.followState == 8);
        press("关注Ta");
        assertEquals("您已经被加入黑名单，无法关注Ta", ShadowToast.getTextOfLatestToast());
        assertNull(server.lastRequest("/tian/attention/addAttention.action"));
    }

    @Test
    public void authorsPageReturns200WithTheAuthor() throws Exception {
        launch(1);
        press("Ta的主页");
        // Confirming the dialog finishes the player with result code 200 and the author's id, 1003
        // for work 402, in the "id" extra.
        press(dialog().getWindow().getDecorView(), "确定");
        assertEquals(200, shadowOf(activity).getResultCode());
        assertEquals(1003, shadowOf(activity).getResultIntent().getIntExtra("id", 0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void shareShowsTheWorksCodeThenHidesIt() throws Exception {
        launch(0);
        await(() -> fragment.shareUrl != null);
        // The bar's own 8 s auto-hide runs first, so that only the share code's 40 s one is left.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        press("分享");
        View code = null;
        List<View> all = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), all);
        // Keeps the last TLCodeView found in pre-order.
        for (View v : all) if (v instanceof TLCodeView) code = v;
        Field content = TLCodeView.class.getDeclaredField("content");
        content.setAccessible(true);
        // The code's private content field holds the share address, which is built from the server
        // URL and work id 401.
        assertEquals(server.url() + "/share/ugc/401", content.get(code));
        assertTrue(code.isShown());
        // Forty-one seconds passes the code's 40 s hide delay, so the view is no longer shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(41));
        assertFalse(code.isShown());
    }
}
