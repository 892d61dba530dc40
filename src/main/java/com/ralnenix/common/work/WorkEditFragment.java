/*
 * Drives the page shown after a song is sung. There the recording becomes an audio work, an MV
 * (the recorded audio combined with the accompaniment video) or a camera video, which can then be
 * previewed, saved or uploaded. processWork(kind) is the central step. When the file for that kind
 * is missing, it starts a reverb, encode or combine task and returns. Each task's callback
 * (onDone, onSaved, onCombineFinished) stores its result and calls processWork again with the same
 * kind, until a file exists and actionMode decides what to do with it. Sound-effect changes set
 * needRefresh, so the next processWork deletes every generated file and builds it again.
 */
package com.ralnenix.common.work;

import android.media.AudioManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.ralnenix.common.audio.AudioEncodeTask;
import com.ralnenix.common.audio.MixListener;
import com.ralnenix.common.audio.ReverbListener;
import com.ralnenix.common.audio.ReverbTask;
import com.ralnenix.common.ui.DefaultTextView;
import com.ralnenix.common.ui.ImageWidget;
import com.ralnenix.common.ui.LinearContainer;
import com.ralnenix.common.ui.RelativeContainer;
import com.ralnenix.common.ui.TextContainer;
import com.ralnenix.common.ui.UiComponent;
import com.ralnenix.kalaok.tv.R;
import com.ralnenix.kalaok.tv.widget.ConfirmDialog;
import com.ralnenix.kalaok.tv.widget.SoundEffectDialog;
import com.ralnenix.kalaok.tv.widget.SoundEffectListener;
import com.ralnenix.kalaok.util.AppConfig;
import com.ralnenix.kalaok.util.DebugConfig;
import com.ralnenix.kalaok.util.DisplayUtils;
import com.ralnenix.kalaok.util.FocusResult;
import com.ralnenix.kalaok.util.Logger;
import com.ralnenix.karaoke.tv.mvlib.ProgramModel;

/**
 * Receives callbacks from the reverb, encode and combine tasks and from the sound-effect dialog;
 * every result is fed back into processWork or into needRefresh.
 */
public final class WorkEditFragment extends WorkPlayBase implements MixListener, ReverbListener, CombineCallback, SoundEffectListener {
    /**
     * Writes to recordPath, which onSaved later adopts as audioPath.
     */
    public AudioEncodeTask encodeTask;
    public boolean hasCamera;
    /**
     * Overwritten in startRecording with the stored sound effect plus one before it is passed to
     * ReverbTask, so the initial 1 only lasts until the first reverb.
     */
    public int recordMode = 1;
    /**
     * Shown in onViewCreated, cut to one decimal place.
     */
    public double scoreValue;
    public boolean acappella;
    SoundEffectDialog soundEffectDialog;
    ConfirmDialog progressDialog2;
    CombineTask combineTask;
    String mvVideoPath;
    String mvWorkName;
    int programMediaType;
    /**
     * Starts as an empty string, which TextUtils.isEmpty treats like null, so the first
     * processWork of any kind goes into recording once the display is ready. After a file is
     * deleted the path is null instead.
     */
    String audioPath = "";
    String audioWorkName;
    AudioManager audioManager;
    ReverbTask reverbTask;
    TextContainer scoreText;
    DefaultTextView nextSongButton;            // 演唱下一首
    DefaultTextView reSingButton;              // 重唱
    DefaultTextView effectButton;              // 音效设置
    LinearContainer audioUploadButton;         // 音频上传
    LinearContainer mvUploadButton;            // MV上传
    LinearContainer cameraUploadButton;        // 自拍视频上传
    String cameraVideoPath;
    String cameraWorkName;
    public String cameraSavePath;
    public String recordPath;
    boolean audioSaved = false;                // 音频已经保存
    boolean videoSaved = false;                // MV已经保存
    boolean cameraSaved = false;               // 自拍视频已经保存
    int actionMode;                            // 1:保存 2:预览 3:上传
    /**
     * The last pitch from the sound-effect dialog; it is applied as the music offset of the next
     * encode.
     */
    private int pitch;
    /**
     * True while the audio still has to pass through ReverbTask. A successful onDone clears it so
     * the next startRecording encodes instead. setProgram, a failed onDone and a pending refresh
     * set it again from AppConfig.noSoundEffect.
     */
    private boolean needReverb = true;
    public boolean isChorus;
    /**
     * recordTotal and recordStart must be assigned before setProgram, which hands them to the new
     * WorkModel.
     */
    public float recordTotal;
    public float recordStart;
    /**
     * Taken from the program's alias in setProgram; it is the video source when the MV is
     * combined.
     */
    private String accompanyVideoPath;
    private LinearContainer audioPreviewButton;
    private LinearContainer mvPreviewButton;
    private LinearContainer cameraPreviewButton;
    // 音效参数改变后，已生成的文件需要重新生成
    boolean needRefresh = false;

