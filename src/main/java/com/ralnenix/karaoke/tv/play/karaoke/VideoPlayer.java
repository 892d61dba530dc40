/*
 * Plays a video URL on its own SurfaceView through a MediaPlayer. The view is built in the
 * constructor and handed to the listener. The MediaPlayer is created, given the URL and prepared
 * asynchronously only when the surface is created, so setUrl must be called before then. When
 * preparation finishes, the listener's onPlayerPrepared is called; start, pause, resume and seekTo
 * act on the MediaPlayer and need it to exist, and release stops and drops it.
 */
package com.ralnenix.karaoke.tv.play.karaoke;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/** 视频播放器 */
public final class VideoPlayer implements
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnPreparedListener,
        SurfaceHolder.Callback {

    MediaPlayer mediaPlayer;
    SurfaceView surfaceView;
    VideoPlayerListener listener;
    String url;

    public VideoPlayer(Context context, VideoPlayerListener listener) {
        this.listener = listener;
        if (surfaceView == null) {
            surfaceView = new SurfaceView(context);
            surfaceView.setZOrderOnTop(false);
            surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            surfaceView.getHolder().addCallback(this);
            if (listener != null) {
                // The listener receives the view right away, while surfaceCreated fires only once
                // the view's surface exists.
                listener.onSurfaceReady(surfaceView);
            }
        }
    }

    public final SurfaceView getSurfaceView() {
        return surfaceView;
    }

    public final void seekTo(int position) {
        mediaPlayer.seekTo(position);
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    /**
     * Does nothing when no MediaPlayer exists; a later surfaceCreated creates a new one.
     */
    public final void release() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public final void start() {
        mediaPlayer.start();
    }

    public final void pause() {
        mediaPlayer.pause();
    }

    public final void resume() {
        mediaPlayer.start();
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        // Completion is not forwarded to the listener.
    }

    @Override
    public final void onPrepared(MediaPlayer mp) {
        if (listener != null) {
            listener.onPlayerPrepared();
        }
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        // A MediaPlayer left from an earlier surface is reused rather than rebuilt.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        try {
            Log.e("Karaoke", "url----" + url);
            // Without a URL the MediaPlayer is created but never prepared, so onPlayerPrepared
            // never fires; a failing setDataSource is printed and also stops here.
            if (url == null) {
                return;
            }
            mediaPlayer.setDataSource(url);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // Display, stream type and listeners are set only after setDataSource succeeds, and the
        // asynchronous preparation ends in onPrepared.
        mediaPlayer.setDisplay(surfaceView.getHolder());
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.prepareAsync();
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
        // The view reference and the MediaPlayer stay until release().
    }
}
