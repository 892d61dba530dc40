/*
 * Shared MediaPlayer lifecycle for the image and video players. Subclasses create and prepare the
 * player in load, and this class forwards prepared and completion events to the PlayerCallback.
 * start also begins a ProgressTicker loop on a Handler, which release cancels. start and pause
 * expect load to have created the player first.
 */
package com.ralnenix.common.play.ugc;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;

public abstract class MediaPlayerBase implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {

    protected PlayerCallback callback;
    protected Context context;
    protected MediaPlayer player;
    Handler handler;
    Runnable progressTask;

    public MediaPlayerBase(Context c, PlayerCallback callback) {

        // Handler() binds to the Looper of the constructing thread, so the player must be built on
        // a thread that has one.
        handler = new Handler();

        progressTask = new ProgressTicker(this);

        this.callback = callback;
        this.context = c;
    }

    public void start() {
        player.start();
        handler.post(progressTask);
    }

    public abstract void load(String url);

    public final void release() {
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }

        // Removing the ticker ends the 100 ms progress callbacks that start began.
        handler.removeCallbacks(progressTask);
    }

    public final void pause() {
        player.pause();
    }

    /**
     * Returns 0 when no player exists, for example after release.
     */
    public final int getDuration() {
        int duration = 0;
        if (player != null) {
            duration = player.getDuration();
        }
        return duration;
    }

    public final int getPosition() {
        int position = 0;
        if (player != null) {
            position = player.getCurrentPosition();
        }
        return position;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (callback != null) {
            callback.onCompletion();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (callback != null) {
            callback.onPrepared();
        }
    }

}