    @Override
    public final FocusResult findFocusView(int i) {
        return null;
    }

    /**
     * The pitch is kept for the next encode, and the files already generated are marked stale
     * because they used the old pitch.
     */
    @Override
    public final void onPitchChanged(int pitch) {
        this.pitch = pitch;
        this.needRefresh = true;
    }

    /**
     * This and the other setting callbacks below do not store their value here; they only mark the
     * generated files stale through needRefresh.
     */
    @Override
    public final void focusPrevious() {
        this.needRefresh = true;
    }

    @Override
    public final void focusNext() {
        this.needRefresh = true;
    }

    @Override
    public final void onCompleted() {
        releasePlayer();
    }

    @Override
    public final void setVocalVolume(int i) {
        this.needRefresh = true;
    }

    @Override
    public final void setAccompanimentVolume(int i) {
        this.needRefresh = true;
    }

    /**
     * Kind 0 is audio, 1 is MV and anything else is camera. Each call either starts the one task
     * still missing and returns, or, once the path for the kind is set, fills workModel and acts
     * on actionMode. One click can therefore come through here several times, once per finished
     * task.
     */
    private void processWork(int i) {
        // A pending sound-effect change throws away all generated files before the path checks
        // below, so every output is rebuilt with the new settings.
        if (this.needRefresh) {
            this.needRefresh = false;
            // Effects that are switched on send the audio through reverb again, because the old
            // reverb used the previous settings.
            this.needReverb = !AppConfig.noSoundEffect;
            clearTempFiles();
        }
        if (i == 0) {
            // needReverb forces a new pass even when an audio file exists. Trace with effects on:
            // processWork(0) starts ReverbTask. onDone(1, "Audio") clears needReverb and calls
            // back. audioPath is still empty, so startRecording now encodes. onSaved sets
            // audioPath and calls back, which reaches the lines below.
            if (TextUtils.isEmpty(this.audioPath) || this.needReverb) {
                startRecording("Audio");
                return;
            }
            // singer, mediaType and quality point workModel at the chosen file and kind; preview
            // hands this model to playWork.
            this.workModel.singer = this.audioPath;
            this.workModel.mediaType = "audio";
            this.workModel.quality = 1;
        } else if (i == 1) {
            // An MV is built from the encoded audio, so a missing audioPath first goes through
            // startRecording("Video"), and onSaved returns here with the audio in place.
            if (TextUtils.isEmpty(this.mvVideoPath)) {
                // When DisplayUtils.isReady is false the user is told and nothing starts; a later
                // click tries again.
                if (!DisplayUtils.isReady()) {
                    DisplayUtils.showNotReady(getActivity());
                } else if (TextUtils.isEmpty(this.audioPath)) {
                    startRecording("Video");
                } else if (this.mvVideoPath == null) {
                    // Every ".mp4" in recordPath becomes "_v.mp4", e.g. /rec/a.mp4 gives
                    // /rec/a_v.mp4, so the MV is written next to the encoded audio.
                    String substring = this.recordPath.replace(".mp4", "_v.mp4");
                    this.combineTask = new CombineTask(getActivity(), this);
                    // The start offset is startTime in seconds turned into whole milliseconds:
                    // 2.5f gives 2500, and any fraction of a millisecond is cut off by the int
                    // cast.
                    this.combineTask.startCombine(substring, this.audioPath, this.accompanyVideoPath, (int) (this.workModel.startTime * 1000.0f), "Video");
                    if (DebugConfig.enabled) {
                        Logger.log("vsavePaht=" + substring);
                        Logger.log("audioPath=" + this.audioPath);
                        Logger.log("accompanyVideoPath=" + this.accompanyVideoPath);
                        Logger.log("curModel.state_time=" + this.workModel.startTime);
                    }
                    // showProgress must come first because it creates a new progressDialog2; the
                    // message and the cancel handlers below are set on that new dialog so the user
                    // can stop the combine.
                    showProgress(2);
                    this.progressDialog2.setMessage("正在合成MV 0%");
                    this.progressDialog2.setConfirmAction("取消", new CancelTaskListener(this));
                    this.progressDialog2.setOnCancelListener(new CancelTaskDialogListener(this));
                }
                return;
            } else {
                this.workModel.singer = this.mvVideoPath;
                this.workModel.mediaType = "video";
                this.workModel.quality = 0;
            }
        } else if (TextUtils.isEmpty(this.cameraVideoPath)) {
            if (!DisplayUtils.isReady()) {
                DisplayUtils.showNotReady(getActivity());
                return;
            } else if (TextUtils.isEmpty(this.audioPath)) {
                startRecording("Camera");
                return;
            } else {
                if (this.cameraVideoPath == null) {
                    // The target is kept in the public cameraSavePath field, unlike the MV target,
                    // which stays local.
                    this.cameraSavePath = this.recordPath.replace(".mp4", "_c.mp4");
                    this.combineTask = new CombineTask(getActivity(), this);
                    this.combineTask.startCombine(this.cameraSavePath, this.audioPath, AppConfig.cameraVideoPath, 0, "Camera");
                    showProgress(2);
                    this.progressDialog2.setMessage("正在合成自拍视频...");
                    this.progressDialog2.setConfirmAction("取消", new CancelTaskClickListener(this));
                    this.progressDialog2.setOnCancelListener(new CancelForwarder(this));
                }
                return;
            }
        } else {
            this.workModel.singer = this.cameraVideoPath;
            this.workModel.mediaType = "cameravideo";
            this.workModel.quality = 2;
        }
        // Reached only once the file for this kind exists and workModel points at it.
        if (this.actionMode == 1) {
            saveWork(i);
        } else if (this.actionMode == 2) {
            // Preview toggles: while playState is 1, a click stops the player instead of starting
            // playback again.
            if (this.playState == 1) {
                if (this.player != null) {
                    this.player.stop();
                }
            } else {
                playWork(this.workModel);
            }
        } else if (this.actionMode == 3) {
            // Upload first marks the work saved, then asks for visibility. Both choices set
            // workModel.scoreCount and call uploadWork.
            saveWork(i);
            DisplayUtils.showChoiceDialog(getActivity(), "作品隐私设置", "所有人可见", "只有我可见", new PublicVisibilityListener(this), new PrivateVisibilityListener(this));
        }
    }

