/*
 * Plays one WorkModel in an embedded player and uploads it, with dialogs for feedback. onInit
 * builds the player area and a control panel holding position and duration labels around a seek
 * bar. It then calls the subclass's initLayout, and after that adds a hint label and a focus
 * frame. playWork feeds a WorkPlaySource to a lazily created WorkPlayer, whose callbacks drive the
 * labels, the seek bar and playState; seek bar changes go back to player.seek. uploadWork runs a
 * WorkUploader whose callbacks open, update and close the progress dialog and show the result.
 */
package com.ralnenix.common.work;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.ralnenix.common.activity.base.BaseFragment;
import com.ralnenix.common.play.MediaItem;
import com.ralnenix.common.play.VideoPlaybackListener;
import com.ralnenix.common.play.VideoSizeListener;
import com.ralnenix.common.ui.RelativeContainer;
import com.ralnenix.common.ui.TextContainer;
import com.ralnenix.common.ui.widget.PageChangeListener;
import com.ralnenix.common.ui.widget.PlaySeekBar;
import com.ralnenix.common.upload.UploadListener;
import com.ralnenix.common.upload.WorkUploader;
import com.ralnenix.kalaok.tv.R;
import com.ralnenix.kalaok.tv.widget.TwoButtonConfirmDialog;
import com.ralnenix.kalaok.tv.widget.PersonFilterDialog;
import com.ralnenix.kalaok.tv.widget.UploadProgressDialog;
import com.ralnenix.kalaok.tv.widget.UploadSuccessDialog;
import com.ralnenix.kalaok.util.ApiJson;
import com.ralnenix.kalaok.util.DisplayUtils;

