/*
 * Keeps the download queue (programList) and the stored songs (downloadedList), feeds songs to
 * DownloadManager one at a time, and serves as that manager's listener. downloadState codes used
 * here: 2 queued while the manager is busy, 3 started (9 when started from 8), -1 finished, 4
 * failed, 1 removed, 0 stopped, -2 unknown to the cache. When a song fails or is cancelled,
 * startNextPending picks the next queued one. Bound UI is notified through listener: onPause is
 * the refresh signal, onStop follows list changes, and onResume follows a new entry.
 */
package com.ralnenix.karaoke.tv.download;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.ralnenix.kalaok.tv.R;
import com.ralnenix.kalaok.util.AppConfig;
import com.ralnenix.kalaok.util.DisplayUtils;
import com.ralnenix.karaoke.tv.mvlib.ProgramModel;

import java.util.ArrayList;

/**
 * 歌曲下载管理服务
 */
public class DownloadService extends Service
        implements DownloadListener {

    private long lastRefreshTime;

    LifecycleCallbacks listener;
    DownloadManager downloadManager = null;
    ArrayList programList = new ArrayList();
    ArrayList downloadedList = new ArrayList();
    AudioDao audioDao;

    public boolean isRunning = false;
    public boolean isPaused = false;
    boolean hasSynced = false;

    private void showToast(String message) {
        DisplayUtils.showToast(getApplicationContext(), message);
    }

    private void refreshUi() {
        if (listener != null)
            listener.onPause();
    }

    // queues every model and returns the ones whose state was reset to 0
    public final ArrayList splitAndQueue(ArrayList models) {
        ArrayList waitingList = new ArrayList();
        ProgramModel model;
        for (int i = 0, e = models.size(); i < e; ++i) {
            model = (ProgramModel) models.get(i);
            switch (model.downloadState) {
                case 0:

                case 2:
                    programList.add(model);
                    continue;
                case 9:
                case 3:

                case 6:

                case 1:

                case 7:

                case 4:

                case 8:
                    model.downloadState = 0;
                    waitingList.add(model);
                    programList.add(model);
                    break;

                default:
                    break;
            }
        }

        return waitingList;
    }

    @Override
    public final void onStart() {
        // Throttles refreshes to at most one every 800 ms. Taking the absolute value means a clock
        // set backwards still lets a refresh through.
        if (Math.abs(System.currentTimeMillis() - lastRefreshTime) > 800L) {
            lastRefreshTime = System.currentTimeMillis();
            refreshUi();
        }
    }

    public final void setListener(LifecycleCallbacks listener) {
        this.listener = listener;
    }

    // LoadTask is done: the bound manager reloads its lists from downloadedList
    final void notifyOnLoaded() {
        if (listener != null)
            listener.onStop();
    }

    @Override
    public final void onAdd(ProgramModel model) {
        // State 3 shows the song as active while its URLs are being looked up.
        model.downloadState = 3;
        refreshUi();
    }

    @Override
    public final void onFinish() {
        // Every queued song except finished ones (-1) is reset to 0, and then the manager is
        // stopped. listener is used here without a null check, so it must be set before this runs.
        listener.onDestroy();
        for (ProgramModel programModel : (ArrayList<ProgramModel>) programList) {
            if (programModel.downloadState == -1) {
                continue;
            }
            programModel.downloadState = 0;
        }

        this.downloadManager.stop();
    }

    @Override
    public final void onRemove(ProgramModel model) {
        // State 1 marks the song as removed before the UI refresh.
        model.downloadState = 1;
        refreshUi();
    }

    public final void removeAll(ArrayList tobeRemoved) {
        programList.removeAll(tobeRemoved);
        downloadedList.removeAll(tobeRemoved);
        this.listener.onStop();
    }

    public final ArrayList getDownloadedList() {
        return downloadedList;
    }

    @Override
    public final void onUpdate(ProgramModel model) {
        // Marks the song finished (-1), drops the equal entry from the queue, passes the model to
        // AddTask, shows a toast if notifications are on, and reports the download to the server.
        model.downloadState = -1;
        if (programList.contains(model)) {
            ProgramModel dwnMdl = (ProgramModel) programList.get(programList.indexOf(model));
            programList.remove(dwnMdl);

        }
        new AddTask(this, (byte) 0).execute(new ProgramModel[]{model});
        if (AppConfig.isNotifyEnabled(DownloadService.this)) {
            showToast(model.name + getString(R.string.DownLoadServicedownover));
        }

        this.downloadManager.sendFeedback();
        refreshUi();
    }

    /**
     * Each stored song that is also queued is reset to 0, and the manager is stopped if that song
     * is the active one. The whole downloadedList is then handed to RemoveTask.
     */
    public final void deleteAll() {
        for (int i = 0; i < downloadedList.size(); ++i) {
            ProgramModel programModel = (ProgramModel) downloadedList.get(i);
            int j = programList.indexOf(programModel);
            if (j == -1) {
                continue;
            }
            ProgramModel queuedModel = null;
            if (j < programList.size()) {
                queuedModel = (ProgramModel) programList
                        .get(j);
            }
            if (queuedModel != null) {
                queuedModel.downloadState = 0;
                if (downloadManager.isSameModel(queuedModel)) {
                    this.downloadManager.stop();
                }

            }
        }
        new RemoveTask(this).execute(new ArrayList[]{downloadedList});
    }

    @Override
    public final void onDelete(ProgramModel dwnModel) {
        if (dwnModel != null) {
            dwnModel.downloadState = 4;
            new DeleteTask(this, (byte) 0).execute(new ProgramModel[]{dwnModel});
            this.downloadManager.stop();
            this.startNextPending();
            refreshUi();
            showToast("网络连接失败");
        }
    }

    //
    // Controller
    //
    public final boolean startNextPending() {
        // Starts the first model in list order whose state is 2 or 8. Because addToDownload
        // inserts at index 0, the most recently added song is tried first. Returns false when
        // nothing is waiting.
        for (ProgramModel model : (ArrayList<ProgramModel>) programList) {
            if (model.downloadState != 2 && model.downloadState != 8)
                continue;
            if (model.downloadState == 8) {
                model.downloadState = 9;
            } else {
                model.downloadState = 3;
            }
            this.downloadManager.startDownload(model);
            return true;
        }
        return false;
    }

    /**
     * Queues a song, or restarts a stored one, and starts it if the manager is idle. A new song
     * goes to the front of both lists as state 2 and gets a row. A repeat request reuses the
     * stored instance. Returns false only for a repeat whose stored state is -1, 2 or 3 and which
     * does not hit the media-type switch below.
     */
    public final boolean addToDownload(ProgramModel model) {
        if (!DisplayUtils.isNetworkAvailable()) {
            onFinish();
            return true;
        }


        int k = downloadedList.indexOf(model);

        ProgramModel tmp = null;
        if (k >= 0 && k < downloadedList.size())
            tmp = (ProgramModel) downloadedList.get(k);
        boolean flag = false;
        if (tmp == null) {
            downloadedList.add(0, model);
            model.downloadState = 2;

            audioDao.insert(model);

            listener.onResume();
            flag = true;
        } else {
            // A stored mediaType 1 entry requested again as mediaType 0 switches to 0. If it had
            // finished, it is reset to 2 and saved so that it downloads again.
            if (tmp.mediaType == 1 &&
                    model.mediaType == 0) {
                tmp.mediaType = model.mediaType;
                if (tmp.downloadState == -1) {
                    tmp.downloadState = 2;
                    audioDao.updateState(tmp);
                    model = tmp;
                } else {
                    model = tmp;
                }
            }
            else {
                tmp.mediaType = model.mediaType;
                // mediaType is overwritten before this check, so it changes even when the request
                // is refused.
                switch (tmp.downloadState) {
                    case -1:
                    case 2:
                    case 3:
                        return false;
                    default:
                        model = tmp;
                        break;
                }
            }
        }


        if (!programList.contains(model)) {
            // downloadedSize restarts at 0 only for a model that is newly entering the queue.
            model.downloadedSize = 0;
            programList.add(0, model);
        }
        // Only one song runs at a time: an idle manager starts this one as state 3, otherwise it
        // waits as state 2 for startNextPending.
        if (!this.downloadManager.isBusy) {
            model.downloadState = 3;
            downloadManager.startDownload(model);
        } else {
            model.downloadState = 2;
        }
        // A new entry has already triggered listener.onResume, so only a repeat refreshes here.
        if (!flag)
            refreshUi();
        return true;



    }

    /**
     * Resets a queued song to 0 and stops the manager if it is the active one. If the manager is
     * then idle, the next pending song is started. A model that is not in programList changes
     * nothing.
     */
    public final void cancelDownload(ProgramModel programModel) {
        int i = programList.indexOf(programModel);
        boolean flag = false;
        if (i != -1) {
            ProgramModel queuedModel = null;
            if (i < programList.size()) {
                queuedModel = (ProgramModel) programList.get(i);
            }
            if (queuedModel != null) {
                queuedModel.downloadState = 0;
                flag = true;
                if (downloadManager.isSameModel(queuedModel)) {
                    downloadManager.stop();
                }

            }
        }
        // download next pending song
        if (flag) {
            if (!downloadManager.isBusy)
                startNextPending();
            refreshUi();
        }
    }

    /**
     * cancelDownload runs first, so an active transfer is stopped before the song's files and row
     * are deleted.
     */
    public final void deleteSong(ProgramModel model) {
        cancelDownload(model);
        programList.remove(model);
        downloadedList.remove(model);
        AudioDao.deleteWithFiles(model);
        DisplayUtils.showToast(this, "歌曲删除成功！");
        listener.onStop();
    }
    public final void removeRecord(ProgramModel model) {
        audioDao.delete(model);
    }

    /**
     * Copies state, sizes, paths, mediaType and isHd from the stored entry equal to the given
     * model, and returns that same object. With no stored entry, the model is marked -2, its paths
     * become null and its mediaType becomes 0.
     */
    public final ProgramModel fillFromCache(ProgramModel programModel) {
        ProgramModel dbModel;
        int index;
        //find in cache
        if (downloadedList != null && downloadedList.contains(programModel)) {
            index = downloadedList.indexOf(programModel);
            dbModel = (ProgramModel) downloadedList.get(index);
            programModel.downloadState = dbModel.downloadState;
            programModel.downloadedSize = dbModel.downloadedSize;
            programModel.alias = dbModel.alias;
            programModel.mvSize = dbModel.mvSize;
            programModel.subtitle = dbModel.subtitle;
            programModel.originSize = dbModel.originSize;
            programModel.tag = dbModel.tag;
            programModel.accompanySize = dbModel.accompanySize;
            programModel.mvPath = dbModel.mvPath;
            programModel.lyricSize = dbModel.lyricSize;
            programModel.lyricPath = dbModel.lyricPath;
            programModel.mediaType = dbModel.mediaType;
            programModel.isHd = dbModel.isHd;

        } else {
            programModel.downloadState = -2;
            programModel.downloadedSize = 0;
            programModel.alias = null;
            programModel.subtitle = null;
            programModel.tag = null;
            programModel.mvPath = null;
            programModel.lyricPath = null;
            programModel.mediaType = 0;
        }
        return programModel;
    }
    @Override
    public IBinder onBind(Intent intent) {
        return new DownloadBinder(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (AppConfig.instance == null)
            AppConfig.init(getApplicationContext());
        if (downloadManager == null) {
            downloadManager = new DownloadManager(getApplicationContext());
            downloadManager.listener = DownloadService.this;
        }
        if (audioDao == null)
            audioDao = new AudioDao();
        new LoadTask(this)
                .execute(new Void[0]);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
