/*
 * Runs one live karaoke room on a TV screen. onInit reads the room name, id and head count from
 * the activity's intent, registers this fragment with the room manager, the room proxy, audio
 * focus and the gift hub, builds the screen, and asks for the room info. From then on the room
 * manager's callbacks drive entry step by step: room info leads to a password dialog or a join
 * request, a joined room leads to login, and login loads gifts and room state. Room events posted
 * to the handler and the tab, menu and key handlers keep the chat, audience and mic pages and the
 * singer's picture current. onDestroy undoes every registration made in onInit.
 */
package com.ralnenix.karaoke.tv.live;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ralnenix.common.activity.base.BaseFragment;
import com.ralnenix.common.ui.BitmapContainer;
import com.ralnenix.common.ui.ChatDialog;
import com.ralnenix.common.ui.ImageWidget;
import com.ralnenix.common.ui.PagerView;
import com.ralnenix.common.ui.ParticleContainer;
import com.ralnenix.common.ui.RelativeContainer;
import com.ralnenix.common.ui.TextCallback;
import com.ralnenix.common.ui.TextContainer;
import com.ralnenix.common.ui.UiComponent;
import com.ralnenix.common.ui.widget.DataRefresher;
import com.ralnenix.common.ui.widget.HintTextPanel;
import com.ralnenix.karaoke.tv.download.DownloadServiceClient;
import com.ralnenix.karaoke.tv.gift.GiftDataSource;
import com.ralnenix.karaoke.tv.gift.GiftListenerHub;
import com.ralnenix.karaoke.tv.gift.GiftPanel;
import com.ralnenix.karaoke.tv.gift.IntListener;
import com.ralnenix.karaoke.tv.mvlib.ProgramModel;
import com.ralnenix.kalaok.pivot.ActivityFinisher;
import com.ralnenix.kalaok.pivot.PagedDataLoader;
import com.ralnenix.kalaok.tv.R;
import com.ralnenix.kalaok.tv.widget.ActivityPasswordDialog;
import com.ralnenix.kalaok.tv.widget.TwoButtonConfirmDialog;
import com.ralnenix.kalaok.tv.widget.ConfirmListener;
import com.ralnenix.kalaok.tv.widget.LoadingDialog;
import com.ralnenix.kalaok.tv.widget.TimeoutDialog;
import com.ralnenix.kalaok.util.ApiJson;
import com.ralnenix.kalaok.util.AppConfig;
import com.ralnenix.kalaok.util.DebugConfig;
import com.ralnenix.kalaok.util.DisplayUtils;
import com.ralnenix.kalaok.util.FocusResult;
import com.ralnenix.kalaok.util.Logger;
import com.ralnenix.kroom.engine.RoomCallback;
import com.ralnenix.kroom.engine.RoomProxyCallBack;
import com.ralnenix.kroom.engine.RoomProxyEngine;
import com.ralnenix.kroom.model.ActivityInfoModel;
import com.ralnenix.kroom.model.StatusModel;
import com.ralnenix.kroom.model.RoomUserModel;
import com.ralnenix.kroom.model.ServerInfoModel;
import com.ralnenix.kroom.model.SongModel;

import java.io.File;
import java.util.ArrayList;

