/*
 * Controls UGC playback for a view. onLoad either fetches the play URL through a PagedDataLoader
 * or applies the item at once, and applyData picks an ImagePlayer for type 1 or a VideoPlayer
 * otherwise. As host for those players, it adds their surface or image view to the view, loads the
 * video URL once the surface exists, starts playback and reports the duration on prepare, and
 * forwards progress ticks as positions. Pause, resume and stop from the PlayerController base are
 * applied to the current player and mirrored to the view.
 */
package com.ralnenix.common.play.ugc;

import android.content.Context;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;

import com.ralnenix.common.play.MediaItem;
import com.ralnenix.common.play.PlayerController;
import com.ralnenix.kalaok.pivot.PagedDataLoader;

/**
 * 视频播放 
 */
public final class UgcPlayPresenter extends PlayerController implements ViewPlayerHost, SurfaceHost {

    /**
     * Current player; null before the first applyData and after releasePlayer.
     */
    private MediaPlayerBase player;
    protected Context context;
    /**
     * Pending URL fetch, cancelled before a new one starts and on stop.
     */
    protected PagedDataLoader request;
    protected UgcPlayCallback view;
    
    public UgcPlayPresenter(Context context) {
        this.context = context;
    }

    /**
     * 数据下载，解析成功后开始加载视频文件
     */
    final void applyData(MediaItem data) {

        // The previous player is always released and set to null first, so a new player is built
        // on every call. The image player loads at once, while the video player loads only from
        // onReady after its surface is created.
        releasePlayer();

        int type = ((UgcPlayInfo) data).type;
        if (type == 1) {
            if (player != null && player instanceof ImagePlayer) {
                // keep it
            } else {
                player = new ImagePlayer(context, this);
            }

            ((ImagePlayer) player).setImages(((UgcPlayInfo) mediaItem).picUrls);
            player.load(((UgcPlayInfo) mediaItem).list);
        } else {
            if (player != null && player instanceof VideoPlayer) {
                // keep it
            } else {
                player = new VideoPlayer(context, this);
            }
        }
    }

    private void releasePlayer() {
        if (player != null) {
            player.release();

            // The view is asked to clear its overlay, where the old surface or image view was
            // added.
            if (view != null) {
                view.clearOverlay();
            }

            player = null;
        }
    }

    /**
     * 播放器初始化完毕
     */
    @Override
    public final void onReady() {
        // Called by VideoPlayer once its surface exists; loads the URL stored in the current item.
        player.load(((UgcPlayInfo) mediaItem).list);
    }

    @Override
    public final void addSurfaceView(SurfaceView v) {
        if (view != null) {
            view.addOverlayView(v);
        }
    }

    @Override
    public final void addView(View v) {
        if (view != null) {
            view.addOverlayView(v);
        }
    }
    
    public final void setView(UgcPlayCallback view) {
        // The view is registered as the base controller's listener and as the target of the
        // overlay, state and progress calls.
        super.setListener(view);
        this.view = view;
    }

    /**
     * 开始播放并获取播放时长
     */
    @Override
    public final void onPrepared() {
        // player.start also starts the progress ticker. duration stays 0 if the player was
        // released before preparation finished.
        int duration = 0;
        if (player != null) {
            player.start();
            duration = player.getDuration();
        }

        // update duration
        if (view != null) {
            view.onDurationChanged(duration);
        }
        
        if (view != null) {
            view.onResumed();
        }
    }

    @Override
    protected final boolean onLoad(MediaItem data) {
        super.onLoad(data);
        
        // An item without a play URL triggers a fetch, and UrlRequestCallback parses the reply and
        // calls applyData; an item that has one is applied at once. Any earlier fetch is cancelled
        // first, so only the latest reply is handled.
        if (TextUtils.isEmpty(((UgcPlayInfo) data).list)) {

            if (request != null) {
                request.cancelLoad();
            }

            request = new PagedDataLoader(context, "/tian/ugc/getUgcUrl.action", "");
            request.setCallback(new UrlRequestCallback(this));
            request.onInit();

        } else {
            applyData(data);
        }
        
        return true;
    }

    @Override
    protected final boolean onStop() {
        // A pending fetch is cancelled before the player is released, so no late reply builds a
        // new player after stop.
        if (request != null) {
            request.cancelLoad();
        }

        releasePlayer();

        if (view != null) {
            view.onStopped();
        }

        return super.onStop();
    }

    @Override
    public final void onCompletion() {
        // Releasing stops the progress ticker before the view hears of completion.
        if (player != null) {
            player.release();
        }

        if (view != null) {
            view.onCompleted();
        }
    }

    @Override
    protected final boolean onResume() {
        if (player != null) {
            player.start();
        }

        if (view != null) {
            view.onResumed();
        }
        
        return super.onResume();
    }

    @Override
    public final void onProgress() {
        if (player != null) {
            // Called every 100 ms by the ticker; view is used here without a check, so setView
            // must come before playback.
            int position = player.getPosition();
            view.onProgress(position);
        }
    }

    @Override
    protected final boolean onPause() {
        if (player != null) {
            player.pause();
        }

        if (view != null) {
            view.onPaused();
        }
        
        return super.onPause();
    }

}
