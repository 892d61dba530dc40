/*
 * Renders one song row of the download list and turns a click into the step that fits the song's
 * download state. setItemData binds the title, artist, HD badge and status. setItemValue repeats
 * only the badge and status part, so the list owner can refresh download progress without
 * rewriting the text. Status comes from storageType first, and only songs not on external storage
 * or a TF card consult DownloadServiceClient and downloadState. A click goes through onClick to
 * performAction, which plays, queues, cancels or resumes through DownloadServiceClient, or shows a
 * prompt inside LiveRoomActivity.
 */
package com.ralnenix.karaoke.tv.mvlib;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.ralnenix.common.ui.EmojiView;
import com.ralnenix.common.ui.ImageWidget;
import com.ralnenix.common.ui.widget.FocusableItemView;
import com.ralnenix.kalaok.tv.R;
import com.ralnenix.kalaok.util.DisplayUtils;
import com.ralnenix.karaoke.tv.download.DownloadServiceClient;
import com.ralnenix.karaoke.tv.externalstorage.ExternalSongManager;
import com.ralnenix.karaoke.tv.externalstorage.LocalMusicManager;
import com.ralnenix.karaoke.tv.live.LiveRoomActivity;
import com.ralnenix.karaoke.tv.play.karaoke.KaraokePlayActivity;

import java.util.ArrayList;

/**
 * 下载歌曲控件
 */
public class DownloadItemView extends FocusableItemView implements View.OnClickListener {

    protected EmojiView titleView;
    protected EmojiView subtitleView;
    protected EmojiView statusView;
    protected ImageWidget hdBadge;
    /**
     * Copied into the bound model's position on each bind and click. Nothing in this class assigns
     * it, so it stays 0 unless it is set from outside.
     */
    protected int position;

    /**
     * Set in initView by casting the context; performAction checks it for LiveRoomActivity.
     */
    Activity activity;
    protected ProgressBar progressBar;
    protected ArrayList programList;

    /**
     * The context and the two numbers go to FocusableItemView. Registering this view as the click
     * listener routes every click through onClick to performAction.
     */
    public DownloadItemView(Context context) {
        super(context, 1350, 98);
        setClickListener(this);
    }

    @Override
    protected final void initView(Context context, int maxWidth, int maxHeight) {
        // The context must be an Activity, or this cast throws ClassCastException. Children are
        // placed by fixed margins: the badge at the left edge, the title from 70 and 390 wide, the
        // artist from 508 and 220 wide, the bar from 740, and the status pinned right.
        activity = (Activity) context;
        setBackgroundResource2(R.drawable.karaoke_tv_lb_bj);
        this.hdBadge = new ImageWidget(context);
        this.hdBadge.setImageResource2(R.drawable.karaoke_tv_hd);
        this.hdBadge.setMarginsAndSize(0, 0, 53, 44);
        this.hdBadge.setVisible(false);
        this.addChildWithRules(this.hdBadge, RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.CENTER_VERTICAL);

        this.titleView = new EmojiView(context);
        this.titleView.makeSingleLine();
        this.titleView.setEllipsizeMode(TextUtils.TruncateAt.MARQUEE);
        this.titleView.setMarqueeEnabled(true);
        this.titleView.setTextLayout(16, 36, 0xFFFFFFFF);
        this.titleView.setMarginsAndSize(70, 0, 390, -1);
        this.titleView.startMarquee();
        this.addChild(titleView);

        this.subtitleView = new EmojiView(context);
        this.subtitleView.makeSingleLine();
        this.subtitleView.setEllipsizeMode(TextUtils.TruncateAt.END);
        this.subtitleView.setTextLayout(16, 28, 0xFFFFFFFF);
        this.subtitleView.setMarginsAndSize(508, 0, 220, -1);
        this.addChild(subtitleView);

        // The bar is a plain Android view, so its size and margin are given as RelativeLayout
        // params scaled by DisplayUtils.scaleSize: a 300 by 5 strip starting 740 from the left and
        // centered vertically.
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setClickable(false);
        Drawable drawable = getContentView().getContext().getResources().getDrawable(R.drawable.down_bar_style);
        progressBar.setProgressDrawable(drawable);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DisplayUtils.scaleSize(getContentView().getContext(), 300),
                DisplayUtils.scaleSize(getContentView().getContext(), 5));
        params.leftMargin = DisplayUtils.scaleSize(getContentView().getContext(), 740);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        attachViewWithParams(progressBar, params);

