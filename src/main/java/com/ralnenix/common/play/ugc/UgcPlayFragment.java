/*
 * Plays a list of uploaded videos taken from the activity intent, with a hideable control bar,
 * scrolling comment bullets, a QR share panel and follow and flower actions. The presenter drives
 * playback and reports through the listener methods, which keep playState (0 stopped, 1 playing, 2
 * paused) in step with the bar. Loaders write their results into package-private fields through
 * their callbacks; comment and flower lists feed bulletTicker, and showComment takes views from
 * idleBullets, which onChildSet refills. Handler message 1 auto-hides the controls and dialogs;
 * user actions remove it and later events queue it again.
 */
package com.ralnenix.common.play.ugc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.ralnenix.common.activity.base.BaseFragment;
import com.ralnenix.common.play.MediaItem;
import com.ralnenix.common.ui.CodeContainer;
import com.ralnenix.common.ui.RelativeContainer;
import com.ralnenix.common.ui.TextContainer;
import com.ralnenix.kalaok.pivot.ActivityFinisher;
import com.ralnenix.kalaok.pivot.PagedDataLoader;
import com.ralnenix.kalaok.tv.R;
import com.ralnenix.kalaok.tv.widget.ConfirmListener;
import com.ralnenix.kalaok.tv.widget.ItemSelectListener;
import com.ralnenix.kalaok.tv.widget.RechargeDialog;
import com.ralnenix.kalaok.util.ApiJson;
import com.ralnenix.kalaok.util.AppConfig;
import com.ralnenix.kalaok.util.DisplayUtils;
import com.ralnenix.kalaok.util.FocusResult;
import com.ralnenix.kalaok.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;

public final class UgcPlayFragment extends BaseFragment implements ScrollEndListener, ControlListener, UgcPlayCallback, ItemSelectListener {

    private RelativeContainer shareDialog;
    private CodeContainer qrCodeView;

    protected UgcPlayPresenter controller;
    private PagedDataLoader mvInfoRequest;
    /**
     * Holds ApiJson items from the intent; index points into it and is wrapped by nextSong and
     * previousSong.
     */
    protected ArrayList songList;
    protected int index;
    String shareUrl;
    protected UgcPlayInfo currentItem;

    /**
     * Holds the last duration from onDurationChanged, which the bar shows as its time.
     */
    protected int progress;
    protected int playState;

    /**
     * Only the first onResume starts playback; later resumes keep the current item.
     */
    protected boolean firstLoad = true;

    PlayControlView playbackBar;
    private RelativeContainer overlayLayer;
    private TextContainer titleBar;
    private RelativeContainer contentLayer;

    /**
     * All 24 bullet views; idleBullets holds those free for showComment, which removes from it
     * while onChildSet adds back.
     */
    ArrayList bullets;
    ArrayList idleBullets;

    PagedDataLoader commentRequest;
    ArrayList<ApiJson> commentList = new ArrayList<ApiJson>();
    ArrayList<ApiJson> flowerList = new ArrayList<ApiJson>();
    Handler handler = new CommentHandler(this);
    /**
     * For each track, the time at which half of its latest bullet's scroll has passed.
     */
    HashMap<Integer, Long> bulletTimes = new HashMap<Integer, Long>();
    int commentIndex;
    PagedDataLoader flowerRequest;
    int flowerIndex;
    ApiJson currentUgc;
    RechargeDialog coinDialog;
    /**
     * Follow status from the mv info; stays 0 until it arrives, and onFollow sends the add request
     * for 0.
     */
    int followState = 0;
    /**
     * One slot shared by the flower, follow and balance requests; starting one cancels the
     * previous.
     */
    private PagedDataLoader pendingRequest;
    boolean bulletsEnabled = false;
    /**
     * False until onMediaChanged first fires for the current item; playCurrent resets it so
     * comments reload once per item.
     */
    boolean playbackStarted = false;
    boolean tickerEnabled = true;

    private void playCurrent() {
        // Returns without effect when the list is missing or index is out of range, e.g. index 3
        // in a 3-item list.
        if (songList == null || this.index < 0 || songList.size() <= this.index) {
            return;
        } else {
            currentItem = new UgcPlayInfo();
            currentUgc = (ApiJson) songList.get(this.index);
            currentItem.setPayload(currentUgc);
            // Cleared so the next onMediaChanged resets and reloads comments for this item.
            playbackStarted = false;
            String name = ((ApiJson) currentItem.payload).getString("name");
            if (titleBar != null && !TextUtils.isEmpty(name)) {
                titleBar.setText(name);
            }
            // The item goes to the presenter before loading, and the mv info request follows for
            // share url and follow status.
            controller.setMediaItem(currentItem);
            controller.load(currentItem);
            loadMvInfo(currentUgc.getString("id"));
            return;
        }
    }