    /**
     * Writes no file. It gives the kind a work name once, copies it into workModel.shareUrl and
     * sets the kind's saved flag. That flag keeps the file from being deleted in onDestroy and in
     * ExitConfirmListener.
     */
    private void saveWork(int i) {
        if (i == 0) {
            // The name is made on the first save or upload of this kind and reused afterwards, so
            // repeated uploads share one shareUrl.
            if (this.audioWorkName == null) {
                this.audioWorkName = DisplayUtils.newWorkName();
            }
            this.workModel.shareUrl = this.audioWorkName;
            // A repeated save only shows a toast. During upload (actionMode 3) it stays silent, so
            // the privacy dialog follows without a message.
            if (this.audioSaved) {
                if (this.actionMode != 3) {
                    DisplayUtils.showToast(getActivity(), "作品已保存");
                    return;
                }
                return;
            }
        } else if (i == 1) {
            if (this.mvWorkName == null) {
                this.mvWorkName = DisplayUtils.newWorkName();
            }
            this.workModel.shareUrl = this.mvWorkName;
            if (this.videoSaved) {
                if (this.actionMode != 3) {
                    DisplayUtils.showToast(getActivity(), "作品已保存");
                    return;
                }
                return;
            }
        } else {
            if (this.cameraWorkName == null) {
                this.cameraWorkName = DisplayUtils.newWorkName();
            }
            this.workModel.shareUrl = this.cameraWorkName;
            if (this.cameraSaved) {
                if (this.actionMode != 3) {
                    DisplayUtils.showToast(getActivity(), "作品已保存");
                    return;
                }
                return;
            }
        }
        if (i == 0) {
            this.audioSaved = true;
        } else if (i == 1) {
            this.videoSaved = true;
        } else {
            this.cameraSaved = true;
        }
    }

    /**
     * recordStart, recordTotal and isChorus must already be set, because they go into the new
     * WorkModel here. needReverb is also reset from the current sound-effect setting.
     */
    public final void setProgram(ProgramModel programModel) {
        this.workModel = new WorkModel(programModel, this.recordStart, this.recordTotal, this.isChorus);
        this.programMediaType = programModel.mediaType;
        this.accompanyVideoPath = programModel.alias;
        if (!AppConfig.noSoundEffect) {
            this.needReverb = true;
        } else {
            this.needReverb = false;
        }
    }

