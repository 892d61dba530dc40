/*
 * Runs the karaoke play screen. onInit builds the title and progress bar and the control bar,
 * onCreate turns the intent's song and playlist into a PlayInfo, and a ModePlayerContainer plays
 * it and reports duration, progress and state back. playMode mirrors those reports (0 stopped, 1
 * playing, 2 paused), and applyPlayState uses it to prepare, resume or pause. Remote keys and
 * control-bar actions restart a hide timer on AutoHideHandler, change volumes and move around the
 * playlist. A long enough recording opens the save screen, and onActivityResult then finishes,
 * skips ahead or re-applies the play state.
 */
package com.ralnenix.karaoke.tv.play.karaoke;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.ralnenix.common.activity.base.BaseFragment;
import com.ralnenix.common.play.MediaItem;
import com.ralnenix.common.play.info.PlayInfo;
import com.ralnenix.common.ui.RelativeContainer;
import com.ralnenix.common.ui.TextContainer;
import com.ralnenix.common.work.WorkPlaySaveActivity;
import com.ralnenix.jni.DirectPcm;
import com.ralnenix.kalaok.pivot.ActivityFinisher;
import com.ralnenix.kalaok.tv.R;
import com.ralnenix.kalaok.tv.widget.PitchChangeListener;
import com.ralnenix.kalaok.tv.widget.VolumeMixerDialog;
import com.ralnenix.kalaok.util.AppConfig;
import com.ralnenix.kalaok.util.DisplayUtils;
import com.ralnenix.kalaok.util.FocusResult;
import com.ralnenix.kalaok.util.StoragePaths;
import com.ralnenix.karaoke.tv.mvlib.ProgramModel;

import java.io.File;
import java.util.ArrayList;