    /**
     * Maps remote keys: previous, next (also the red key), play/pause, and the blue key that
     * toggles the controls. Every key, handled or not, returns hasFocus.
     */
    public FocusResult handleKey(int keyCode) {
        if (keyCode == KeyEvent.KEYCODE_MEDIA_PREVIOUS) {
            previousSong();
            return FocusResult.hasFocus;
        } else if (keyCode == KeyEvent.KEYCODE_MEDIA_NEXT || keyCode == KeyEvent.KEYCODE_PROG_RED) {
            nextSong();
            return FocusResult.hasFocus;
        } else if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {
            resumeOrPlay();
            return FocusResult.hasFocus;
        } else if (keyCode == KeyEvent.KEYCODE_PROG_BLUE) {
            if (playbackBar.getVisibility2() == View.VISIBLE) {
                hideControls();
                return FocusResult.hasFocus;
            } else {
                showControls();
            }
            return FocusResult.hasFocus;
        } else {
            return FocusResult.hasFocus;
        }
    }

    /**
     * Stops bullets, closes the share panel and stops the presenter before finishing with a slide
     * animation.
     */
    @Override
    public void back() {
        stopComments();
        hideShareDialog();
        controller.stop();
        if (controller != null) {
            controller.onStop();
        }
        ActivityFinisher.finishWithSlideAnimation(getActivity());
    }

    /**
     * When an item ends the bar shows stopped and the next item starts, wrapping to the first
     * after the last.
     */
    @Override
    public void onCompleted() {
        playbackBar.setPlayState(0);
        nextSong();
    }

    @Override
    public void onResumed() {
        playState = 1;
        playbackBar.setPlayState(playState);
        // Each playback state change queues the 8-second auto-hide of the controls.
        handler.sendEmptyMessageDelayed(1, 8000L);
    }

    /**
     * Message 1 is removed so the controls stay up while the user acts; from stopped this starts
     * the current item, otherwise it stops.
     */
    @Override
    public void onStopToggle() {
        handler.removeMessages(1);
        if (playState == 0) {
            playCurrent();
            return;
        } else {
            controller.stop();
            return;
        }
    }

    @Override
    public void onStopped() {
        playState = 0;
        playbackBar.setPlayState(playState);
        playbackBar.updateProgress(0);
        onProgress(0);
        handler.sendEmptyMessageDelayed(1, 8000L);
    }

    /**
     * Runs on every media change; playbackStarted limits the comment reset to the first call after
     * playCurrent. Both lists are cleared before loadComments, so it fetches fresh data for the
     * new item. Mv info is requested again here, cancelling the request from playCurrent.
     */
    @Override
    public void onMediaChanged(MediaItem media) {
        playState = 1;
        if (!playbackStarted) {
            playbackStarted = true;
            stopComments();
            if (commentList != null) {
                commentList.clear();
            }
            if (flowerList != null) {
                flowerList.clear();
            }
            if (AppConfig.isDanmakuEnabled(getActivity())) {
                loadComments();
            }
        }
        Logger.log("onPlayStart");
        handler.sendEmptyMessageDelayed(1, 8000L);
        if (currentUgc != null && currentUgc.hasKey("id")) {
            loadMvInfo(currentUgc.getString("id"));
        }
    }

    @Override
    public void onPaused() {
        playState = 2;
        playbackBar.setPlayState(playState);
        handler.sendEmptyMessageDelayed(1, 8000L);
    }

    @Override
    public void onDurationChanged(int duration) {
        progress = duration;
        playbackBar.updateTime(progress);
    }

    /**
     * Offsets the base class's themeIndex by 1000.
     */
    @Override
    public int getThemeId() {
        return themeIndex + 1000;
    }

    /**
     * Toggles the stored danmaku setting: when on, bullets stop and it is turned off; when off,
     * comments load, the bullet layer is shown and it is turned on. Returns the setting as read
     * back after the change.
     */
    @Override
    public boolean isDanmakuOn() {
        if (AppConfig.isDanmakuEnabled(getActivity())) {
            stopComments();
            AppConfig.setDanmakuEnabled(getActivity(), false);
            return AppConfig.isDanmakuEnabled(getActivity());
        } else {
            loadComments();
            contentLayer.setVisibility2(0);
            AppConfig.setDanmakuEnabled(getActivity(), true);
            return AppConfig.isDanmakuEnabled(getActivity());
        }
    }