final public class LiveRoomFragment extends BaseFragment
        implements OnPageChangeListener, View.OnClickListener,
            TextCallback, IntListener, UserListListener, com.ralnenix.karaoke.tv.live.RoomCallback,
            MaiCountListener, OnTabSelectedListener, LiveListCallback,
            ViewHostListener, RoomCallback, GiftDataSource {
    /**
     * Static and typed as Object, so whatever is stored here outlives any single fragment and must
     * be cast by callers. Set while a room is open (SongModel.getLyric reads it), cleared on
     * destroy.
     */
    public static Object instance;

    /**
     * The chat input dialog, made on the first chat.
     */
    ChatDialog chatDialog;

    // Menu button ids, matched in onClick.
    private static final int MENU_ORDER = 101;
    /**
     * Each value is MENU_ORDER plus the index of its label in onInit, so the label array must keep
     * this order; for example index 1 gives 102, the chat button.
     */
    private static final int MENU_CHAT = 102;
    private static final int MENU_GIFT = 103;
    private static final int MENU_FOLLOW = 104;
    private static final int MENU_GIVE_UP = 105;
    private static final int MENU_EXIT = 106;

    /**
     * Shared room manager from getInstance; this fragment is its listener until onDestroy sets
     * null.
     */
    LiveRoomManager roomManager;
    /**
     * Shown while a join request is out; onRoomEntered and onError dismiss it.
     */
    LoadingDialog loadingDialog2;
    /**
     * Room id from the intent, 0 when the extra is missing; used for every room, gift and list
     * request.
     */
    int roomId;
    String roomName;
    /**
     * Head count from the intent, used only for the first title; onNumberChanged replaces it with
     * live numbers.
     */
    int roomPerson;
    int isPass;
    /** The user on the mic: gift receiver and follow target. */
    RoomUserModel currentRoom;
    /**
     * Handed to RoomProxyCallBack as its static handler, so room events are posted here; onDestroy
     * drops all pending messages.
     */
    Handler handler = new RoomMessageHandler(this);
    /**
     * Posted when the user's own song starts, and removed on a new start or a singer reset.
     */
    Runnable updateTask = new PollingTask(this);
    /**
     * Last play position read from the room manager by updatePlayPosition.
     */
    int playPosition;
    /**
     * Length of the user's own song in milliseconds, or Integer.MAX_VALUE when it could not be
     * read.
     */
    int maxWaitTime = Integer.MAX_VALUE;
    /**
     * Full-screen particle layer, made hidden (8 is View.GONE).
     */
    ParticleContainer contentPanel;
    DataRefresher streamController;
    TextContainer titleView;
    LiveTabView tabBar;
    PagerView pagerView;
    LivePagerAdapter adapter;
    RelativeContainer previewPanel;
    /**
     * Fills previewPanel with the current singer's picture; it is released before each new singer
     * and on reset or destroy.
     */
    private LivePreviewManager previewManager;
    GiftPanel giftPanel;
    /**
     * Same order as the labels, so index 0 is the song order button that focusMenu focuses.
     */
    private RoomMenuButton[] menuButtons;
    /**
     * Non-null while the song order fragment is open; Back and arrow keys go to it first.
     */
    private LiveFragment songList;
    /**
     * User id of the current singer, 0 when nobody sings; updateMicList only matches rows when it
     * is non-zero.
     */
    private int singerId;
    /**
     * Counts type-1 messages added to page 2 and is shown on the whisper tab.
     */
    private int whisperCount;

    @Override
    protected final void onInit() {
        super.onInit();
        instance = this;
        // Missing int extras read as 0 and a missing name as null, which shows as "null" in the
        // title.
        Intent intent = getActivity().getIntent();
        roomName = intent.getStringExtra("roomName");
        roomId = intent.getIntExtra("roomId", 0);
        roomPerson = intent.getIntExtra("roomPerson", 0);
        isPass = intent.getIntExtra("isPass", 0);

        // All listeners and callbacks are set before the first room request below, so its reply
        // reaches this fragment.
        roomManager = LiveRoomManager.getInstance(getActivity());
        roomManager.setListener(this);
        // Static fields: a later room fragment's onInit overwrites them with its own handler and
        // activity.
        RoomProxyCallBack.hander = handler;
        RoomProxyCallBack.context = getActivity();
        RoomProxyCallBack.addUICallBack(this);
        AudioFocusManager.getInstance(getActivity().getApplicationContext()).setCallback(new RoomLifecycleListener(this));
        GiftListenerHub.getInstance().addListener(this);

        pageView.setBackgroundResource2(R.drawable.karaoke_tv_bg);
        titleView = new TextContainer(getActivity());
        titleView.setMarginsAndSize(60, 30, 900, 70);
        titleView.setTextLayout(Gravity.CENTER_VERTICAL, 40, -1);
        titleView.makeSingleLine();
        // The title reads like "Room(12人)": the name, then the head count in brackets.
        titleView.setText(roomName + "(" + roomPerson + "人)");
        pageView.addChild(titleView);

        // The singer's picture: camera, video, album or the remote's video, from LivePreviewManager.
        previewPanel = new RelativeContainer(getActivity());
        previewPanel.setMarginsAndSize(60, 120, 800, 600);
        previewPanel.setBackgroundColor2(0xFF000000);
        pageView.addChild(previewPanel);
        previewManager = new LivePreviewManager(getActivity());
        previewManager.setListener(this);

        String[] labels = new String[] { "点歌排麦", "发言", "送礼物", "关注", "放弃麦序", "退出" };
        menuButtons = new RoomMenuButton[labels.length];
        for (int i = 0; i < labels.length; i++) {
            menuButtons[i] = new RoomMenuButton(this, getActivity());
            // Two rows of three buttons under the picture.
            menuButtons[i].setMarginsAndSize(60 + (i % 3) * 270, 760 + (i / 3) * 110, 250, 90);
            // View ids run 101 to 106 in label order, so onClick can tell the buttons apart; i = 4
            // gives 105, give up.
            menuButtons[i].setViewId(MENU_ORDER + i);
            menuButtons[i].setLabel(labels[i]);
            menuButtons[i].enableFocus();
            menuButtons[i].setClickListener(this);
            pageView.addChild(menuButtons[i]);
        }

        tabBar = new LiveTabView(getActivity());
        tabBar.setMarginsAndSize(1000, 120, 800, 60);
        tabBar.setTabListener(this);
        pageView.addChild(tabBar);
        pagerView = new PagerView(getActivity());
        pagerView.setViewId(R.id.live_room_pager);
        pagerView.setMarginsAndSize(1000, 190, 860, 840);
        // All four pages are made at once, so the audience and mic pages exist before their tab.
        ((ViewPager) pagerView.getContentView()).setOffscreenPageLimit(3);
        // The fragment is passed as three of the adapter's listeners, so page events come back
        // here.
        adapter = new LivePagerAdapter(getChildFragmentManager(), this, this, this);
        pagerView.setAdapter2(adapter);
        pagerView.setOnPageChangeListener2(this);
        pageView.addChild(pagerView);

        giftPanel = new GiftPanel(getActivity());
        giftPanel.setSize(-1, -1);
        giftPanel.setDataSource(this);
        pageView.addChild(giftPanel);

        contentPanel = new ParticleContainer(getActivity());
        contentPanel.setSize(-1, -1);
        // Starts as 8, View.GONE; the particle source gets this fragment through
        // ParticleFinishListener.
        contentPanel.setVisibility2(8);
        contentPanel.setParticleSource(new ParticleFinishListener(this));
        pageView.addChild(contentPanel);

        loadingDialog2 = new LoadingDialog(getActivity());
        loadingDialog2.setOnCancelListener(new CancelPanelListener(this));

        // First room info request, with 0 as the second argument; onLoginResult and onEnterRoom
        // repeat it with 1.
        roomManager.requestRoomInfo(roomId, 0);
    }

    @Override
    public final void onDestroy() {
        // Removing every message and callback, updateTask included, keeps queued room events from
        // running after destroy.
        handler.removeCallbacksAndMessages(null);
        previewManager.release();
        RoomProxyCallBack.removeUICallBack(this);
        // Gives up the audio focus taken for the room, through the same shared manager as in
        // onInit.
        AudioFocusManager.getInstance(getActivity().getApplicationContext()).abandonAudioFocus();
        GiftListenerHub.getInstance().removeListener(this);
        roomManager.setListener(null);
        // Cleared before super.onDestroy so nothing reads a destroyed fragment through the static
        // field.
        instance = null;
        super.onDestroy();
    }

    // ---- room loading and entry ----

    @Override
    public final void onRoomLoaded(ActivityInfoModel detail, String message) {
        // No room detail: both buttons and Back finish the activity, showing the server's message.
        if (detail == null) {
            showDialog(message, "确定", "退出", new FinishActivityListener(this), new FinishActivityListener(this), new ExitDialogCancelListener(this));
        } else if (detail.getIsPass() == 1) {
            showPasswordDialog("此房间进入需要密码");
        } else {
            loadingDialog2.show();
            // An open room joins at once, with an empty url and the loading dialog up.
            roomManager.joinRoomWithUrl("", roomId);
        }
    }

    /**
     * Asks for the room password, with a hint text from resources; used when the room needs one
     * and again when entry fails for such a room.
     */
    private void showPasswordDialog(String message) {
        ActivityPasswordDialog dialog = new ActivityPasswordDialog(getActivity());
        dialog.setMessage(message);
        dialog.setInputText(DisplayUtils.getString(getActivity(), R.string.live_qsrfjmm));
        // An empty password keeps the dialog open with a prompt.
        dialog.keepOpen();
        dialog.setActions(new SendChatMessageListener(this, dialog), new DismissInputListener(this));
        dialog.setOnCancelListener(new DialogCancelListener(this));
        dialog.show();
    }

    /**
     * Two-button confirm dialog; the listeners and the back listener may be null, as several
     * callers pass.
     */
    private void showDialog(String message, String ok, String cancel, ConfirmListener okListener, ConfirmListener cancelListener, android.content.DialogInterface.OnCancelListener backListener) {
        TwoButtonConfirmDialog dialog = new TwoButtonConfirmDialog(getActivity());
        dialog.setMessage(message);
        dialog.setButtonsAndListeners(ok, cancel, okListener, cancelListener);
        dialog.setOnCancelListener(backListener);
        dialog.show();
    }

    @Override
    public final void onRoomEntered(ServerInfoModel room, String message) {
        loadingDialog2.dismiss();
        // Entry failed: a password room asks again with the server's message, any other room
        // offers retry or exit.
        if (room == null) {
            if (roomManager.getDetail().getIsPass() == 1) {
                showPasswordDialog(message);
            } else {
                showDialog(message, "重试", "退出", new SendBlankListener(this), new DismissDialogListener(this), new ExitDialogCancelListener(this));
            }
            return;
        }
        // A joined room may still carry a server message, shown as a toast.
        if (!TextUtils.isEmpty(message)) {
            DisplayUtils.showToast(getActivity(), message);
        }
        roomManager.setRoom(room);
    }

    /**
     * The entry reply asked for payment (result 3): the server text is shown with a pay button.
     */
    @Override
    public final void onError(String message) {
        // Same password check as onRoomEntered: a password room keeps the input and stays open;
        // otherwise the input is hidden (8 is View.GONE) and only the message and buttons remain.
        loadingDialog2.dismiss();
        ActivityPasswordDialog dialog = new ActivityPasswordDialog(getActivity());
        dialog.setMessage(message);
        if (roomManager.getDetail().getIsPass() == 1) {
            dialog.keepOpen();
            dialog.setInputText(DisplayUtils.getString(getActivity(), R.string.live_qsrfjmm));
            dialog.setActions(new SendTextMessageListener(this, dialog), new DismissPanelListener(this));
        } else {
            dialog.input.setVisibility2(8);
            dialog.setActions(new SendEmptyMessageListener(this, dialog), new DismissPanelListener(this));
        }
        dialog.setOnCancelListener(new CancelPanelListener(this));
        dialog.show();
    }

    @Override
    public final void onLoginResult(int code) {
        // Any non-zero code means the login failed, and both buttons leave the activity.
        if (code != 0) {
            showDialog("进入房间失败", "确定", "退出", new ExitActivityListener(this), new ExitActivityListener(this), new ExitDialogCancelListener(this));
            return;
        }
        // After a good login the gift list, storage box and room info are requested, and any room
        // state notice goes to page 2 like a chat message.
        roomManager.requestGiftList(roomId);
        roomManager.requestStorageBox();
        SongModel notice = roomManager.getRoomState();
        if (notice != null) {
            addChatMessage(notice, 2);
        }
        roomManager.requestRoomInfo(roomId, 1);
        tabBar.requestFocusWithAnimation();
    }

    @Override
    public final void onNumberChanged(int number) {
        // The live count replaces the intent's count in the title and also shows on the audience
        // tab.
        titleView.setText(roomName + "(" + number + "人)");
        tabBar.setAudienceCount(number);
    }

    @Override
    public final void onMaiListLoaded(ArrayList gifts) {
        // The gift list arrives here; the panel gets its own copy, since it clears the list it had.
        giftPanel.setGifts(new ArrayList(gifts));
    }

    @Override
    public final void onWarning(String message) {
        // Empty messages are dropped, so no blank toast appears.
        if (!TextUtils.isEmpty(message)) {
            DisplayUtils.showToast(getActivity(), message);
        }
    }

    @Override
    public final void onInfo(String message) {
        if (!TextUtils.isEmpty(message)) {
            DisplayUtils.showToast(getActivity(), message);
        }
    }

    // ---- chat ----

    /**
     * Page 1 is the public chat, page 2 the whispers and notices; whispers count on their tab.
     */
    final void addChatMessage(SongModel song, int page) {
        // Null messages are dropped before reaching a page.
        if (song == null) {
            return;
        }
        adapter.dispatchUserData(song, page);
        // Only type-1 messages on page 2 count; for example a whisper arriving with the count at 3
        // shows 4 on the tab.
        if (page == 2 && song.getTypeCode() == 1) {
            whisperCount++;
            tabBar.setWhisperCount(whisperCount);
        }
    }

    /**
     * On the whisper tab the text goes privately to the user on the mic; otherwise to everyone.
     */
    @Override
    public final void onSubmit(String text) {
        // Empty text sends nothing and leaves the chat dialog open.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        chatDialog.dismiss();
        String name = DisplayUtils.getDisplayName();
        // Tab 1 with a singer on the mic sends a private message to that singer; with nobody on
        // the mic it falls back to a public message.
        if (tabBar.selectedIndex == 1 && currentRoom != null) {
            roomManager.sendPrivateMessage(name, "", currentRoom.getUserId(), currentRoom.getNickname(), (short) 0, text, "");
        } else {
            roomManager.sendMessage(name, "", text);
        }
    }

    private void showChatDialog() {
        // Built once with six ready phrases and reused on every later chat.
        if (chatDialog == null) {
            chatDialog = new ChatDialog(getActivity());
            chatDialog.setItems(new String[] { "大家好！", "唱得太好了！", "再来一首！", "掌声送给你！", "欢迎欢迎！", "晚安，明天见！" });
            chatDialog.setListener(this);
        }
        chatDialog.show();
    }

    // ---- lists ----

    final void handleChatMessage(Message message) {
        // The message object is the audience list as a JSON string, passed on to the audience
        // page.
        adapter.updateAudienceFragment((String) message.obj);
    }

    final void updateMicList(Message message) {
        adapter.updateMicFragment((String) message.obj);
        // In the new rooms the user on the mic is known from this list.
        if (message.obj != null) {
            // Each row of the "list" array is parsed; a missing array skips the loop, and if
            // several rows match singerId the last one wins.
            ApiJson[] rows = new ApiJson((String) message.obj).getObjectArray("list");
            for (int i = 0; rows != null && i < rows.length; i++) {
                RoomUserModel user = new RoomUserModel();
                user.parseFrom(getActivity(), rows[i]);
                if (singerId != 0 && user.getUserId() == singerId) {
                    currentRoom = user;
                }
            }
        }
    }

    /**
     * Someone ordered or finished a song: the mic queue is reloaded.
     */
    final void updateUserCount() {
        // The session id is null until a room has been set, so the refresh also works before
        // entry.
        adapter.refreshMic(roomId, LiveRoomManager.isNewRoom, roomManager.getRoom() == null ? null : roomManager.getRoom().getSessionId());
    }

    final void refreshAudience() {
        adapter.refreshAudience(roomId, LiveRoomManager.isNewRoom, 0);
    }

    final void onEnterRoom(Message message) {
        roomManager.requestRoomInfo(roomId, 1);
    }

    @Override
    public final void onTabSelected(int index) {
        // Tab index equals page index; tab 2 also reloads the audience and tab 3 the mic queue,
        // while other tabs only switch page.
        pagerView.setCurrentPage(index, true);
        if (index == 2) {
            refreshAudience();
        } else if (index == 3) {
            updateUserCount();
        }
    }

    @Override
    public final void onMaiCountChanged(int count) {
        tabBar.setMicOrderCount(count);
    }

    /**
     * Pages change through onTabSelected, so the pager's own page events do nothing here.
     */
    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int position, float offset, int offsetPixels) {
    }

    @Override
    public final void onPageSelected(int position) {
    }

    final void showStatus(StatusModel status) {
        // A null status or an empty label shows nothing.
        if (status != null && !TextUtils.isEmpty(status.getLabel())) {
            DisplayUtils.showToast(getActivity(), status.getLabel());
        }
    }

    // ---- the mic ----

    /**
     * A downloaded song was picked in the song list: choose video or audio to order the mic.
     */
    @Override
    public final void onProgress(int songId) {
        // Video passes option 0 and audio option 1, each with the song id; the dialog has no back
        // listener.
        showDialog("请选择上麦方式", "视频", "音频", new SetOptionZeroListener(this, songId), new SetOptionOneListener(this, songId), null);
    }

    /**
     * It is the user's turn on the mic: go live, give up, or give up when the 15 s run out.
     */
    final void showMicHint(int userId) {
        // Other users' turns are ignored; only this device's user gets the timed dialog.
        if (userId != AppConfig.getUserId(getActivity())) {
            return;
        }
        TimeoutDialog dialog = new TimeoutDialog(getActivity());
        dialog.setMessage(DisplayUtils.getString(getActivity(), R.string.live_mgzdfq));
        dialog.setButtonsAndListeners("上麦", "放弃", new ToggleMicListener(this), new CancelMicHintListener(this));
        dialog.setCancelCallback(new StopPlayingListener(this));
        dialog.show();
    }

    @Override
    public final void onMaiUserLoaded(RoomUserModel user) {
        // A null user leaves the current singer and picture as they were.
        if (user == null) {
            return;
        }
        currentRoom = user;
        // The old picture is released before the new singer's is set up.
        previewManager.release();
        String mvPath = null;
        // Only when the singer is this user is the local video file (the downloaded song's alias)
        // used; for others the path stays null.
        if (user.getUserId() == AppConfig.getUserId(getActivity())) {
            ProgramModel song = findSong(user.getSongId());
            if (song != null) {
                mvPath = song.alias;
            }
        }
        previewManager.setRoomInfo(user.getUserId(), user.getUpType(), mvPath, null);
    }

    @Override
    public final void onSingerChange(int userId, String singerName) {
        // singerId is stored before the message is posted, so whatever handles E_SINGER_START sees
        // the new id.
        singerId = userId;
        handler.sendMessage(handler.obtainMessage(RoomProxyCallBack.E_SINGER_START, singerName));
    }

    /**
     * A new singer is on the mic: the old rooms load the singer's row; the new ones show the
     * remote video and reload the mic list, which names the singer.
     */
    final void onSingerStarted(String singerName) {
        // New rooms show the singer's remote picture at once and learn the singer row from the
        // reloaded mic list, where updateMicList matches singerId.
        if (LiveRoomManager.isNewRoom) {
            previewManager.release();
            previewManager.setRoomInfo(singerId, 0, null, null);
            updateUserCount();
        } else {
            // The first argument is true when the new singer is this user.
            roomManager.getMicUsers(singerId == AppConfig.getUserId(getActivity()), roomId);
        }
    }

    /**
     * The own song starts: the room engine plays and streams the downloaded file, and the mic is
     * given up when the song is over.
     */
    @Override
    public final void onSingerStart(int userId, int songId) {
        // Only this user's own song is played here, and only if it is among the downloads.
        if (userId != AppConfig.getUserId(getActivity())) {
            return;
        }
        ProgramModel song = findSong(songId);
        if (song == null) {
            return;
        }
        roomManager.playMusic(song.tag);
        // Reset first, so a file whose length cannot be read leaves no time limit.
        maxWaitTime = Integer.MAX_VALUE;
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(song.tag);
            // The length comes back in milliseconds as text, e.g. "215000" for 3:35; a null or bad
            // value throws, is caught, and leaves Integer.MAX_VALUE.
            maxWaitTime = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            retriever.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Removing before posting keeps at most one copy of updateTask in the queue.
        handler.removeCallbacks(updateTask);
        handler.post(updateTask);
    }

    final void updatePlayPosition() {
        playPosition = roomManager.getPosition();
    }

    @Override
    public final void onSingerReset() {
        // Clears the singer, the mic user and the polling task, and stops the music and picture,
        // so the next singer starts clean.
        singerId = 0;
        currentRoom = null;
        handler.removeCallbacks(updateTask);
        roomManager.stopMusic();
        previewManager.release();
    }

    final void onPlayOver() {
        onSingerReset();
    }

    /**
     * Linear search of the downloads, comparing the id as text: song 42 matches id "42"; null when
     * nothing matches.
     */
    private ProgramModel findSong(int songId) {
        ArrayList songs = DownloadServiceClient.getInstance(getActivity()).getDownloads();
        for (int i = 0; i < songs.size(); i++) {
            ProgramModel song = (ProgramModel) songs.get(i);
            if (String.valueOf(songId).equals(song.id)) {
                return song;
            }
        }
        return null;
    }

    // ---- the singer's picture ----

    @Override
    public final void start() {
        // Shows the preview panel (0 is View.VISIBLE) when the preview manager starts.
        previewPanel.setVisibility2(0);
    }

    @Override
    public final void addView(View view) {
        // A view that already has a parent is skipped, since Android rejects adding a child that
        // has one.
        if (view.getParent() == null) {
            previewPanel.attachView(view);
        }
    }

    @Override
    public final void removeView(View view) {
        previewPanel.detachView(view);
    }

    @Override
    public final RoomUserModel getRoomInfo() {
        // The user on the mic, or null when nobody is.
        return currentRoom;
    }

    // ---- menu, keys ----

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
        case MENU_ORDER:
            // A new song list fragment each time, added over this fragment's container with a back
            // stack entry; commitAllowingStateLoss lets the commit happen even after state is
            // saved.
            songList = new LiveFragment();
            getActivity().getSupportFragmentManager().beginTransaction().add(getId(), songList).addToBackStack(null).commitAllowingStateLoss();
            break;
        case MENU_CHAT:
            showChatDialog();
            break;
        case MENU_GIFT:
            // With gifts loaded the gift panel opens; without gifts but with a singer a confirm
            // dialog offers one; with neither nothing happens.
            if (roomManager.giftList.size() > 0) {
                giftPanel.setVisibility2(0);
                giftPanel.requestFocusWithAnimation();
            } else if (currentRoom != null) {
                showDialog("确定送给主播一份礼物吗？", "确定", "取消", new GiftSendListener(this), null, null);
            }
            break;
        case MENU_FOLLOW:
            // Following needs a user on the mic; the request goes through a paged loader whose
            // result comes back to RoomCallbackListener.
            if (currentRoom != null) {
                PagedDataLoader loader = new PagedDataLoader(getActivity(), "/tian/attention/addAttention.action", "");
                loader.setCallback(new RoomCallbackListener(this));
                loader.onInit();
            }
            break;
        case MENU_GIVE_UP:
            // Giving up asks first; confirming uses the same listener as the mic turn dialog's
            // give-up button.
            showDialog("确定放弃麦序吗？", "确定", "取消", new CancelMicHintListener(this), null, null);
            break;
        case MENU_EXIT:
            // Exit goes through back(), so it also closes the song list or the gift panel first.
            back();
            break;
        default:
            break;
        }
    }

    /**
     * With the song list open, Back closes it; otherwise it asks before leaving the room.
     */
    @Override
    public final void back() {
        // Back closes the first open layer in this order: song list, then gift panel, and only
        // then asks to leave the room.
        if (songList != null) {
            songList.back();
            songList = null;
            return;
        }
        if (giftPanel.isVisible()) {
            giftPanel.hideWithAnimation();
            return;
        }
        showDialog("确定退出房间吗？", "确定", "取消", new RoomExitListener(this), null, null);
    }

    @Override
    public final FocusResult focusMenu() {
        // The menu key always lands on the first button and reports the focus as handled.
        menuButtons[0].requestFocusWithAnimation();
        return FocusResult.hasFocus;
    }

    @Override
    public final FocusResult focusEnter() {
        return FocusResult.systemFocus;
    }

    @Override
    public final FocusResult onLeft() {
        // Arrow keys go to the song list while it is open; otherwise the system moves the focus.
        return songList != null ? songList.onLeft() : FocusResult.systemFocus;
    }

    @Override
    public final FocusResult onRight() {
        return songList != null ? songList.onRight() : FocusResult.systemFocus;
    }

    @Override
    public final FocusResult onUp() {
        if (songList != null) {
            return songList.onUp();
        }
        // With the tab bar focused, the tab bar gives its own rule for moving up; otherwise the
        // system moves the focus.
        return tabBar.isFocused() ? tabBar.getFocusUpRule() : FocusResult.systemFocus;
    }

    @Override
    public final FocusResult onDown() {
        if (songList != null) {
            return songList.onDown();
        }
        // Same as onUp, with the tab bar's rule for moving down.
        return tabBar.isFocused() ? tabBar.getFocusDownRule() : FocusResult.systemFocus;
    }
}