/** 主播放页面 */
public final class KaraokePlayFragment extends BaseFragment
        implements PitchChangeListener, PlayerViewCallback, KaraokeControls {

    /**
     * Holds the player's view, which addPlayerView attaches and removePlayerView detaches.
     */
    public RelativeContainer rootView;

    /**
     * Created in onAttach, which runs before onCreate, so the player already exists when onCreate
     * hands it the PlayInfo.
     */
    protected ModePlayerContainer player;
    protected PlayInfo playInfo;
    /**
     * Set to 0 by onStopped, to 1 by onResumed and onMediaChanged, and to 2 by onPaused;
     * applyPlayState reads it to choose the next action.
     */
    protected int playMode;
    /**
     * Last duration reported by onDurationChanged.
     */
    protected int progress;
    protected int lastAction = 0;
    /**
     * onLeave clears this during a recording so that checkRecordTime skips the length check and
     * the save screen; preparePlayer sets it again.
     */
    protected boolean recordAllowed = true;

    /**
     * Playlist taken from the intent; programIndex is the current song's position in it and wraps
     * around in switchProgram.
     */
    ArrayList programList;
    int programIndex;
    /**
     * A new dialog is built each time showSongMenu opens the menu, and AutoHideHandler dismisses
     * it when the timer fires.
     */
    VolumeMixerDialog menuDialog;
    RelativeContainer progressBar;
    KaraokeControlView controlBar;
    /**
     * Makes onResume prepare the player only on the first resume.
     */
    boolean firstResume = true;

    // 自动隐藏控件
    Handler hideHandler = new AutoHideHandler(this);
    /**
     * Set when the save screen opens after a recording; the next onCompleted clears it instead of
     * moving to the next song.
     */
    boolean recordPending = false;
    /**
     * True from openSaveScreen until onActivityResult, so onStop keeps the activity while the save
     * screen is on top.
     */
    boolean saveScreenOpen = false;

    private TextContainer titleView;
    private TextContainer recordDot;

    /**
     * Builds the view tree: a black root that holds the player's view, a progress bar that carries
     * the song title, a red recording dot, and the control bar, which gets this fragment as its
     * listener.
     */
    @Override
    protected final void onInit() {
        pageView.setBackgroundColor2(Color.GREEN);

        rootView = new RelativeContainer(getActivity());
        rootView.setMarginsAndSize(0, 0, -1, -1);
        rootView.setBackgroundColor2(Color.BLACK);
        pageView.addChild(rootView);

        progressBar = new RelativeContainer(getActivity());
        progressBar.setMarginsAndSize(0, 33, 1020, 80);
        progressBar.setBackgroundResource2(R.drawable.ugc_play_progress_bg);

        titleView = new TextContainer(getActivity());
        titleView.setViewId(378932);
        titleView.setSize(-2, -1);
        titleView.setTextLayout(17, 35, -1);
        progressBar.addChildWithGravity(titleView, 14);

        // "正在录制" 红色圆点
        recordDot = new TextContainer(getActivity());
        recordDot.setVisible(false);
        recordDot.setSize(30, 30);
        recordDot.setRightMargin(10);

        // The corner radius is 15 dp in pixels, and eight values are passed because setCornerRadii
        // takes an x and a y radius for each of the four corners.
        int margin = DisplayUtils.dpToPx(getActivity(), 15);
        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setColor(Color.RED);
        gd.setCornerRadii(new float[]{margin, margin, margin, margin, margin, margin, margin, margin});
        recordDot.setBackground(gd);

        recordDot.setVisible(false);
        pageView.addChildWithGravity(progressBar, 14);

        TextContainer label = new TextContainer(getActivity());
        label.setMarginsAndSize(50, -25, -1, -1);
        label.setTextLayout(17, 30, -8404481);
        label.makeSingleLine();
        label.setText("正在录制");

        controlBar = new KaraokeControlView(getActivity());
        controlBar.setMarginsAndSize(0, 0, -2, 120);
        controlBar.setBottomMargin(10);
        controlBar.setListener(this);
        pageView.addChildWithRules(controlBar, 12, 14);
    }

    /**
     * Besides creating the player, this registers the fragment as the player's view callback, so
     * the player's duration, progress and state reports arrive in the methods below.
     */
    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        screenWidth = DisplayUtils.getScreenWidth(activity);
        screenHeight = DisplayUtils.getScreenHeight(activity);
        player = new ModePlayerContainer(getActivity());
        player.setViewCallback(this);
        DisplayUtils.initScreen(activity);
    }

    /**
     * Reads the chosen ProgramModel and the playlist from the launching intent and derives the
     * PlayInfo flags from them. If the model is not in the list, indexOf gives -1; the first next
     * then goes to index 0, and previous wraps to the last entry.
     */
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Intent intent = getActivity().getIntent();

        playInfo = new PlayInfo();
        ProgramModel program = (ProgramModel) intent.getParcelableExtra("model");
        playInfo.model = program;
        programList = intent.getParcelableArrayListExtra("dataList");
        programIndex = programList.indexOf(program);

        // An id of "1" marks a cappella: prepare sets noMedia for it, onResume does not prepare it
        // and switchVocalTrack refuses to switch.
        if (((ProgramModel) playInfo.model).id.equals("1")) {
            playInfo.acappella = true;
            playInfo.audioOnly = true;
        } else {
            playInfo.acappella = false;
        }

        playInfo.chorus = intent.getBooleanExtra("hechang", false);
        playInfo.online = intent.getBooleanExtra("online", false);
        playInfo.fromPhone = intent.getBooleanExtra("fromPhone", false);

        // Online songs are audio-only. Songs with upType 1 or 3 use chorus accompaniment and
        // become audio-only when they have no alias, which prepare uses as the video URL. For all
        // other songs, mediaType 1 means audio-only.
        if (playInfo.online) {
            playInfo.audioOnly = true;
        } else if (program.upType == 1 || program.upType == 3) {
            playInfo.chorusAccompaniment = true;
            if (program.alias == null) {
                playInfo.audioOnly = true;
            }
        } else {
            playInfo.audioOnly = program.mediaType == 1;
        }

        // prepare maps tag, subtitle and alias to the item's audio, accompany and video URLs.
        playInfo.tag = program.tag;
        playInfo.subtitle = program.subtitle;
        playInfo.alias = program.alias;
        playInfo.mvPath = program.mvPath;
        playInfo.lyricPath = program.lyricPath;

        setSongTitle(((ProgramModel) playInfo.model).name);
        // This only stores the info; the media is loaded later, when preparePlayer calls prepare.
        player.setPlayInfo(playInfo);
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Stopping also finishes the activity, so leaving the screen ends the session rather than
        // pausing it, unless the save screen was opened and its result is still expected.
        player.stop();
        if (!saveScreenOpen) {
            getActivity().finish();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    /**
     * Stops playback rather than pausing it; an exception from stop or from the superclass is
     * printed and not rethrown.
     */
    @Override
    public final void onPause() {
        try {
            player.stop();
            super.onPause();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Prepares the first song only on the first resume and never for a cappella, and starts it
     * when AppConfig.autoPlay is set. firstResume is cleared either way, so later resumes only
     * refocus the control bar.
     */
    @Override
    public final void onResume() {
        super.onResume();
        if (firstResume && !playInfo.acappella) {
            preparePlayer(AppConfig.autoPlay);
        }
        firstResume = false;
        controlBar.requestFocusWithAnimation();
    }

    /** 准备播放 */
    private void preparePlayer(boolean autoPlay) {
        // Turns the record-length check back on after onLeave may have turned it off.
        recordAllowed = true;
        player.setReady(autoPlay);
        player.prepare(playInfo);
        // Saved volumes are applied with the same pairing that setAccompanimentVolume and
        // setVocalVolume use: accompaniment goes to setMicVolume and vocal goes to setVolume.
        player.setMicVolume(AppConfig.getAccompanimentVolume(getActivity()));
        player.setVolume(AppConfig.getVocalVolume(getActivity()));
        if (autoPlay) {
            // When recording is not possible, a tip is shown; ready was already set from autoPlay
            // above.
            if (!DisplayUtils.canRecord()) {
                DisplayUtils.showRecordTip(getActivity());
            } else {
                player.setReady(true);
            }
        }
    }

    /** 播放/暂停 */
    private void applyPlayState() {
        // Worked cases: playMode 0 (stopped) prepares again without auto start, 2 (paused)
        // resumes, and 1 (playing) or any other value pauses.
        player.setReady(false);
        if (playMode == 0) {
            preparePlayer(false);
        } else if (playMode == 2) {
            player.resume();
        } else {
            player.pause();
        }
    }

    /** 切歌 */
    private void switchProgram(boolean next) {
        // The pitch shift is stored statically in VolumeMixerDialog, so resetting it here makes
        // the next onResumed apply pitch 0, and the open menu's label shows the reset.
        VolumeMixerDialog.pitchShift = 0;
        if (menuDialog != null) {
            menuDialog.resetPitchLabel();
        }
        if (player.isRecording()) {
            // A take that is still too short shows the short-time toast and keeps recording.
            if (isRecordTooShort()) {
                DisplayUtils.showToast(getActivity(), getActivity().getString(R.string.rec_short_time));
            } else {
                // A take that is long enough is stopped, but the song index stays where it is; the
                // song changes only when nothing is being recorded.
                player.stop();
            }
        } else {
            // A playing song (mode 1) is stopped before the switch, while a paused or stopped one
            // is left for preparePlayer.
            if (playMode == 1) {
                player.stop();
            }
            // The index wraps: with 5 songs, next from 4 gives 0 and previous from 0 gives 4.
            if (next) {
                programIndex++;
                if (programIndex >= programList.size()) {
                    programIndex = 0;
                }
            } else {
                programIndex--;
                if (programIndex < 0) {
                    programIndex = programList.size() - 1;
                }
            }
            playInfo.model = (ProgramModel) programList.get(programIndex);
            // Same flag rules as onCreate, written as expressions; online, chorus and fromPhone
            // keep the values read from the intent.
            if (((ProgramModel) playInfo.model).id.equals("1")) {
                playInfo.acappella = true;
                playInfo.audioOnly = true;
            } else {
                playInfo.acappella = false;
                ProgramModel m = (ProgramModel) playInfo.model;
                // For example, an offline song with upType 3 and a null alias gives audioOnly true
                // and chorusAccompaniment true, while an offline song with upType 0 and mediaType
                // 2 gives false for both.
                playInfo.audioOnly = playInfo.online
                        || ((m.upType == 1 || m.upType == 3) ? m.alias == null : m.mediaType == 1);
                playInfo.chorusAccompaniment = !playInfo.online && (m.upType == 1 || m.upType == 3);
            }
            playInfo.tag = ((ProgramModel) playInfo.model).tag;
            playInfo.subtitle = ((ProgramModel) playInfo.model).subtitle;
            playInfo.alias = ((ProgramModel) playInfo.model).alias;
            playInfo.mvPath = ((ProgramModel) playInfo.model).mvPath;
            playInfo.lyricPath = ((ProgramModel) playInfo.model).lyricPath;
            setSongTitle(((ProgramModel) playInfo.model).name);
            player.setPlayInfo(playInfo);
            // The new item is loaded without auto start.
            player.setReady(false);
            preparePlayer(false);
        }
    }

    /**
     * True when the take is shorter than 529200 × multiplier bytes (529200 bytes are 3 s of 44.1 kHz
     * stereo 16-bit PCM): 529200 without direct PCM, 1058400 with it.
     */
    private static boolean isRecordTooShort() {
        long recordSize;
        int multiplier;
        // Direct PCM uses a different file and twice the byte threshold.
        if (AppConfig.useDirectPcm) {
            recordSize = new File(StoragePaths.PCM_RECORD_PATH).length();
            multiplier = 2;
        } else {
            recordSize = new File(StoragePaths.RECORD_PATH).length();
            multiplier = 1;
        }
        return recordSize < multiplier * 529200;
    }

    @Override
    public final void onDurationChanged(int duration) {
        progress = duration;
        controlBar.setTime(duration);
    }

    @Override
    public final void onLoadingChanged(boolean isStart) {
    }

    /**
     * Passes the player position to the control bar; onStopped calls it with 0 to reset the
     * display.
     */
    @Override
    public final void onProgress(int current) {
        controlBar.setProgress(current);
    }

    /**
     * Each key restarts the 15 s hide timer. When the control bar is shown (visibility 0), the
     * method calls getFocusLeftRule and keeps the key only if the bar has focus; otherwise the key
     * goes to the system. When the bar is hidden, both bars are shown first.
     */
    @Override
    public final FocusResult onUp() {
        resetHideTimer();
        if (controlBar == null || controlBar.getVisibility2() == 0) {
            if (controlBar.isFocused()) {
                controlBar.getFocusLeftRule();
                return FocusResult.hasFocus;
            }
            return FocusResult.systemFocus;
        }
        showControls();
        return FocusResult.systemFocus;
    }

    /**
     * Works like onUp but calls getFocusRightRule.
     */
    @Override
    public final FocusResult onDown() {
        resetHideTimer();
        if (controlBar == null || controlBar.getVisibility2() == 0) {
            if (controlBar.isFocused()) {
                controlBar.getFocusRightRule();
                return FocusResult.hasFocus;
            }
            return FocusResult.systemFocus;
        }
        showControls();
        return FocusResult.systemFocus;
    }

    /**
     * Left and right never keep the key: if the control bar is hidden, they show it, and the
     * system then handles focus.
     */
    @Override
    public final FocusResult onLeft() {
        resetHideTimer();
        if (controlBar == null || controlBar.getVisibility2() == 0) {
            return FocusResult.systemFocus;
        }
        showControls();
        return FocusResult.systemFocus;
    }

    @Override
    public final FocusResult onRight() {
        resetHideTimer();
        if (controlBar == null || controlBar.getVisibility2() == 0) {
            return FocusResult.systemFocus;
        }
        showControls();
        return FocusResult.systemFocus;
    }

    /**
     * When nothing is being recorded, stops and leaves with the slide animation; during a
     * recording it asks for confirmation, and ExitConfirmListener runs the same steps once the
     * user confirms.
     */
    @Override
    public final void back() {
        if (player == null || !player.isRecording()) {
            player.stop();
            getActivity().finish();
            getActivity().overridePendingTransition(R.anim.slideinleft, R.anim.slideoutright);
        } else {
            DisplayUtils.showConfirmDialog(getActivity(),
                    "\u60a8\u6b63\u5728\u5f55\u5236\u6b4c\u66f2\uff0c\u786e\u5b9a\u8981\u8fd4\u56de\u5417?",
                    new ExitConfirmListener(this));
        }
    }

    /**
     * Handles the save screen's return: resultCode 110 finishes with a slide, 101 moves to the
     * next song, and any other result for request 100 applies the play state again from playMode.
     * saveScreenOpen is cleared first, so a later onStop finishes the activity again.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        saveScreenOpen = false;
        if (resultCode == 110) {
            ActivityFinisher.finishWithSlideAnimation(getActivity());
        } else if (resultCode == 101) {
            switchProgram(true);
        } else if (requestCode == 100) {
            applyPlayState();
        }
    }

    /**
     * Maps remote keys. The colour keys switch the song, toggle the vocal track, open the menu and
     * toggle the controls; the channel keys step the vocal volume, the volume keys step the
     * accompaniment volume, and the media keys play or pause and change the song. Keys handled
     * here return hasFocus, and mute and unlisted keys return systemFocus.
     */
    @Override
    public final FocusResult findFocusView(int keyCode) {
        resetHideTimer();
        FocusResult result;
        if (keyCode == KeyEvent.KEYCODE_PROG_RED) {
            switchProgram(true);
            result = FocusResult.hasFocus;
        } else if (keyCode == KeyEvent.KEYCODE_PROG_GREEN) {
            switchVocalTrack();
            result = FocusResult.hasFocus;
        } else if (keyCode == KeyEvent.KEYCODE_PROG_YELLOW) {
            showSongMenu();
            result = FocusResult.hasFocus;
        } else if (keyCode == KeyEvent.KEYCODE_PROG_BLUE) {
            toggleControls();
            result = FocusResult.hasFocus;
        } else if (keyCode == KeyEvent.KEYCODE_CHANNEL_UP) {
            // Volumes step by 1 and are clamped to 0..100; e.g. 100 stays 100 on channel up.
            VolumeMixerDialog.vocalVolume = (VolumeMixerDialog.vocalVolume + 1 <= 100) ?
                    (VolumeMixerDialog.vocalVolume + 1) : 100;
            setVocalVolume(VolumeMixerDialog.vocalVolume);
            result = FocusResult.hasFocus;
        } else if (keyCode == KeyEvent.KEYCODE_CHANNEL_DOWN) {
            VolumeMixerDialog.vocalVolume = (VolumeMixerDialog.vocalVolume - 1 >= 0) ?
                    (VolumeMixerDialog.vocalVolume - 1) : 0;
            setVocalVolume(VolumeMixerDialog.vocalVolume);
            result = FocusResult.hasFocus;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            VolumeMixerDialog.accompanimentVolume = (VolumeMixerDialog.accompanimentVolume + 1 <= 100) ?
                    (VolumeMixerDialog.accompanimentVolume + 1) : 100;
            setAccompanimentVolume(VolumeMixerDialog.accompanimentVolume);
            result = FocusResult.hasFocus;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            VolumeMixerDialog.accompanimentVolume = (VolumeMixerDialog.accompanimentVolume - 1 >= 0) ?
                    (VolumeMixerDialog.accompanimentVolume - 1) : 0;
            setAccompanimentVolume(VolumeMixerDialog.accompanimentVolume);
            result = FocusResult.hasFocus;
        } else if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {
            applyPlayState();
            result = FocusResult.hasFocus;
        } else if (keyCode == KeyEvent.KEYCODE_MEDIA_PREVIOUS) {
            switchProgram(false);
            result = FocusResult.hasFocus;
        } else if (keyCode == KeyEvent.KEYCODE_MEDIA_NEXT) {
            switchProgram(true);
            result = FocusResult.hasFocus;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_MUTE) {
            AudioManager am = (AudioManager) getActivity().getSystemService("audio");
            // If the music volume is non-zero both tracks go to 0; otherwise saved volumes are
            // restored. Either way the key also goes to the system.
            if (am.getStreamVolume(AudioManager.STREAM_MUSIC) != 0) {
                setVocalVolume(0);
                setAccompanimentVolume(0);
            } else {
                setVocalVolume(AppConfig.getVocalVolume(getActivity()));
                setAccompanimentVolume(AppConfig.getAccompanimentVolume(getActivity()));
                DirectPcm.setVolume(AppConfig.getVocalVolume(getActivity()), 0);
            }
            result = FocusResult.systemFocus;
        } else {
            result = FocusResult.systemFocus;
        }
        return result;
    }

    /**
     * Vocal volume goes to the player's setVolume, and setAccompanimentVolume below sends
     * accompaniment to setMicVolume.
     */
    @Override
    public final void setVocalVolume(int volume) {
        player.setVolume(volume);
    }

    @Override
    public final void setAccompanimentVolume(int volume) {
        player.setMicVolume(volume);
    }

    /**
     * Marks mode 0, updates the play button and resets the progress display.
     */
    @Override
    public final void onStopped() {
        playMode = 0;
        controlBar.setPlayState(playMode);
        onProgress(0);
    }

    /**
     * The hide message is posted without clearing earlier ones, so the controls hide 15 s after
     * this call, or sooner if an earlier message is still pending.
     */
    @Override
    public final void onPaused() {
        playMode = 2;
        controlBar.setPlayState(playMode);
        hideHandler.sendEmptyMessageDelayed(1, 15000L);
    }

    /**
     * Marks mode 1 and applies the pitch shift stored in VolumeMixerDialog again each time
     * playback resumes.
     */
    @Override
    public final void onResumed() {
        playMode = 1;
        controlBar.setPlayState(playMode);
        player.setPitch(VolumeMixerDialog.pitchShift);
        hideHandler.sendEmptyMessageDelayed(1, 15000L);
    }

    /**
     * After a song ends, moves to the next one unless a recording was just handed to the save
     * screen; recordPending lets exactly one completion pass without a switch.
     */
    @Override
    public final void onCompleted() {
        onStopped();
        if (!recordPending) {
            switchProgram(true);
        } else {
            recordPending = false;
        }
    }

    /**
     * New media counts as playing, and the controls hide after 5 s instead of the usual 15.
     */
    @Override
    public final void onMediaChanged(MediaItem media) {
        playMode = 1;
        controlBar.setPlayState(playMode);
        hideHandler.sendEmptyMessageDelayed(1, 5000L);
    }

    /**
     * Enter goes to the system while the control bar is shown; when the bar is hidden, this shows
     * it and keeps the key.
     */
    @Override
    public final FocusResult focusEnter() {
        resetHideTimer();
        if (controlBar == null || controlBar.getVisibility2() == 0) {
            return FocusResult.systemFocus;
        }
        showControls();
        return FocusResult.hasFocus;
    }

    /**
     * The menu key is always kept; it shows the controls only when they are hidden.
     */
    @Override
    public final FocusResult focusMenu() {
        resetHideTimer();
        if (controlBar == null || controlBar.getVisibility2() == 0) {
            return FocusResult.hasFocus;
        }
        showControls();
        return FocusResult.hasFocus;
    }

    @Override
    public final void focusNext() {
        toggleControls();
    }

    @Override
    public final void focusPrevious() {
    }

    /**
     * Null views are ignored.
     */
    @Override
    public final void removePlayerView(View view) {
        if (view != null) {
            rootView.detachView(view);
        }
    }

    /**
     * For audio-only playback the view sits at the bottom, full width with its height wrapped and
     * a 50 px bottom margin; for video it fills the root.
     */
    @Override
    public final void addPlayerView(View view) {
        if (playInfo.audioOnly) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.bottomMargin = 50;
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            rootView.attachViewWithParams(view, lp);
        } else {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            rootView.attachViewWithParams(view, lp);
        }
    }

    /**
     * An empty or null title leaves the previous title in place.
     */
    private void setSongTitle(String title) {
        if (titleView != null && !TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
    }

    private void showControls() {
        controlBar.setVisible(true);
        progressBar.setVisible(true);
    }

    /**
     * Decides from the progress bar's visibility, then hides or shows both bars together.
     */
    private void toggleControls() {
        if (progressBar.getVisibility2() == 0) {
            progressBar.setVisible(false);
            controlBar.setVisible(false);
        } else {
            showControls();
        }
    }

    /**
     * Drops any pending hide and posts a new one, so the controls hide 15 s after the last key.
     */
    private void resetHideTimer() {
        hideHandler.removeMessages(1);
        hideHandler.sendEmptyMessageDelayed(1, 15000L);
    }

    /**
     * Cancels the pending hide without posting a new one; the next state callback or key posts it
     * again.
     */
    @Override
    public final void togglePlayback() {
        hideHandler.removeMessages(1);
        applyPlayState();
    }

    @Override
    public final void toggleRecord() {
        // While recording, stops only if isRecordTooShort is false; when not recording, stop
        // resets the state before applyPlayState.
        if (player.isRecording()) {
            if (isRecordTooShort()) {
                DisplayUtils.showToast(getActivity(), getActivity().getString(R.string.rec_short_time));
            } else {
                player.stop();
            }
        } else {
            player.stop();
            applyPlayState();
        }
    }

    @Override
    public final void nextSong() {
        switchProgram(true);
    }

    /**
     * Switching between the original vocal and the accompaniment is refused with a toast, checked
     * in this order, for audio-only, online, a cappella (id "1") and chorus (upType 1 or 3) songs.
     * Otherwise the track flips and the control bar title follows. The hide timer is cancelled on
     * entry and reposted at 10 s only after a successful switch.
     */
    @Override
    public final void switchVocalTrack() {
        hideHandler.removeMessages(1);
        if (playInfo.audioOnly) {
            DisplayUtils.showToast(getActivity(), "音频伴奏不能切换原伴唱，请升级为视频伴奏！");
        } else if (playInfo.online) {
            DisplayUtils.showToast(getActivity(), "在线K歌不能切换原伴唱，请下载视频伴奏！");
        } else if (((ProgramModel) playInfo.model).id.equals("1")) {
            DisplayUtils.showToast(getActivity(), "清唱不能切换原伴唱！");
        } else if (((ProgramModel) playInfo.model).upType == 1 || ((ProgramModel) playInfo.model).upType == 3) {
            DisplayUtils.showToast(getActivity(), "合唱伴奏不能切换原伴唱！");
        } else {
            player.setAccompany(!player.isAccompany());
            controlBar.setOriginalTitle(player.isAccompany());
            hideHandler.sendEmptyMessageDelayed(1, 10000L);
        }
    }

    /**
     * Toggles the volume and reverb menu, building a new dialog with this fragment as listener
     * each time it opens; the hide timer restarts at 15 s in both cases.
     */
    @Override
    public final void showSongMenu() {
        hideHandler.removeMessages(1);
        if (menuDialog != null && menuDialog.isShowing()) {
            menuDialog.dismiss();
        } else {
            menuDialog = new VolumeMixerDialog(getActivity());
            menuDialog.setListener(this);
            menuDialog.show();
        }
        hideHandler.sendEmptyMessageDelayed(1, 15000L);
    }

    public final void hideControls() {
        KaraokeControlView.empty();
    }

    /**
     * Runs only while recordAllowed is set. A long enough take sets recordPending and opens the
     * save screen with its byte size; a short take only shows the short-time toast.
     */
    @Override
    public final void checkRecordTime() {
        if (recordAllowed) {
            long recordSize;
            int multiplier;
            if (AppConfig.useDirectPcm) {
                recordSize = new File(StoragePaths.PCM_RECORD_PATH).length();
                multiplier = 2;
            } else {
                recordSize = new File(StoragePaths.RECORD_PATH).length();
                multiplier = 1;
            }
            // Uses <= where isRecordTooShort uses <, so exactly 529200 × multiplier bytes
            // counts as too little here.
            if (recordSize <= multiplier * 529200) {
                DisplayUtils.showToast(getActivity(), getActivity().getString(R.string.rec_short_time));
            } else {
                recordPending = true;
                openSaveScreen(recordSize);
            }
        }
    }

    /** 录音结束：打开作品播放/保存页，它的结果 100/101/110 由 onActivityResult 处理 */
    private void openSaveScreen(long recordSize) {
        Intent intent = new Intent(getActivity(), WorkPlaySaveActivity.class);
        intent.putExtra("model", (ProgramModel) playInfo.model);
        intent.putExtra("isChorus", playInfo.chorus);
        intent.putExtra("camera", false);
        // 录音时长(毫秒)：44.1 kHz 立体声 16 位 PCM 每毫秒 176.4 字节
        intent.putExtra("rec_total", recordSize * 10f / 4 / 441);
        // Start position of the current item, sent as a float like rec_total.
        intent.putExtra("rec_start", (float) player.item.startPosition);
        intent.putExtra("isQingChang", playInfo.acappella);
        intent.putExtra("scoreAvg", 0d);
        // Set before the activity starts, so the onStop that follows keeps this activity alive.
        saveScreenOpen = true;
        getActivity().startActivityForResult(intent, 100);
    }

    @Override
    public final void onPlaybackStarted() {
        recordDot.setVisible(true);
    }

    /**
     * Pitch changes from the menu go straight to the player.
     */
    @Override
    public final void onPitchChanged(int shift) {
        player.setPitch(shift);
    }

    /** 停止播放，录制中则跳过录音时长检查 */
    public final void onLeave() {
        if (player.isRecording()) {
            // Cleared before stop, so checkRecordTime does nothing until preparePlayer sets the
            // flag again.
            recordAllowed = false;
        }
        player.stop();
    }

    /** 停止播放 */
    public final void stopPlayer() {
        player.stop();
    }
}