    @Override
    public void onProgress(int position) {
        playbackBar.updateProgress(position);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The presenter is created on attach, before onCreate, and given this fragment as its
        // view.
        controller = new UgcPlayPresenter(getActivity());
        controller.setView(this);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Intent intent = getActivity().getIntent();
        // A missing jsonList leaves songList null, and playCurrent then does nothing.
        songList = (ArrayList) intent.getSerializableExtra("jsonList");
        index = intent.getIntExtra("index", 0);
    }

    /**
     * Builds layers in adding order: overlay for presenter views, title, control bar, bullet layer
     * and the share panel last, then fills the panel with the QR code and the tip.
     */
    @Override
    protected void onInit() {
        // -16777216 is opaque black as an ARGB int.
        pageView.setBackgroundColor2(-16777216);

        overlayLayer = new RelativeContainer(getActivity());
        overlayLayer.setMarginsAndSize(0, 0, -1, -1);
        pageView.addChild(overlayLayer);

        titleBar = new TextContainer(getActivity());
        titleBar.setMarginsAndSize(0, 33, 1020, 80);
        titleBar.setTextLayout(17, 35, -1);
        titleBar.setBackgroundResource2(R.drawable.ugc_play_progress_bg);
        pageView.addChildWithGravity(titleBar, 14);

        playbackBar = new PlayControlView(getActivity());
        playbackBar.setListener(this);
        playbackBar.setMarginsAndSize(0, 0, -2, 120);
        playbackBar.setBottomMargin(12);
        pageView.addChildWithRules(playbackBar, 12, 14);

        contentLayer = new RelativeContainer(getActivity());
        contentLayer.setBackgroundColor2(0);
        contentLayer.setMarginsAndSize(0, 0, -1, -1);
        pageView.addChild(contentLayer);

        shareDialog = new RelativeContainer(getActivity());
        shareDialog.setBackgroundResource2(R.drawable.share_dialog_bg);
        shareDialog.setMarginsAndSize(1170, 520, 608, 420);
        shareDialog.setVisible(false);
        pageView.addChild(shareDialog);

        RelativeContainer qrBg = new RelativeContainer(getActivity());
        qrBg.setBackgroundColor2(-1);
        qrBg.setMarginsAndSize(0, 45, 235, 235);
        shareDialog.addChildWithGravity(qrBg, 14);

        qrCodeView = new CodeContainer(getActivity());
        qrCodeView.setSize(230, 230);
        qrBg.addChildWithGravity(qrCodeView, 13);

        TextContainer shareTip = new TextContainer(getActivity());
        shareTip.setMarginsAndSize(0, 295, 490, -1);
        shareTip.setTextLayout(17, 30, -1);
        shareTip.setText("拍下二维码把这首歌曲分享给好友\n扫描二维码即可播放");
        shareDialog.addChildWithGravity(shareTip, 14);

        bullets = new ArrayList();
        idleBullets = new ArrayList();

        int slot;
        // 24 views over 8 rows: row = slot % 8 + 1 gives rows 1 to 8 at y 100 to 800, three views
        // per row; slot 9 lands on row 2 at y 200. Every view starts in the idle pool.
        for (slot = 0; slot < 24; slot++) {
            int row = slot % 8 + 1;
            ScrollMessageView bullet = new ScrollMessageView(getActivity());
            bullet.setMarginsAndSize(1970, row * 100, 900, 100);
            bullet.endListener = this;
            contentLayer.addChild(bullet);
            bullets.add(bullet);
            idleBullets.add(bullet);
        }
    }

    @Override
    public void onItemSelected(int price, String colorRgb) {
        // Sends a flower for the current ugc id with the given values, replacing any pending
        // request.
        int ugcId = currentUgc.getInt("id");
        cancelPendingRequest();
        pendingRequest = new PagedDataLoader(getActivity(), "/tian/ugc/sendFlower.action", null);
        pendingRequest.setCallback(new SendFlowerCallback(this, ugcId, price, colorRgb));
        pendingRequest.onInit();
    }