public abstract class WorkPlayBase extends BaseFragment implements View.OnClickListener,
        UploadListener, VideoPlaybackListener, VideoSizeListener, PageChangeListener {
    WorkPlaySource playerSource;
    protected WorkPlayer player;
    protected WorkUploader uploader;
    protected WorkModel workModel;
    /**
     * Fixed id set on each player view passed to attachView.
     */
    protected final int playerViewId = 321123;
    protected final int timeoutMs = 10000;
    public RelativeLayout playerLayout;
    protected TextContainer hintLabel;
    /**
     * onResponse shows the already-uploaded notice only while this is 0.
     */
    protected int uploadStatus = 0;
    private TextContainer positionLabel;
    private TextContainer durationLabel;
    PlaySeekBar seekBar;
    UploadProgressDialog progressDialog;
    TwoButtonConfirmDialog settingDialog;
    protected PersonFilterDialog confirmDialog;

    View focusView;
    /**
     * This is 0 after onStopped, 1 after onMediaChanged or onResumed, and 2 after onPaused.
     */
    public int playState;
    public boolean paused;
    /**
     * Holds the last size from onSizeChanged; it stays 0 until the player reports one.
     */
    int videoWidth;
    int videoHeight;

    public WorkPlayBase() {
        paused = false;
        videoWidth = 0;
        videoHeight = 0;
    }

    private void updateDialogProgress(long current, long total) {
        if (progressDialog != null) progressDialog.updateProgress(current, total);
    }

    @Override
    public final void onProgress(int positionMs) {
        // The seek bar works in milliseconds while the labels show whole seconds; integer division
        // truncates, so 65999 ms shows as 65 s. positionLabel is null until onInit has run.
        seekBar.setProgress(positionMs, DisplayUtils.formatTime(positionMs / 1000));
        if (positionLabel != null) {
            positionLabel.setText(DisplayUtils.formatTime(positionMs / 1000) + "");
        }
    }

    @Override
    public final void onSizeChanged(int w, int h) {
        // Stores the reported size in videoWidth and videoHeight as given.
        videoWidth = w;
        videoHeight = h;
    }

    @Override
    public final void onTotal(long total) {
        // Only a call made while no dialog is open creates one. dismissDialogs clears the field,
        // so the next onTotal opens a fresh dialog, and cancelling this dialog or clicking its
        // dismiss action both cancel the upload.
        if (progressDialog == null) {
            progressDialog = new UploadProgressDialog(getActivity());
            progressDialog.setOnCancelListener(new WorkPlayCancelListener(this));
            progressDialog.setListener(new WorkPlayDismissListener(this));
            progressDialog.show();
            updateDialogProgress(0, total);
        }
    }

    @Override
    public final void onProgress(long progress, long total) {
        updateDialogProgress(progress, total);
    }

    @Override
    public final void attachView(View v) {
        v.setId(playerViewId);
        // mediaType must be non-null here. For camera video the height is screenHeight / 3 * 4 in
        // integer math, so 1080 gives 360 * 4 = 1440; other media fill the layout.
        if (workModel.mediaType.equals("cameravideo")) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    screenWidth,
                    screenHeight / 3 * 4);
            playerLayout.addView(v, params);
        } else {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            playerLayout.addView(v, params);
        }
    }

    @Override
    public void onMediaChanged(MediaItem item) {
        playState = 1;
    }

    public final void playWork(WorkModel model) {
        workModel = model;
        // A new source is built on each call, and hintLabel must exist, so onInit has to have run.
        // The player is created once with this fragment as its playback and size listener; later
        // calls stop the current playback before loading the new source.
        playerSource = new WorkPlaySource(this);
        playerSource.loadWork(workModel);
        hintLabel.setText(playerSource.playUrl);
        if (player == null) {
            player = new WorkPlayer(getActivity());
            player.setListener(this);
            player.setSizeListener(this);
        } else {
            releasePlayer();
        }
        player.load(playerSource);
    }

    @Override
    public final void onResponse(ApiJson response) {
        if (settingDialog != null) settingDialog.dismiss();

        if (confirmDialog != null) confirmDialog.dismiss();

        // A null response shows nothing. Result 2 shows a toast only when uploadStatus is 0, and
        // any other result shows the response's text value.
        if (response != null) {
            if (response.getInt("result") == 2) {
                if (uploadStatus == 0) DisplayUtils.showToast(getActivity(), "此作品已上传过");
            } else {
                DisplayUtils.showToast(getActivity(), response.getString("text"));
            }
        }
    }

    @Override
    public final void onData(Object data) {
        // data must be an ApiJson; a missing shareurl key puts an empty string into the QR dialog.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        ApiJson json = (ApiJson) data;
        String shareUrl = (json.hasKey("shareurl") ? json.getString("shareurl") : "");

        UploadSuccessDialog sucDialog = new UploadSuccessDialog(getActivity());
        sucDialog.setQrContent(shareUrl);
        sucDialog.show();
        switch (uploadStatus) {
            case 1:

                break;
            case 2:
                break;

            default:
                break;
        }
    }

    @Override
    public final void onLoadingChanged(boolean isLoading) {
    }

    @Override
    public final void onDurationChanged(int durationMs) {
        // Setting the max in milliseconds keeps it on the same scale as the positions that
        // onProgress passes to setProgress.
        seekBar.setMax(durationMs);
        if (durationLabel != null) {
            durationLabel.setText(DisplayUtils.formatTime(durationMs / 1000) + "");
        }
    }

    @Override
    public final void detachView(View v) {
        playerLayout.removeView(v);
    }

    @Override
    protected final void onInit() {
        super.onInit();
        RelativeContainer parent = new RelativeContainer(getActivity());
        parent.setMarginsAndSize(815, 225, 907, 472 + 268);
        parent.setDescendantFocusability2(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        pageView.addChild(parent);

        playerLayout = new RelativeLayout(getActivity());
        // Id 1 is what the BELOW rule for controlPanel refers to.
        playerLayout.setId(1);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                DisplayUtils.scaleSize(getActivity(), 907),
                DisplayUtils.scaleSize(getActivity(), 680));

        playerLayout.setBackgroundResource(R.drawable.tv_player_bg3);
        parent.attachViewWithParams(playerLayout, params);

        final RelativeContainer controlPanel = new RelativeContainer(getActivity());
        controlPanel.setSize(907, 52);
        controlPanel.setBackgroundColor2(0x80000000);
        controlPanel.setDescendantFocusability2(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        parent.addChildWithRulePair(controlPanel, RelativeLayout.BELOW, 1);

        positionLabel = new TextContainer(getActivity());
        positionLabel.setText("0:00");
        // A width and height of -2 equal ViewGroup.LayoutParams.WRAP_CONTENT.
        positionLabel.setMarginsAndSize(30, 0, -2, -2);
        positionLabel.setFocusable2(false);
        positionLabel.setTextLayout(Gravity.CENTER, 24, 0xFFFFFFFF);
        controlPanel.addChildWithGravity(positionLabel, RelativeLayout.CENTER_VERTICAL);

        // Sized as a fraction of a 1920-wide design: a 1280-pixel screen gives 476 by 20 pixels.
        params = new RelativeLayout.LayoutParams(screenWidth * 715 / 1920,
                screenWidth * 30 / 1920);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);

        seekBar = new PlaySeekBar(getActivity());
        seekBar.reset();
        seekBar.setListener(this);
        controlPanel.attachViewWithParams(seekBar, params);

        durationLabel = new TextContainer(getActivity());
        durationLabel.setText("0:00");
        durationLabel.setMarginsAndSize(30, 0, -2, -2);
        durationLabel.setFocusable2(false);
        durationLabel.setTextLayout(Gravity.CENTER, 24, 0xFFFFFFFF);
        durationLabel.setRightMargin(30);
        controlPanel.addChildWithRules(durationLabel,
                RelativeLayout.CENTER_VERTICAL,
                RelativeLayout.ALIGN_PARENT_RIGHT);

        // Runs before hintLabel and focusView are created, so subclass layout code must not touch
        // them. bindFocusListener may be called here because the listener reads focusView only
        // when focus changes.
        initLayout();

        hintLabel = new TextContainer(getActivity());
        hintLabel.setMarginsAndSize(140, 147, -2, 80);
        hintLabel.setTextLayout(Gravity.CENTER_VERTICAL, 60, 0xFF7FC1FF);
        pageView.addChild(hintLabel);

        focusView = new View(getActivity());
        focusView.setBackgroundResource(R.drawable.focus);
        focusView.setVisibility(View.GONE);
        pageView.setBackgroundResource2(R.drawable.karaoke_tv_bg);
        // Attached last so the frame draws above the other children of pageView.
        pageView.attachView(focusView);
    }

    @Override
    public final void onPageChanged(int status) {
        // player must exist, so this needs a prior playWork; the seek bar's value goes to seek
        // unchanged.
        player.seek(status);
    }

    protected abstract void initLayout();

    public final void bindFocusListener(View view) {
        if (view != null) view.setOnFocusChangeListener(new FocusBorderListener(this));
    }

    @Override
    public final void onSuccess(String response) {
        if (settingDialog != null) settingDialog.dismiss();
        DisplayUtils.showToast(getActivity(), response);
    }

    @Override
    public final void onError(String error) {
        // Closes the progress dialog without cancelling the uploader, unlike dismissDialogs.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        DisplayUtils.showToast(getActivity(), error);
    }

    @Override
    public void onStopped() {
        playState = 0;
        // Resets the seek bar and position label to zero.
        onProgress(0);
    }

    @Override
    public void onPaused() {
        playState = 2;
    }

    @Override
    public void onResumed() {
        playState = 1;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayUtils.initScreen(getActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 取消上传并关闭进度弹窗
     */
    final void dismissDialogs() {
        // Shared by the progress dialog's cancel and dismiss-click listeners; clearing the field
        // lets onTotal create a new dialog next time.
        if (uploader != null) uploader.cancel();
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public final void onCancel() {
        // Confirming this dialog or cancelling it, for example with back, both cancel the upload;
        // the second button has no listener.
        settingDialog = new TwoButtonConfirmDialog(getActivity());
        settingDialog.setMessage(getString(R.string.mvsetting_checking));
        settingDialog.setButtonsAndListeners("确定", "取消", new WorkPlayConfirmListener(this), null);
        settingDialog.setOnCancelListener(new WorkPlayUploadCancelListener(this));
        settingDialog.show();
    }

    public final void releasePlayer() {
        // Stops playback but keeps the player, so playWork reuses it.
        if (player != null) player.stop();
    }

    /**
     * 上传作品
     */
    public final void uploadWork() {
        if (uploader == null) {
            uploader = new WorkUploader(getActivity());
            uploader.setListener(this);
        }
        // Any upload still running is cancelled before the current workModel is uploaded.
        uploader.cancel();
        uploader.upload(workModel);
    }
}