    /**
     * Matches the clicked view against each button's content view. Preview sets actionMode 2 and
     * upload sets 3 before calling processWork. Camera actions are refused with a toast when
     * hasCamera is false. Resing finishes the activity with result 100, next song with 101.
     */
    @Override
    public final void onClick(View view) {
        if (view == this.audioPreviewButton.getContentView()) {
            this.actionMode = 2;
            processWork(0);
        } else if (view == this.mvPreviewButton.getContentView()) {
            this.actionMode = 2;
            processWork(1);
        } else if (view == this.cameraPreviewButton.getContentView()) {
            if (!this.hasCamera) {
                DisplayUtils.showToast(getActivity(), "抱歉，您没有开启摄像头！");
            } else {
                this.actionMode = 2;
                processWork(2);
            }
        } else if (view == this.reSingButton.getContentView()) {
            getActivity().setResult(100);
            getActivity().finish();
        } else if (view == this.nextSongButton.getContentView()) {
            getActivity().setResult(101);
            getActivity().finish();
        } else if (view == this.audioUploadButton.getContentView()) {
            this.actionMode = 3;
            processWork(0);
        } else if (view == this.mvUploadButton.getContentView()) {
            this.actionMode = 3;
            processWork(1);
        } else if (view == this.cameraUploadButton.getContentView()) {
            if (!this.hasCamera) {
                DisplayUtils.showToast(getActivity(), "抱歉，您没有开启摄像头！");
            } else {
                this.actionMode = 3;
                processWork(2);
            }
        } else if (this.effectButton != null && this.effectButton.getContentView() == view) {
            if (this.soundEffectDialog == null) {
                this.soundEffectDialog = new SoundEffectDialog(getActivity());
                this.soundEffectDialog.setListener(this);
            }
            if (this.soundEffectDialog.isShowing()) {
                this.soundEffectDialog.dismiss();
            } else {
                this.soundEffectDialog.show();
            }
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        // The volume keys adjust playback on this page.
        getActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // paused and audioManager are both set before super.onCreate runs.
        this.paused = true;
        this.audioManager = (AudioManager) getActivity().getSystemService("audio");
        super.onCreate(bundle);
    }

    @Override
    public final void onDestroy() {
        // Saved outputs are kept: their paths are dropped so only unsaved files are deleted.
        if (this.audioSaved) {
            this.audioPath = null;
        }
        if (this.videoSaved) {
            this.mvVideoPath = null;
        }
        if (this.cameraSaved) {
            this.cameraVideoPath = null;
        }
        clearTempFiles();
        if (this.player != null) {
            this.player.stop();
        }
        super.onDestroy();
    }

    /**
     * The score is cut, not rounded, to one decimal. For 87.56 the split gives "87" and "56",
     * shown as "87.5!"; 90.0 shows "90.0!". A value whose text has no dot, such as NaN, is shown
     * as it is.
     */
    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        String score;
        super.onViewCreated(view, bundle);
        String[] split = Double.toString(this.scoreValue).split("\\.");
        String wholePart = "" + split[0];
        if (split.length >= 2) {
            score = wholePart + "." + split[1].substring(0, 1);
        } else {
            score = wholePart;
        }
        if (this.scoreText != null) {
            this.scoreText.setText(score + "!");
        }
    }