    @Override
    public void addOverlayView(View view) {
        // -1 by -1 is MATCH_PARENT both ways, so each overlay fills the layer.
        android.widget.RelativeLayout.LayoutParams layoutParam = new android.widget.RelativeLayout.LayoutParams(-1, -1);
        overlayLayer.attachViewWithParams(view, layoutParam);
    }

    @Override
    public void showToast(String text) {
        // Shown as an alert dialog with no confirm listener rather than as a toast.
        DisplayUtils.showAlert(getActivity(), text, (ConfirmListener) null);
    }

    @Override
    public void clearOverlay() {
        overlayLayer.removeAllChildren();
    }

    @Override
    public void onDestroy() {
        // Cancels the comment request and the ticker; clearing shareUrl keeps onShare from opening
        // the panel.
        if (commentRequest != null) {
            commentRequest.cancelLoad();
        }
        if (handler != null) {
            handler.removeCallbacks(bulletTicker);
        }
        shareUrl = null;
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // The presenter stops on pause, and onResume does not restart the item because firstLoad
        // is then false.
        if (controller != null) {
            controller.onStop();
        }
        super.onPause();
    }

    /**
     * Next and previous close the share panel and remove message 1 so the controls stay visible
     * while switching.
     */
    @Override
    public void onNext() {
        hideShareDialog();
        handler.removeMessages(1);
        nextSong();
    }

    @Override
    public void onLoadingChanged(boolean loading) {
        if (loading) {
            showLoading();
        } else {
            dismissLoading();
        }
    }

    @Override
    public FocusResult onDown() {
        return resolveFocus();
    }

    /**
     * Requires login. followState 0, 1 or 4 sends the add request and 2 or 6 the delete request
     * through the shared slot; 8 only shows the blacklist message, and any other value does
     * nothing.
     */
    @Override
    public void onFollow() {
        handler.removeMessages(1);
        if (!AppConfig.isLoggedIn(getActivity())) {
            DisplayUtils.showToast(getActivity(), "抱歉，您还未登录，暂不能使用此功能！");
            return;
        }
        switch (followState) {
            case 0:
            case 1:
            case 4:
                cancelPendingRequest();
                pendingRequest = new PagedDataLoader(getActivity(), "/tian/attention/addAttention.action", null);
                pendingRequest.setCallback(new UgcRequestCallback(this));
                pendingRequest.onInit();
                break;
            case 2:
            case 6:
                cancelPendingRequest();
                pendingRequest = new PagedDataLoader(getActivity(), "/tian/attention/deleteAttention.action", null);
                pendingRequest.setCallback(new ResultCallback(this));
                pendingRequest.onInit();
                break;
            case 8:
                DisplayUtils.showToast(getActivity(), "您已经被加入黑名单，无法关注Ta");
                break;
        }
    }

    @Override
    public FocusResult onLeft() {
        return resolveFocus();
    }

    /**
     * When logged in, asks for the balance and AmountCallback then opens the recharge dialog;
     * otherwise a confirm dialog reports the missing login.
     */
    @Override
    public void onFlower() {
        handler.removeMessages(1);
        if (AppConfig.isLoggedIn(getActivity())) {
            cancelPendingRequest();
            pendingRequest = new PagedDataLoader(getActivity(), "/tian/user/getAmount.action", null);
            pendingRequest.setCallback(new AmountCallback(this));
            pendingRequest.onInit();
        } else {
            DisplayUtils.showConfirm(getActivity(), "您还没有登录！", (ConfirmListener) null);
        }
    }

    @Override
    public void onPlay() {
        handler.removeMessages(1);
        resumeOrPlay();
    }

    @Override
    public void onPrevious() {
        hideShareDialog();
        handler.removeMessages(1);
        previousSong();
    }

    @Override
    public void onHomeClick() {
        handler.removeMessages(1);
        // Only on confirm does ReturnResultCallback set the result and finish the activity.
        DisplayUtils.showConfirm(getActivity(), "您确定要停止播放进入Ta的主页吗？", new ReturnResultCallback(this));
    }

    /**
     * Toggles the share panel; it opens only once shareUrl has arrived, and the QR code is rebuilt
     * from it each time. The 40-second auto-hide is queued whether the panel opened, closed or
     * stayed shut.
     */
    @Override
    public void onShare() {
        if (shareDialog != null && shareDialog.getVisibility2() != 0) {
            if (shareUrl != null) {
                qrCodeView.setCode(shareUrl);
                shareDialog.setVisible(true);
            }
        } else if (shareDialog != null) {
            hideShareDialog();
        }
        handler.sendEmptyMessageDelayed(1, 40000L);
    }

