/*
 * Runs one song download at a time. startDownload either launches a DownloadTask at once or, when
 * the model still lacks file URLs, first asks the server through helper; DownloadCallback then
 * starts the task when the reply comes. stop clears currentModel and cancels both the lookup and
 * the task. isBusy tells the service whether a new song should wait or start.
 */
package com.ralnenix.karaoke.tv.download;

import android.content.Context;
import android.os.Handler;

import com.ralnenix.kalaok.pivot.PivotLoader;
import com.ralnenix.kalaok.util.ApiJson;
import com.ralnenix.kalaok.util.DisplayUtils;
import com.ralnenix.karaoke.tv.mvlib.ProgramModel;

public final class DownloadManager {
    DownloadListener listener;
    private final int bufferSize = 8192;

    /**
     * download context
     */
    DownloadContext helper;
    public DownloadTask task = null;

    Handler handler;

    Context context;
    ProgramModel currentModel;
    boolean isBusy = false;

    public DownloadManager(Context context) {
        this.context = context;
        if (helper == null)
            helper = new DownloadContext(this, context);
        handler = new DownloadHandler(this);
    }

    final void startFetch() {
        task = new DownloadTask(this);
        task.execute(new Void[0]);
    }

    public final boolean isSameModel(ProgramModel model) {
        return model.equals(currentModel);
    }

    public final void stop() {
        isBusy = false;
        currentModel = null;
        // a URL lookup still under way must not answer for the cleared model
        helper.cancelLoad();
        if (task == null)
            return;
        task.cancel();
        task = null;
    }

    //
    // Controller
    //
    public final void startDownload(ProgramModel model) {
        // With no network the song is not started; onFinish makes the service reset the queued
        // states and stop this manager.
        if (!DisplayUtils.isNetworkAvailable()) {
            listener.onFinish();
            return;
        }
        isBusy = true;
        currentModel = model;
        // request the file urls first when some of them are still missing
        if ((model.mediaType == 1
                && (model.urls[1] == null
                || model.urls[2] == null))
                ||
                ((model.upType == 1 || model.upType == 3)
                && (model.urls[1] == null
                || (model.urls[3] == null
                && model.urls[2] == null)))
                || (model.upType != 1 && model.upType != 3 &&
                model.mediaType == 0 &&
                (model.urls[0] == null
                        || model.urls[1] == null
                        || model.urls[3] == null))
                        ) {
            // URLs needed per case: mediaType 1 needs slots 1 and 2; upType 1 or 3 needs slot 1
            // plus slot 2 or slot 3; any other song with mediaType 0 needs slots 0, 1 and 3.
            // Example: an upType 0, mediaType 0 song with urls[3] null goes to the lookup.
            helper.setCallback(new DownloadCallback(this));
            helper.cancelLoad();
            // status records which endpoint was chosen, so DownloadCallback builds matching params
            // and parses the reply with the matching method.
            if(currentModel.upType == 1 || currentModel.upType == 3) {
                helper.setParams("/tlcysns/downpay/down.action", null);
                helper.status = 0;
            } else {
                helper.status = 1;
                helper.setParams("/tian/content/getSongUrl.action", null);
            }

            // onAdd marks the song as state 3 before the lookup starts.
            listener.onAdd(currentModel);
            helper.onInit();
            return;
        }
        startFetch();

    }

    /**
     * Called by the service after each finished song. It sends type 2 and result 1 to the feedback
     * endpoint, and FeedbackCallback receives the reply.
     */
    public final void sendFeedback() {
        PivotLoader loader = new PivotLoader(context);
        loader.setListener(new FeedbackCallback(this));
        ApiJson params = new ApiJson();
        params.putInt("type", 2);
        params.putInt("result", 1);
        loader.load("/tlcysns/user/feedBack.action", params);
    }
}