    /**
     * Back first closes any open dialogs. If no kind is saved, it asks before leaving, through
     * ExitConfirmListener, which deletes the unsaved files. Otherwise it finishes at once with
     * result 110.
     */
    @Override
    public final void onReturn() {
        if (this.settingDialog != null && this.settingDialog.isShowing()) {
            this.settingDialog.dismiss();
        }
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            dismissDialogs();
        }
        // At least one saved work is enough to leave without the question.
        if (!this.audioSaved && !this.cameraSaved && !this.videoSaved) {
            DisplayUtils.showConfirmDialog(getActivity(), "您还没有保存任何作品,确定要离开当前页面吗?", new ExitConfirmListener(this));
            return;
        }
        getActivity().setResult(110);
        getActivity().finish();
    }

    /**
     * Deletes each generated file that has a non-empty path and nulls that path, so the next
     * processWork for that kind regenerates it.
     */
    private void clearTempFiles() {
        if (!TextUtils.isEmpty(this.audioPath)) {
            DisplayUtils.deleteFile(this.audioPath);
            this.audioPath = null;
        }
        if (!TextUtils.isEmpty(this.mvVideoPath)) {
            DisplayUtils.deleteFile(this.mvVideoPath);
            this.mvVideoPath = null;
        }
        if (!TextUtils.isEmpty(this.cameraVideoPath)) {
            DisplayUtils.deleteFile(this.cameraVideoPath);
            this.cameraVideoPath = null;
        }
    }

    /**
     * Builds a vertical column. At the top is a panel with the score label, the score text and a
     * row of effect, resing and next-song buttons. Below it are panels for audio, MV and camera,
     * each with an icon and a column holding a preview button and an upload button. Each focusable
     * button gets bindFocusListener and this as click listener, and onClick dispatches on its
     * content view.
     */
    @Override
    protected final void initLayout() {

        LinearContainer root = new LinearContainer(getActivity());
        root.setMarginsAndSize(185, 225, 566, -2);
        root.setFocusAfterDescendants();
        root.setVertical(true);
        pageView.addChild((UiComponent) root);

        RelativeContainer relTop = new RelativeContainer(getActivity());
        relTop.setBackgroundResource2(R.drawable.karaoke_tv_lb_bj);
        relTop.setSize(-1, 177);
        relTop.setFocusAfterDescendants();
        root.addChild((UiComponent) relTop);

        LinearContainer scoreLlyt = new LinearContainer(getActivity());
        scoreLlyt.setMarginsAndSize(67, 0, 485, 60);
        scoreLlyt.setBottomMargin(10);

        this.reSingButton = new DefaultTextView(getActivity());
        this.reSingButton.setBackgroundResource2(R.drawable.karaoke_tv_sk);
        this.reSingButton.setFocusable2(true);
        this.reSingButton.setText("重唱");
        this.reSingButton.setTextLayout(17, 26, -1);
        this.reSingButton.setClickListener(this);
        bindFocusListener(this.reSingButton.getContentView());

        this.nextSongButton = new DefaultTextView(getActivity());
        this.nextSongButton.setBackgroundResource2(R.drawable.karaoke_tv_sk);
        this.nextSongButton.enableFocus();
        this.nextSongButton.setText("演唱下一首");
        this.nextSongButton.setClickListener(this);
        this.nextSongButton.setTextLayout(17, 26, -1);
        bindFocusListener(this.nextSongButton.getContentView());

        // Score-Label
        TextContainer scoreLabel = new TextContainer(getActivity());
        scoreLabel.setMarginsAndSize( 108, 34, -2, -2);
        scoreLabel.setText("演唱得分：");
        scoreLabel.setTextLayout(17, 36, -1);
        relTop.addChild(scoreLabel);

        this.scoreText = new TextContainer(getActivity());
        this.scoreText.setMarginsAndSize(280, 25, -2, -2);
        this.scoreText.makeSingleLine();
        this.scoreText.setFocusable2(false);
        this.scoreText.setTextSizeAndColor(50, -60160);
        relTop.addChild(this.scoreText);

        relTop.addChildWithGravity(scoreLlyt, 12);
        // Without sound effects the effect button is not created (onClick null-checks it), and the
        // other two buttons widen to 200 to share the row.
        if (AppConfig.noSoundEffect) {
            this.reSingButton.setSize(200,60);
            this.nextSongButton.setMarginsAndSize(28, 0, 200, 60);
        } else {
            this.effectButton = new DefaultTextView(getActivity());
            this.effectButton.setSize(155, 60);
            this.effectButton.setBackgroundResource2( R.drawable.karaoke_tv_sk);
            this.effectButton.enableFocus();
            this.effectButton.setClickListener(this);
             bindFocusListener(this.effectButton.getContentView());
            this.effectButton.setText("音效设置");
            this.effectButton.setTextLayout(17, 26, -1);
            scoreLlyt.addChild(this.effectButton);
            this.reSingButton.setMarginsAndSize(10, 0, 155, 60);
            this.nextSongButton.setMarginsAndSize(10, 0, 155, 60);
        }
        scoreLlyt.addChild(this.reSingButton);
        scoreLlyt.addChild(this.nextSongButton);

        RelativeContainer actionPanelAudio = new RelativeContainer(getActivity());
        actionPanelAudio.setBackgroundResource2(R.drawable.karaoke_tv_lb_bj);
        actionPanelAudio.setMarginsAndSize(0, 10, -1, 177);
        actionPanelAudio.setFocusAfterDescendants();
        root.addChild((UiComponent) actionPanelAudio);

        ImageWidget iconAudio = new ImageWidget(getActivity());
        iconAudio.setBackgroundResource2(R.drawable.mv_setting_pre_audio);
        iconAudio.setFocusable2(false);
        iconAudio.setMarginsAndSize( 30, 7, 165, 180 );
        iconAudio.setScaleType2(ImageView.ScaleType.FIT_XY);
        actionPanelAudio.addChildWithGravity(iconAudio, 15);

        LinearContainer audioRow = new LinearContainer(getActivity());
        audioRow.setVertical(true);
        audioRow.setSize(-2, -2);
        audioRow.setRightMargin(20);
        actionPanelAudio.addChildWithRules(audioRow, 11, 15);

        this.audioPreviewButton = new LinearContainer(getActivity());
        this.audioPreviewButton.setBackgroundResource2(R.drawable.karaoke_tv_sk);
        this.audioPreviewButton.setFocusable2(true);
        this.audioPreviewButton.setFocusableInTouchMode2(true);
        bindFocusListener(this.audioPreviewButton.getContentView());
        this.audioPreviewButton.setSize(240, 60);
        this.audioPreviewButton.setClickListener(this);
        audioRow.addChild((UiComponent) this.audioPreviewButton);


        // The label fills its container and is not focusable, so focus stays on the container,
        // whose content view onClick matches.
        DefaultTextView audioPreview = new DefaultTextView(getActivity());
        audioPreview.setBackgroundResource2(R.drawable.karaoke_tv_sk);
        audioPreview.setFocusable2(false);
        audioPreview.setText("预览音频");
        audioPreview.setSize(-1, -1);
        audioPreview.setClickListener(this);
        audioPreview.setTextLayout(17, 30, -1);
        this.audioPreviewButton.addChild(audioPreview);

        this.audioUploadButton = new LinearContainer(getActivity());
        this.audioUploadButton.setBackgroundResource2(R.drawable.karaoke_tv_sk);
        this.audioUploadButton.setFocusable2(true);
        this.audioUploadButton.setFocusableInTouchMode2(true);
        bindFocusListener(this.audioUploadButton.getContentView());
        this.audioUploadButton.setMarginsAndSize(0, 40, 240, 60);
        this.audioUploadButton.setClickListener(this);
        audioRow.addChild((UiComponent) this.audioUploadButton);

        DefaultTextView audioUpload = new DefaultTextView(getActivity());
        audioUpload.setBackgroundResource2(R.drawable.karaoke_tv_sk);
        audioUpload.setFocusable2(false);
        audioUpload.setText("上传");
        audioUpload.setSize(-1, -1);
        audioUpload.setClickListener(this);
        audioUpload.setTextLayout(17, 30, -1);
        this.audioUploadButton.addChild(audioUpload);

        RelativeContainer actionPanelMV = new RelativeContainer(getActivity());
        actionPanelMV.setBackgroundResource2(R.drawable.karaoke_tv_lb_bj);
        actionPanelMV.setMarginsAndSize(0, 10, -1, 177);
        actionPanelMV.setFocusAfterDescendants();
        root.addChild((UiComponent) actionPanelMV);

        ImageWidget iconMv = new ImageWidget(getActivity());
        iconMv.setBackgroundResource2(R.drawable.mv_setting_pre_mv);
        iconMv.setFocusable2(false);
        iconMv.setMarginsAndSize(30, 7, 165, 180 );
        iconMv.setScaleType2(ImageView.ScaleType.FIT_XY);
        actionPanelMV.addChildWithGravity(iconMv, 15);

        LinearContainer mvRow = new LinearContainer(getActivity());
        mvRow.setVertical(true);
        mvRow.setSize(-2, -2);
        mvRow.setRightMargin(20);
        actionPanelMV.addChildWithRules(mvRow, 11, 15);

        this.mvPreviewButton = new LinearContainer(getActivity());
        this.mvPreviewButton.setBackgroundResource2(R.drawable.karaoke_tv_sk);
        this.mvPreviewButton.setFocusable2(true);
        this.mvPreviewButton.setFocusableInTouchMode2(true);
        bindFocusListener(this.mvPreviewButton.getContentView());
        this.mvPreviewButton.setSize(240, 60);
        this.mvPreviewButton.setClickListener(this);
        mvRow.addChild((UiComponent) this.mvPreviewButton);

        // Added hidden, and as a local it cannot be reached again from this class.
        ImageWidget mvPreviewIcon = new ImageWidget(getActivity());
        mvPreviewIcon.setBackgroundResource2(R.drawable.mv_setting_pre);
        mvPreviewIcon.setFocusable2(false);
        mvPreviewIcon.setMarginsAndSize( 80, 0, -2, -2);
        mvPreviewIcon.setScaleType2(ImageView.ScaleType.FIT_XY);
        mvPreviewIcon.setVisible(false);
        this.mvPreviewButton.addChild(mvPreviewIcon);

        DefaultTextView mvPreview = new DefaultTextView(getActivity());
        mvPreview.setBackgroundResource2(R.drawable.karaoke_tv_sk);
        mvPreview.setFocusable2(false);
        mvPreview.setText("预览MV");
        mvPreview.setSize(-1, -1);
        mvPreview.setClickListener(this);
        mvPreview.setTextLayout(17, 30, -1);
        this.mvPreviewButton.addChild(mvPreview);

        this.mvUploadButton = new LinearContainer(getActivity());
        this.mvUploadButton.setBackgroundResource2(R.drawable.karaoke_tv_sk);
        this.mvUploadButton.setFocusable2(true);
        this.mvUploadButton.setFocusableInTouchMode2(true);
        bindFocusListener(this.mvUploadButton.getContentView());
        this.mvUploadButton.setMarginsAndSize(0, 40, 240, 60);
        this.mvUploadButton.setClickListener(this);
        mvRow.addChild((UiComponent) this.mvUploadButton);

        ImageWidget mvUploadIcon = new ImageWidget(getActivity());
        mvUploadIcon.setBackgroundResource2(R.drawable.mv_setting_upload);
        mvUploadIcon.setFocusable2(true);
        mvUploadIcon.setMarginsAndSize( 80, 0, -2, -2);
        mvUploadIcon.setScaleType2(ImageView.ScaleType.FIT_XY);
        mvUploadIcon.setVisible(false);
        this.mvUploadButton.addChild(mvUploadIcon);

        DefaultTextView texMvUpload = new DefaultTextView(getActivity());
        texMvUpload.setBackgroundResource2(R.drawable.karaoke_tv_sk);
        texMvUpload.setFocusable2(false);
        texMvUpload.setText("上传");
        texMvUpload.setSize(-1, -1);
        texMvUpload.setClickListener(this);
        texMvUpload.setTextLayout(17, 30, -1);
        this.mvUploadButton.addChild(texMvUpload);

        RelativeContainer actionPanelCamera = new RelativeContainer(getActivity());
        actionPanelCamera.setBackgroundResource2(R.drawable.karaoke_tv_lb_bj);
        actionPanelCamera.setMarginsAndSize(0, 10, -1, 177);
        actionPanelCamera.setFocusAfterDescendants();
        root.addChild((UiComponent) actionPanelCamera);

        ImageWidget iconCamera = new ImageWidget(getActivity());
        iconCamera.setBackgroundResource2(R.drawable.mv_setting_pre_cam);
        iconCamera.setFocusable2(false);
        iconCamera.setMarginsAndSize(30, 7, 165, 180 );
        iconCamera.setScaleType2(ImageView.ScaleType.FIT_XY);
        actionPanelCamera.addChildWithGravity(iconCamera, 15);

        LinearContainer cameraRow = new LinearContainer(getActivity());
        cameraRow.setVertical(true);
        cameraRow.setSize(-2, -2);
        cameraRow.setRightMargin(20);
        actionPanelCamera.addChildWithRules(cameraRow, 11, 15);

        this.cameraPreviewButton = new LinearContainer(getActivity());
        this.cameraPreviewButton.setBackgroundResource2(R.drawable.karaoke_tv_sk);
        this.cameraPreviewButton.setFocusable2(true);
        this.cameraPreviewButton.setFocusableInTouchMode2(true);
        bindFocusListener(this.cameraPreviewButton.getContentView());
        this.cameraPreviewButton.setSize(240, 60);
        this.cameraPreviewButton.setClickListener(this);
        cameraRow.addChild((UiComponent) this.cameraPreviewButton);

        DefaultTextView cameraPreview = new DefaultTextView(getActivity());
        cameraPreview.setBackgroundResource2(R.drawable.karaoke_tv_sk);
        cameraPreview.setFocusable2(false);
        cameraPreview.setText("预览自拍视频");
        cameraPreview.setSize(-1, -1);
        cameraPreview.setClickListener(this);
        cameraPreview.setTextLayout(17, 30, -1);
        this.cameraPreviewButton.addChild(cameraPreview);

        this.cameraUploadButton = new LinearContainer(getActivity());
        this.cameraUploadButton.setBackgroundResource2(R.drawable.karaoke_tv_sk);
        this.cameraUploadButton.setFocusable2(true);
        this.cameraUploadButton.setFocusableInTouchMode2(true);
        bindFocusListener(this.cameraUploadButton.getContentView());
        this.cameraUploadButton.setMarginsAndSize(0, 40, 240, 60);
        this.cameraUploadButton.setClickListener(this);
        cameraRow.addChild((UiComponent) this.cameraUploadButton);

        DefaultTextView cameraUpload = new DefaultTextView(getActivity());
        cameraUpload.setBackgroundResource2(R.drawable.karaoke_tv_sk);
        cameraUpload.setFocusable2(false);
        cameraUpload.setText("上传");
        cameraUpload.setSize(-1, -1);
        cameraUpload.setClickListener(this);
        cameraUpload.setTextLayout(17, 30, -1);
        this.cameraUploadButton.addChild(cameraUpload);

    }

    @Override
    public final void onFinished() {
        if (this.progressDialog2 != null) {
            this.progressDialog2.dismiss();
        }
    }

    @Override
    public final void onProgress(String message) {
        // Empty messages are ignored, so the text already shown stays.
        if (this.progressDialog2 != null && !TextUtils.isEmpty(message)) {
            this.progressDialog2.setMessage(message);
        }
    }

    @Override
    public final void onProgress2(String message) {
        // Only updates while the dialog is on screen.
        if (this.progressDialog2 != null && this.progressDialog2.isShowing()) {
            this.progressDialog2.setMessage(message);
        }
    }

    /**
     * Status 1 is success. needReverb is cleared so the re-entered processWork goes on to encoding
     * instead of running the reverb again. Any other status leaves needReverb set, so the next
     * attempt starts with reverb again.
     */
    @Override
    public final void onDone(int status, String tag) {
        if (this.progressDialog2 != null) {
            this.progressDialog2.dismiss();
        }
        if (status == 1) {
            this.needReverb = false;
            if (tag.equals("Audio")) {
                processWork(0);
            } else if (tag.equals("Video")) {
                processWork(1);
            } else if (tag.equals("Camera")) {
                processWork(2);
            }
        } else {
            this.needReverb = true;
        }
    }

    @Override
    public final void onCombineProgress(String message) {
        this.progressDialog2.setMessage(message);
    }

    /**
     * Stores the combined file under its tag and re-enters processWork, which now finds the path
     * set and acts on actionMode.
     */
    @Override
    public final void onCombineFinished(String videoPath, String tag) {
        if (this.progressDialog2 != null) {
            this.progressDialog2.dismiss();
        }
        if (tag.equals("Video")) {
            this.mvVideoPath = videoPath;
            processWork(1);
        } else if (tag.equals("Camera")) {
            this.cameraVideoPath = videoPath;
            processWork(2);
        }
    }

    /**
     * recordPath, set in startRecording, becomes audioPath for every tag before processWork is
     * re-entered; MV and camera then go on to combining.
     */
    @Override
    public final void onSaved(String tag) {
        if (this.progressDialog2 != null) {
            this.progressDialog2.dismiss();
        }
        this.audioPath = this.recordPath;
        if (tag.equals("Audio")) {
            processWork(0);
        } else if (tag.equals("Video")) {
            processWork(1);
        } else if (tag.equals("Camera")) {
            processWork(2);
        }
    }

    /**
     * The tag travels with the started task so that its callback resumes the right kind. Reverb
     * runs while effects are on and not yet applied; otherwise the audio is encoded straight away.
     */
    private void startRecording(String tag) {
        if (!DisplayUtils.isReady()) {
            DisplayUtils.showNotReady(getActivity());
        } else if (AppConfig.noSoundEffect || !this.needReverb) {
            // Each encode gets a fresh name under AppConfig.recordDir, so a rebuild never writes
            // over a file that was generated earlier.
            this.recordPath = AppConfig.recordDir + DisplayUtils.newRecordName() + ".mp4";
            this.encodeTask = new AudioEncodeTask(getActivity().getApplicationContext(), this);
            this.encodeTask.setMusicOffset(this.pitch);
            // The source is the PCM at AppConfig.recordReverbPcmPath, shifted by the stored pitch
            // and trimmed by the work's start offset.
            this.encodeTask.start(AppConfig.recordReverbPcmPath, this.recordPath, tag, this.workModel.startOffsetMs);
            if (DebugConfig.enabled) {
                Logger.log("Configs.recordReverbPcmPath= " + AppConfig.recordReverbPcmPath);
                Logger.log("aimPath= " + this.recordPath);
                Logger.log("tag= " + tag);
                Logger.log("curModel.start_record_time= " + this.workModel.startOffsetMs);
            }
            showProgress(1);
        } else {
            // ReverbTask receives the stored effect index plus one.
            this.recordMode = AppConfig.getSoundEffect(getActivity()) + 1;
            this.reverbTask = new ReverbTask(getActivity(), this);
            this.reverbTask.start(this.recordMode, tag);
            showProgress(0);
        }
    }

    /**
     * A dialog that is still showing is dismissed first. Either way a new ConfirmDialog replaces
     * the field, with the default message and a cancel button whose IndexedActionListener gets i.
     * In this class i is 0 after starting reverb, 1 after encode and 2 after combine.
     */
    private void showProgress(int i) {
        if (this.progressDialog2 != null && this.progressDialog2.isShowing()) {
            this.progressDialog2.dismiss();
            this.progressDialog2 = null;
        }
        this.progressDialog2 = new ConfirmDialog(getActivity());
        this.progressDialog2.setMessage(getActivity().getString(R.string.mvsetting_doing));
        this.progressDialog2.setConfirmAction("取消", new IndexedActionListener(this, i));
        this.progressDialog2.show();
    }

    /**
     * Marks the generated files stale, like the sound-effect callbacks.
     */
    public final void focusPreviousItem() {
        this.needRefresh = true;
    }
}