    @Override
    public FocusResult onRight() {
        return resolveFocus();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (firstLoad) {
            playCurrent();
        }
        firstLoad = false;
        playbackBar.requestFocusWithAnimation();
    }

    @Override
    public FocusResult onUp() {
        return resolveFocus();
    }

    /**
     * Returns a finished bullet view to the idle pool so showComment can reuse it.
     */
    @Override
    public void onChildSet(ScrollMessageView scrollMessageView) {
        idleBullets.add(scrollMessageView);
    }

    @Override
    public FocusResult focusMenu() {
        return resolveFocus();
    }

    @Override
    public FocusResult focusEnter() {
        return resolveFocus();
    }

    // ============================================================
    //  Comment / bullet rendering
    // ============================================================

    public final void showComment(int track, ApiJson comment, boolean isFlower) {
        // Scroll time is 15000 to 25000 ms; with 20000 the view and bulletTimes record now plus
        // 10000 ms. When no view is idle the comment is dropped.
        int scrollDuration = (int) (Math.random() * 10000.0D + 15000.0D);
        if (idleBullets.size() == 0) {
            return;
        }
        ScrollMessageView view = (ScrollMessageView) idleBullets.get(0);
        idleBullets.remove(view);
        String text = null;
        String picNum = null;
        // With the flag set, contentType 5 shows the nickname with the picture named by
        // content.pngfile and other types show the content text; without it the text is nickname
        // plus numtxt.
        if (isFlower) {
            int contentType = comment.getInt("contentType");
            String nick;
            if (contentType == 5) {
                nick = comment.getObject("user").getString("nickname");
                text = nick + "说:";
                picNum = comment.getObject("content").getString("pngfile");
            } else {
                nick = comment.getObject("user").getString("nickname");
                String msg = comment.getString("content");
                text = nick + "说:" + msg;
            }
        } else {
            String nick = comment.getObject("user").getString("nickname");
            String msg = comment.getString("numtxt");
            text = nick + ":" + msg;
        }
        // Each bullet starts at x 1970 on its track's row (track times 100) and is as wide as the
        // measured text plus 100.
        int x = 1970;
        int y = track * 100;
        int width = view.measureTextWidth(text) + 100;
        int height = 100;
        view.setLayoutBounds(x, y, width, height);
        view.showMessage(text, picNum);
        view.startScroll(scrollDuration);
        view.spacing = track;
        view.timestamp = System.currentTimeMillis() + scrollDuration / 2;
        bulletTimes.put(track, scrollDuration / 2 + System.currentTimeMillis());
    }

    // ============================================================
    //  Playback control
    // ============================================================

    /**
     * Stops playback and moves to the next item in the playlist,
     * wrapping around to the first one.
     */
    private void nextSong() {
        controller.stop();
        index++;
        // With 3 items index 2 becomes 3 and wraps to 0; songList must not be null here.
        if (index >= songList.size()) {
            index = 0;
        }
        playCurrent();
    }

    /**
     * Steps back, wrapping from the first item to the last, e.g. index 0 in a 3-item list becomes
     * 2.
     */
    private void previousSong() {
        controller.stop();
        index--;
        if (index < 0) {
            index = songList.size() - 1;
        }
        playCurrent();
    }

    /**
     * Starts the current item when stopped, resumes when paused,
     * otherwise pauses.
     */
    private void resumeOrPlay() {
        if (playState == 0) {
            playCurrent();
        } else if (playState == 2) {
            controller.resume();
        } else {
            controller.pause();
        }
    }

    // ============================================================
    //  Comment data & bullet animation
    // ============================================================

    private void stopComments() {handler.removeCallbacks(bulletTicker);
        // The index is reset so a restart begins at the first comment, and views still scrolling
        // are stopped.
        commentIndex = 0;
        if (bullets != null) {
            for (int i = 0; i < bullets.size(); i++) {
                ScrollMessageView bullet = (ScrollMessageView) bullets.get(i);
                if (bullet.animating2) {
                    bullet.stop();
                }
            }
        }
    }

    /**
     * If comment lists are already populated, begin bullet animation.
     * Otherwise fetch from server and begin once data arrives.
     */
    private void loadComments() {
        // Either list being non-empty counts as loaded data.
        if ((commentList != null && commentList.size() > 0) || (flowerList != null && flowerList.size() > 0)) {
            commentIndex = 0;
            handler.post(bulletTicker);
        } else {
            fetchComments();
        }
    }