        this.statusView = new EmojiView(context);
        this.statusView.makeSingleLine();
        this.statusView.setTextLayout(16, 28, 0xFFFFFFFF);
        this.statusView.setMarginsAndSize(0, 0, 200, -1);
        this.statusView.setTextSizeScaled(28);
        // Placeholder text until a bind sets the real status.
        this.statusView.setText("已点歌曲");
        this.addChildWithGravity(statusView, RelativeLayout.ALIGN_PARENT_RIGHT);
    }

    /**
     * INVISIBLE keeps the bar's layout slot while the bar is hidden.
     */
    private void setProgressVisible(boolean visible) {
        if (visible) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Stores the list by reference; ProgramListFragment passes its current pendingItems.
     */
    public final void setProgramList(ArrayList programList) {
        this.programList = programList;
    }

    @Override
    public final void setItemData(Object data) {
        super.setItemData(data);
        ProgramModel program = (ProgramModel) data;
        if (program == null)
            return;
        // Writes this row's index into the shared model object, so every holder of that model sees
        // the same position.
        program.position = position;
        // Only isHd == 1 shows the badge; any other value hides it, which resets a reused row.
        if (program.isHd == 1) {
            this.hdBadge.setVisible(true);
        } else {
            this.hdBadge.setVisible(false);
        }
        this.titleView.setText(program.name);
        this.subtitleView.setText(program.artist);

        // storageType 1 is external storage and 2 is a TF card. These rows hide the bar and never
        // ask the download client; any other value falls through to downloadState.
        if (program.storageType == 1) {
            setProgressVisible(false);
            statusView.setText("外置存储伴奏");
        } else if (program.storageType == 2) {
            setProgressVisible(false);
            statusView.setText("TF卡伴奏");
        } else {
            DownloadServiceClient manager = DownloadServiceClient.getInstance(getContentView().getContext());
            // Runs before the switch, so downloadState and downloadedSize are read only after the
            // download client has handled this model.
            manager.fillFromCache(program);
            // A state with no case here leaves the status text and bar as the previous bind set
            // them.
            switch (program.downloadState) {
                case 1:
                    // Both sizes are divided by 1024 with integer division. Example: getTotalSize
                    // 5,242,880 and downloadedSize 2,621,440 give total 5120 and downloaded 2560,
                    // so the bar is half full and the text is formatSize(2560)/formatSize(5120). A
                    // downloaded size under 1024 becomes 0, and the text then starts with 0M.
                    int total = program.getTotalSize() / 1024;
                    int downloaded = program.downloadedSize / 1024;
                    String downloadedSize = "0M";
                    if (downloaded != 0) {
                        // Clamps so progress never exceeds the bar's max: downloaded 5200 against
                        // total 5120 shows 5120.
                        if (downloaded > total) {
                            downloaded = total;
                        }
                        downloadedSize = DisplayUtils.formatSize((long) downloaded);
                    }
                    statusView.setText(downloadedSize + "/" + DisplayUtils.formatSize((long) total));
                    progressBar.setMax(total);
                    progressBar.setProgress(downloaded);
                    setProgressVisible(true);
                    break;
                case -1:
                    statusView.setText("已点歌曲");
                    setProgressVisible(false);
                    break;
                case 2:
                    setProgressVisible(false);
                    statusView.setText("下载队列");
                    break;
                case -2:
                    setProgressVisible(false);
                    statusView.setText("未点歌曲");
                    break;
                case 0:
                case 4:
                    setProgressVisible(false);
                    statusView.setText("停止");
                    break;
                case 3:
                    // Connecting: the bar is shown empty, keeping the max from any earlier bind,
                    // and the text comes from a string resource.
                    statusView.setText(getContentView().getContext().getResources().getString(R.string.friendRecords_connecting));
                    progressBar.setProgress(0);
                    setProgressVisible(true);
                    break;
            }

        }
    }

    @Override
    public final void animateFocus(boolean focus) {

        if (focus) {
            this.setBackgroundResource2(R.drawable.karaoke_tv_focus);
        } else {
            this.setBackgroundResource2(R.drawable.karaoke_tv_lb_bj);
        }
    }

    @Override
    public final void setItemValue(Object value) {
        super.setItemValue(value);
        ProgramModel program = (ProgramModel) value;
        if (program == null)
            return;
        program.position = position;
        if (program.isHd == 1) {
            this.hdBadge.setVisible(true);
        } else {
            this.hdBadge.setVisible(false);
        }

        if (program.storageType == 1) {
            setProgressVisible(false);
            statusView.setText("外置存储伴奏");
        } else if (program.storageType == 2) {
            setProgressVisible(false);
            statusView.setText("TF卡伴奏");
        } else {
            DownloadServiceClient manager = DownloadServiceClient.getInstance(getContentView().getContext());
            manager.fillFromCache(program);
            switch (program.downloadState) {
                case 1:
                    int total = program.getTotalSize() / 1024;
                    int downloaded = program.downloadedSize / 1024;
                    String downloadedSize = "0M";
                    if (downloaded != 0) {
                        if (downloaded > total) {
                            downloaded = total;
                        }
                        downloadedSize = DisplayUtils.formatSize((long) downloaded);
                    }
                    statusView.setText(downloadedSize + "/" + DisplayUtils.formatSize((long) total));
                    progressBar.setMax(total);
                    progressBar.setProgress(downloaded);
                    setProgressVisible(true);
                    break;
                case -1:
                    statusView.setText("已点歌曲");
                    setProgressVisible(false);
                    break;
                case 2:
                    setProgressVisible(false);
                    statusView.setText("下载队列");
                    break;
                case -2:
                    setProgressVisible(false);
                    statusView.setText("未点歌曲");
                    break;
                case 0:
                case 4:
                    setProgressVisible(false);
                    statusView.setText("停止");
                    break;
                case 3:
                    statusView.setText(getContentView().getContext().getResources().getString(R.string.friendRecords_connecting));
                    progressBar.setProgress(0);
                    setProgressVisible(true);
                    break;
            }

        }
    }

    /**
     * Reads the bound model from tag, records the row position and branches on downloadState. A
     * null tag throws at the switch, and states without a case do nothing.
     */
    protected void performAction() {
        ProgramModel program = (ProgramModel) tag;
        program.position = position;
        ArrayList<ProgramModel> programList = new ArrayList<>();
        ArrayList<ProgramModel> list = new ArrayList<>();
        ArrayList<ProgramModel> playList = new ArrayList<>();
        switch (program.downloadState) {

            //已下载
            case -1:
                // Inside a live room, a downloaded song only raises a confirm dialog wired to
                // NoopCallback; playback starts only outside a live room.
                if (activity instanceof LiveRoomActivity) {//是直播间
                    DisplayUtils.showConfirmDialog(activity, "确定使用《" + program.name + "》排麦？", new NoopCallback(this));

                } else {    //不是直播间
                    if (programList.size() > 0) {
                        programList.clear();
                    }

                    if (list.size() > 0) {
                        list.clear();
                    }
                    //下载过的歌曲
                    programList.addAll(DownloadServiceClient.getInstance(getContentView().getContext()).getDownloads());
                    if (DisplayUtils.isLocalMusicEnabled())
                        list.addAll(LocalMusicManager.getInstance(getContentView().getContext()).getPendingList());

                    if (DisplayUtils.isExternalSongEnabled())
                        list.addAll(ExternalSongManager.getInstance(getContentView().getContext()).getSongs());
                    programList.addAll(list);
                    for (int i = 0; i < programList.size(); i++) {
                        ProgramModel programModel = programList.get(i);
                        //排除下载中的歌曲
                        if (programModel.downloadState == -1) {
                            playList.add(programModel);
                        }
                    }

                    // The clicked song is passed along with the filtered list; the cast needs the
                    // row to live inside an Activity.
                    KaraokePlayActivity.start((Activity) getContentView().getContext(), program, playList);
                }

                break;

            //未下载
            case -2:
                // Set before the check, so a queued download counts all media parts in
                // getTotalSize.
                program.mediaType = 0;
                // A download is allowed when any of the MV, SD or HD flags is non-zero. A song
                // with all three at 0 only gets a toast saying audio songs cannot be downloaded
                // yet.
                if (program.isMv != 0 || program.isSd != 0 || program.isHd != 0) {
                    DownloadServiceClient.getInstance(getContentView().getContext()).addToDownload(program);
                } else {
                    DisplayUtils.showToast(getContentView().getContext(), "抱歉，音频歌曲暂不能下载！");
                }
                break;

            //下载中、下载队列、连接中
            case 1:
            case 2:
            case 3:
                // Clicking a row that is downloading, queued or connecting cancels it.
                DownloadServiceClient.getInstance(getContentView().getContext()).cancelDownload(program);
                break;

            case 0:
            case 4:
                // Stopped states 0 and 4 are queued again with the same call used for new
                // downloads.
                DownloadServiceClient.getInstance(getContentView().getContext()).addToDownload(program);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        performAction();
    }
}
