/*
 * Robolectric tests for the live-room screens. The class extends LiveTestBase, whose helpers
 * (enter, open, request, waitFor, click, key and the dialog helpers) are used throughout. Each
 * test opens the room list or enters a room and drives it with keys, clicks and dialog buttons.
 * Meanwhile ShadowRoomProxyEngine records the room-server side and lets a test play other users'
 * actions. Checks read the recorded backend requests, the engine's static state, toasts, dialog
 * text and the room's fragments. bindDownloads wires a real DownloadService into binding for the
 * mic-order tests.
 */
package com.ralnenix.karaoke.tv.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.media.AudioManager;
import android.opengl.GLSurfaceView;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.ralnenix.common.activity.base.BaseFragment;
import com.ralnenix.common.activity.base.BaseFragmentActivity;
import com.ralnenix.karaoke.tv.download.DownloadServiceClient;
import com.ralnenix.karaoke.tv.download.DownloadService;
import com.ralnenix.karaoke.tv.gift.GiftListenerHub;
import com.ralnenix.kalaok.util.ApiJson;
import com.ralnenix.kroom.model.SongModel;
import com.ralnenix.stubs.ShadowNativeRender;
import com.ralnenix.stubs.ShadowRoomProxyEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;

import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * The live room, opened as a room tile opens it, against the backend stand-in and the room
 * server stand-in (ShadowRoomProxyEngine): one test per job, then the refusals.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomTest extends LiveTestBase {

    /** Hosts the room list the way the main screen hosts its live-room tab. */
    public static class ListHost extends BaseFragmentActivity {
        /**
         * Set in createFragment so that the test can call onShown on the page directly.
         */
        RoomListFragment page;

        @Override
        protected BaseFragment createFragment() {
            page = new RoomListFragment();
            return page;
        }
    }

    /**
     * The room's adapter holds one fragment per tab; page i is that tab's list.
     */
    private LiveListFragment page(int i) {
        return (LiveListFragment) room().adapter.getItem(i);
    }

    /**
     * Chat, whisper and gift rows are SongModel items. A row matches when "artist|title" contains
     * text; the first match is returned, or null if there is none.
     */
    private SongModel line(int i, String text) {
        for (Object o : page(i).listView.getItems()) {
            SongModel s = (SongModel) o;
            if ((s.getArtist() + "|" + s.getTitle()).contains(text)) {
                return s;
            }
        }
        return null;
    }

    private boolean pageHas(int i, String text) {
        return line(i, text) != null;
    }

    /**
     * Searches depth-first, checking the root first; returns the first view of the type, or null.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T t = find(((ViewGroup) root).getChildAt(i), type);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** Another user goes live in an old room: the room loads the user on the mic. */
    private void remoteSinger() {
        ShadowRoomProxyEngine.remoteOrder(20001, "麦霸小王", 501, 0);
        waitFor("singer row", () -> room().currentRoom != null);
    }

    /** The downloaded-song service that the song list binds to. */
    private void bindDownloads() throws Exception {
        java.lang.reflect.Field f = DownloadServiceClient.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        DownloadService service = Robolectric.setupService(DownloadService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), DownloadService.class), service.onBind(null));
    }

    /**
     * Reads only fields declared on the object's own class, not inherited ones.
     */
    private static Object field(Object o, String name) throws Exception {
        java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /**
     * Counts recorded requests that start with the path followed by "?", so a path that only
     * shares a prefix is not counted.
     */
    private int count(String path) {
        int n = 0;
        for (String r : server.requests) {
            n += r.startsWith(path + "?") ? 1 : 0;
        }
        return n;
    }

    /**
     * Returns the upper-case hex MD5 of the UTF-8 bytes. %032X restores the leading zeros that
     * BigInteger drops, so the result always has 32 characters.
     */
    private static String md5Upper(String s) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
        return String.format("%032X", new BigInteger(1, d));
    }

    @Test
    public void roomListShowsRoomsAndTileOpensTheRoom() {
        ListHost host = Robolectric.buildActivity(ListHost.class).setup().get();
        idle();
        host.page.onShown();
        // The room list asks for 240 rooms from index 0.
        ApiJson sent = request("/tian/room/getRoomList.action");
        assertEquals(0, sent.getInt("start"));
        assertEquals(240, sent.getInt("length"));
        View decor = host.getWindow().getDecorView();
        waitFor("tiles", () -> findText(decor, "老歌金曲") != null);
        View locked = findText(decor, "老歌金曲");
        // Climbs from the label to the tile that holds the click listener; the tile's last child
        // is visible for this locked room.
        while (!locked.hasOnClickListeners()) {
            locked = (View) locked.getParent();
        }
        ViewGroup lockedTile = (ViewGroup) locked;
        assertEquals(View.VISIBLE, lockedTile.getChildAt(lockedTile.getChildCount() - 1).getVisibility());
        assertNotNull(findText(decor, "12人"));

        clickText(decor, "欢乐K歌房");
        // The tile starts LiveRoomActivity with the room's id, name and isPass 0; the test then
        // opens that intent itself.
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(LiveRoomActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(301, started.getIntExtra("roomId", 0));
        assertEquals("欢乐K歌房", started.getStringExtra("roomName"));
        assertEquals(0, started.getIntExtra("isPass", -1));
        open(started);
        assertEquals(301, request("/tian/room/getRoomInfo.action").getInt("id"));
    }

    @Test
    public void enteringLogsIntoTheRoomServerAndShowsTheNotice() {
        enter(2);
        ApiJson entry = request("/tian/room/entryRoom.action");
        assertEquals(301, entry.getInt("id"));
        // An open room sends an empty pwd.
        assertEquals("", entry.getString("pwd"));
        assertEquals(301, ShadowRoomProxyEngine.roomId);
        assertEquals(ME, ShadowRoomProxyEngine.userId);
        assertEquals("room-session-301", ShadowRoomProxyEngine.sessionId);
        assertEquals("127.0.0.1", ShadowRoomProxyEngine.serverIp);
        assertTrue(LiveRoomManager.isNewRoom);
        waitFor("notice", () -> pageHas(1, "欢迎来到欢乐K歌房"));
        // Someone enters: the room reloads its member count, it does not enter again.
        server.reply("/tian/room/getRoomInfo.action", "{\"result\":1,\"id\":301,\"number\":13}");
        ShadowRoomProxyEngine.remoteEnter(20003, "小美");
        waitFor("member count", () -> "欢乐K歌房(13人)".equals(room().titleView.getText3().toString()));
        assertEquals("13", room().tabBar.tabs[2].labelView.getText3().toString());
        // A single entry request shows that the join only reloaded the room info.
        assertEquals(1, count("/tian/room/entryRoom.action"));
    }

    @Test
    public void lockedRoomRefusesAnEmptyPasswordAndSendsItsMd5() throws Exception {
        server.reply("/tian/room/getRoomInfo.action", "{\"result\":1,\"version\":1,\"id\":302,\"isPass\":1,\"name\":\"老歌金曲\"}");
        open(1);
        waitFor("password prompt", () -> dialogText().contains("此房间进入需要密码"));
        clickInDialog("确定");
        // An empty password is refused locally: a toast appears, the prompt stays open and no
        // entry request goes out.
        assertEquals("请输入房间密码", toast());
        assertTrue(dialog().isShowing());
        assertNull(server.lastRequest("/tian/room/entryRoom.action"));

        typeInDialog("8888");
        clickInDialog("确定");
        // The typed password is sent as its upper-case MD5 hex, not as plain text.
        assertEquals(md5Upper("8888"), request("/tian/room/entryRoom.action").getString("pwd"));
        waitFor("login", () -> ShadowRoomProxyEngine.connected);
    }

    @Test
    public void roomThatAsksForPaymentIsEnteredAfterPaying() {
        server.reply("/tian/room/payRoom.action", "{\"result\":1,\"text\":\"已支付10K币\",\"ip\":\"127.0.0.1\",\"sessionId\":\"room-session-301\",\"id\":301,\"tcpPort\":9101,\"udpPort\":9102,\"version\":1,\"number\":13,\"content\":\"欢迎来到欢乐K歌房，文明唱歌\"}");
        // Entry answers result 3, so a payment prompt appears and the engine stays disconnected.
        // The pay reply carries ip, sessionId and ports, and paying connects without another entry
        // request.
        server.reply("/tian/room/entryRoom.action", "{\"result\":3,\"text\":\"进入本房间需要支付10K币\"}");
        open(0);
        waitFor("pay prompt", () -> dialogText().contains("10K币"));
        assertFalse(ShadowRoomProxyEngine.connected);
        clickInDialog("确定");
        ApiJson pay = request("/tian/room/payRoom.action");
        assertEquals(301, pay.getInt("id"));
        assertEquals("", pay.getString("roomPwd"));
        waitFor("login", () -> ShadowRoomProxyEngine.connected);
        assertEquals("已支付10K币", toast());
    }

    @Test
    public void refusedPaymentLeavesTheUserOutside() {
        server.reply("/tian/room/entryRoom.action", "{\"result\":3,\"text\":\"进入本房间需要支付10K币\"}");
        // payRoom answers result 0: its msg is shown in a dialog, the engine never connects, and
        // that dialog's exit button finishes the screen.
        server.reply("/tian/room/payRoom.action", "{\"result\":0,\"msg\":\"K币余额不足\"}");
        open(0);
        waitFor("pay prompt", () -> dialogText().contains("10K币"));
        clickInDialog("确定");
        waitFor("refusal", () -> dialogText().contains("K币余额不足"));
        assertFalse(ShadowRoomProxyEngine.connected);
        clickInDialog("退出");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void chatAndWhisperComeBackFromTheRoomServer() {
        enter(1);
        click(102);
        clickInDialog("大家好！");
        waitFor("public line", () -> pageHas(0, "大家好！"));
        // The row keeps the sender's id (the avatar's tag), not a time stamp.
        assertEquals(ME, line(0, "大家好！").getDuration());

        remoteSinger();
        // DPAD_DOWN moves the tab bar to tab 1; a chat sent from there becomes a whisper to the
        // current singer.
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(1, room().tabBar.selectedIndex);
        click(102);
        clickInDialog("唱得太好了！");
        waitFor("whisper line", () -> pageHas(1, "唱得太好了！"));
        assertTrue(pageHas(1, "我对麦霸小王悄悄说"));
        assertFalse(pageHas(0, "唱得太好了！"));
        assertEquals("1", room().tabBar.tabs[1].labelView.getText3().toString());
    }

    @Test
    public void audienceTabListsTheRoomsAudience() {
        enter(1);
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(2, room().tabBar.selectedIndex);
        // The audience tab requests 30 users from index 0 for room 301.
        ApiJson sent = request("/tian/room/getAudienceUserList.action");
        assertEquals(301, sent.getInt("id"));
        assertEquals(0, sent.getInt("start"));
        assertEquals(30, sent.getInt("length"));
        waitFor("rows", () -> room().adapter.audienceFragment.listView.getItems().size() == 3);
        assertNotNull(findText(activity.getWindow().getDecorView(), "阿强"));
    }

    @Test
    public void aNewRoomsAudienceComesFromTheRoomServer() {
        // In a new room the audience list has two rows: this user and the one who entered.
        enter(2);
        ShadowRoomProxyEngine.remoteEnter(20003, "小美");
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        waitFor("rows", () -> room().adapter.audienceFragment.listView.getItems().size() == 2);
        View decor = activity.getWindow().getDecorView();
        assertNotNull(findText(decor, "客厅电视"));
        // No row text contains the literal "Lvnull".
        assertNull(findText(decor, "Lvnull"));
    }

    @Test
    public void micTabListsTheQueueWithTheSingerFirst() {
        enter(1);
        for (int i = 0; i < 3; i++) {
            key(KeyEvent.KEYCODE_DPAD_DOWN);
        }
        assertEquals(3, room().tabBar.selectedIndex);
        ApiJson sent = request("/tian/room/getMaiUserInfoList.action");
        assertEquals(301, sent.getInt("id"));
        // The mic list has two rows, with the live marker shown and the queue numbered from 1.
        waitFor("rows", () -> room().adapter.micFragment.listWidget.getItems().size() == 2);
        View decor = activity.getWindow().getDecorView();
        waitFor("live row", () -> findText(decor, "正在直播") != null && findText(decor, "1.小美") != null);
    }

    @Test
    public void orderingTheMicWithADownloadedSongPutsTheUserLive() throws Exception {
        // Registers camera 0 so that the room can offer video.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        bindDownloads();
        enter(2);
        click(101);
        // The song list hands the picked downloaded song to the room, as ProgramDownloadHandler does.
        GiftListenerHub.getInstance().dispatch(501);
        waitFor("choice", () -> dialogText().contains("请选择上麦方式"));
        clickInDialog("视频");
        // Choosing video queues song 501 with upType 0; the audio choice in the next test sends
        // upType 1.
        waitFor("queued", () -> ShadowRoomProxyEngine.micQueue.size() == 1);
        assertEquals(501, ShadowRoomProxyEngine.micQueue.get(0).songId);
        assertEquals(0, ShadowRoomProxyEngine.micQueue.get(0).upType);
        waitFor("turn", () -> dialogText().contains("上麦"));
        // Accepting the turn makes this user the singer and turns reverb on in the engine.
        clickInDialog("上麦");
        assertEquals(ME, ShadowRoomProxyEngine.singerId);
        assertTrue(ShadowRoomProxyEngine.reverb);
        waitFor("camera", () -> find(room().previewPanel.getContentView(), SurfaceView.class) != null);
        SurfaceView preview = find(room().previewPanel.getContentView(), SurfaceView.class);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
        // Robolectric does not create surfaces, so surfaceCreated is fired by hand to start the
        // camera preview.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        // The camera's frames go to the room engine.
        Object session = field(field(room(), "previewManager"), "liveSession");
        Camera camera = (Camera) field(session, "camera");
        // Feeds a 640×480 frame at 1.5 bytes per pixel (460,800 bytes) until the engine counts a
        // pushed frame; the camera is reached by reflection through previewManager and
        // liveSession.
        waitFor("frame request", () -> { shadowOf(camera).invokePreviewCallback(new byte[640 * 480 * 3 / 2]);
            return ShadowRoomProxyEngine.framesPushed > 0; });
    }

    @Test
    public void orderingTheMicInAnOldRoomAsksTheBackend() throws Exception {
        bindDownloads();
        enter(1);
        click(101);
        GiftListenerHub.getInstance().dispatch(502);
        clickInDialog("音频");
        ApiJson sent = request("/tian/room/orderMai.action");
        assertEquals(301, sent.getInt("roomId"));
        assertEquals(502, sent.getInt("songId"));
        assertEquals(1, sent.getInt("upType"));
        // In an old room the order goes through the backend and ends with a toast, and no
        // leave-room prompt appears.
        waitFor("reply", () -> "排麦成功".equals(toast()));
        assertFalse(dialogText().contains("确定退出房间吗？"));
    }

    @Test
    public void givingUpTheMicTellsTheServer() {
        enter(1);
        click(105);
        clickInDialog("确定");
        ApiJson sent = request("/tian/room/changeMai.action");
        assertEquals(301, sent.getInt("roomId"));
        // Giving up sends the room id together with the session id received at entry.
        assertEquals("room-session-301", sent.getString("sessionId"));
    }

    @Test
    public void pickedGiftIsSentToTheSinger() {
        server.reply("/tian/gift/sendRoomGift.action", "{\"result\":1,\"text\":\"赠送成功\"}");
        enter(1);
        remoteSinger();
        click(103);
        // click(103) opens the gift panel; picking a gift asks for a confirmation naming the
        // singer before any request is sent.
        assertTrue(room().giftPanel.isVisible());
        clickText(room().giftPanel.getContentView(), "跑车");
        waitFor("confirm", () -> dialogText().contains("麦霸小王"));
        clickInDialog("确定");
        ApiJson sent = request("/tian/gift/sendRoomGift.action");
        // toid is the singer's user id, giftid is the picked gift's id, and num is 1.
        assertEquals(20001, sent.getInt("toid"));
        assertEquals(335, sent.getInt("giftid"));
        assertEquals(1, sent.getInt("num"));
        assertEquals(301, sent.getInt("roomId"));
        waitFor("reply", () -> "赠送成功".equals(toast()));
    }

    @Test
    public void giftIsRefusedWhenNobodyIsLiveOrToOneself() {
        enter(1);
        click(103);
        clickText(room().giftPanel.getContentView(), "鲜花");
        // Both refusals happen before any request: first with no singer, then with this user as
        // the singer.
        assertEquals("当前没有人在直播", toast());
        ShadowRoomProxyEngine.remoteOrder(ME, "客厅电视", 501, 0);
        waitFor("own row", () -> room().currentRoom != null);
        clickText(room().giftPanel.getContentView(), "鲜花");
        assertEquals("不能对自己进行送礼物操作", toast());
        assertNull(server.lastRequest("/tian/gift/sendRoomGift.action"));
    }

    @Test
    public void giftSentInANewRoomComesBackAndPlaysItsAnimation() {
        enter(2);
        ShadowRoomProxyEngine.remoteOrder(20001, "麦霸小王", 501, 0);
        waitFor("singer from the mic list", () -> room().currentRoom != null);
        // The gift effect surface stays hidden until a gift plays.
        assertEquals(View.GONE, room().contentPanel.getContentView().getVisibility());
        click(103);
        clickText(room().giftPanel.getContentView(), "跑车");
        clickInDialog("确定");
        // In a new room the gift goes through the engine and comes back as a line on page 0; the
        // backend's send endpoint is not called.
        waitFor("gift line", () -> pageHas(0, "客厅电视送给麦霸小王 1 个礼物"));
        // The gift row shows the gift's icon.
        assertEquals(server.url() + "/files/live/gift_car.png", line(0, "客厅电视送给麦霸小王").getLyric());
        assertEquals(View.VISIBLE, room().contentPanel.getContentView().getVisibility());
        assertNull(server.lastRequest("/tian/gift/sendRoomGift.action"));

        // The surface goes away mid-gift and comes back: the queue still runs out and the effect hides.
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) room().contentPanel.getContentView()).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceDestroyed(holder);
            callback.surfaceCreated(holder);
        }
        waitFor("effect hidden", () -> room().contentPanel.getContentView().getVisibility() == View.GONE);
    }

    @Test
    public void followingTheSingerSendsTheirId() {
        enter(1);
        remoteSinger();
        click(104);
        // Following sends the current singer's id as otherid.
        assertEquals(20001, request("/tian/attention/addAttention.action").getInt("otherid"));
        waitFor("reply", () -> "关注成功！".equals(toast()));
    }

    @Test
    public void singerPictureIsTheAlbumOrTheRemoteVideo() {
        server.reply("/tian/room/getMaiUserInfoList.action",
                "{\"result\":1,\"list\":[{\"id\":7002,\"songId\":502,\"upType\":1,\"user\":{\"id\":20003,\"nickname\":\"小美\"}}]}");
        enter(1);
        // An audio singer (upType 1) brings an album request for that user with length 1000.
        ShadowRoomProxyEngine.remoteOrder(20003, "小美", 502, 1);
        ApiJson album = request("/tian/album/getUserAlbumPicList.action");
        assertEquals(20003, album.getInt("userid"));
        assertEquals(1000, album.getInt("length"));

        server.reply("/tian/room/getMaiUserInfoList.action",
                "{\"result\":1,\"list\":[{\"id\":7003,\"songId\":503,\"upType\":0,\"user\":{\"id\":20001,\"nickname\":\"麦霸小王\"}}]}");
        // The mic-list reply is replaced first so the next singer has upType 0; after the audio
        // singer gives up, a GLSurfaceView for the remote video appears.
        ShadowRoomProxyEngine.remoteOrder(20001, "麦霸小王", 503, 0);
        ShadowRoomProxyEngine.remoteGiveUp(20003);
        waitFor("remote video", () -> find(room().previewPanel.getContentView(), GLSurfaceView.class) != null);
        GLSurfaceView video = find(room().previewPanel.getContentView(), GLSurfaceView.class);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(video).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            // Only PreviewSurfaceCallback is fired, and its surfaceCreated leads
            // ShadowNativeRender to record a stillWidth of 480.
            if (callback instanceof PreviewSurfaceCallback) {
                callback.surfaceCreated(holder);
            }
        }
        assertEquals(480, ShadowNativeRender.stillWidth);
    }

    @Test
    public void losingAudioFocusLeavesTheRoomServerAndRegainingItReturns() {
        enter(1);
        AudioManager am = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        // The listener comes from the last audio focus request the room made.
        AudioManager.OnAudioFocusChangeListener focus = shadowOf(am).getLastAudioFocusRequest().listener;
        // Losing focus disconnects from the room server, and regaining it reconnects without
        // leaving the screen.
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        assertFalse(ShadowRoomProxyEngine.connected);
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertTrue(ShadowRoomProxyEngine.connected);
    }

    @Test
    public void backAsksBeforeLeavingTheRoom() {
        enter(1);
        // Back only prompts at first; confirming finishes the activity and disconnects from the
        // room server.
        key(KeyEvent.KEYCODE_BACK);
        assertTrue(dialogText().contains("确定退出房间吗？"));
        assertFalse(activity.isFinishing());
        clickInDialog("确定");
        assertTrue(activity.isFinishing());
        assertFalse(ShadowRoomProxyEngine.connected);
    }
}