    /**
     * Requests the comment list and the flower list of the current ugc.
     * The bullet animation starts once the comment list arrives.
     */
    private void fetchComments() {
        String ugcId = currentUgc.getString("id");
        // Each loader cancels its earlier request, so after a quick item switch only the latest
        // pair runs.
        if (commentRequest != null) {
            commentRequest.cancelLoad();
        }
        commentRequest = new PagedDataLoader(getActivity(), "/tian/comment/getUgcCommentList.action", "list");
        commentRequest.setCallback(new CommentListCallback(this, ugcId));
        commentRequest.onInit();

        ApiJson user = currentUgc.getObject("user");
        String userId = user.hasKey("userid") ? user.getString("userid") : null;

        String myUgcId = currentUgc.getString("id");
        if (flowerRequest != null) {
            flowerRequest.cancelLoad();
        }
        flowerRequest = new PagedDataLoader(getActivity(), "/tian/ugc/getFlowerList.action", "list");
        flowerRequest.setCallback(new FlowerListCallback(this, myUgcId));
        flowerRequest.onInit();
    }


    // ============================================================
    //  Control visibility helpers
    // ============================================================

    final void hideControls() {
        // Package-private so CommentHandler can call it; the bar and title always hide together.
        playbackBar.setVisible(false);
        titleBar.setVisible(false);
    }

    private void showControls() {
        playbackBar.setVisible(true);
        titleBar.setVisible(true);
    }

    /** User id from "id", falling back to "userid"; 0 if neither is present. */
    public static int extractUserId(ApiJson user) {
        int userId = 0;
        if (user.hasKey("id")) {
            userId = user.getInt("id");
        } else if (user.hasKey("userid")) {
            userId = user.getInt("userid");
        }
        return userId;
    }

    /**
     * Fetch supplementary MV info (share URL, follow status) for the currently
     * playing item. Result updates the follow button and stored share URL.
     */
    private void loadMvInfo(String ugcId) {
        // Cancelling first lets the latest call win, since playCurrent and onMediaChanged both
        // call this.
        if (mvInfoRequest != null) {
            mvInfoRequest.cancelLoad();
        }
        mvInfoRequest = new PagedDataLoader(getActivity(), "/tian/ugc/getMvInfo.action", "");
        mvInfoRequest.setCallback(new MvInfoCallback(this, ugcId));
        mvInfoRequest.onInit();
    }

    // ============================================================
    //  Follow state UI update
    // ============================================================

    public void updateFollowButton(int status) {
        // 0, 1, 4 and 8 show the follow label and 2 and 6 the unfollow label; any other value
        // leaves the label unchanged.
        switch (status) {
            case 0:
            case 1:
            case 4:
            case 8:
                playbackBar.setFollowText("关注Ta");
                break;
            case 2:
            case 6:
                playbackBar.setFollowText("取消关注");
                break;
        }
    }

    // ============================================================
    //  Pending request management
    // ============================================================

    private void cancelPendingRequest() {
        // Called before each new flower, follow or balance request so only one of them is active.
        if (pendingRequest != null) {
            pendingRequest.cancelLoad();
        }
    }

    // ============================================================
    //  Share dialog visibility
    // ============================================================

    public void hideShareDialog() {
        // 0 is View.VISIBLE and 8 is View.GONE; the auto-hide handler and the navigation actions
        // call this.
        if (shareDialog != null && shareDialog.getVisibility2() == 0) {
            shareDialog.setVisibility2(8);
        }
    }

    // ============================================================
    //  D-pad focus handling
    // ============================================================

    /**
     * Restarts the auto-hide timer. When the control bar is hidden, it is
     * shown again and the key is consumed; otherwise focus is left to the system.
     */
    private FocusResult resolveFocus() {
        handler.removeMessages(1);
        // 15 seconds without another D-pad key hides the controls again.
        handler.sendEmptyMessageDelayed(1, 15000L);
        if (playbackBar != null && playbackBar.getVisibility2() != 0) {
            showControls();
            return FocusResult.hasFocus;
        } else {
            return FocusResult.systemFocus;
        }
    }

    /**
     * Posted on handler to drive the bullets; CommentListCallback and loadComments post it, while
     * stopComments and the destroy and error paths remove it.
     */
    Runnable bulletTicker = new SlotPoller(this);

}
