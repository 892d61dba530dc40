/*
 * Plays video into a SurfaceView that it creates and hands to its host on construction. Loading
 * waits for the surface: surfaceCreated calls the host's onReady, which calls load. load resets or
 * creates the MediaPlayer, binds it to the surface holder and prepares asynchronously. When the
 * video size is known, the surface is resized to full screen height with a 4:3 or 3:4 width,
 * centred.
 */
package com.ralnenix.common.play.ugc;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.RelativeLayout;

import com.ralnenix.kalaok.util.DisplayUtils;

/**
 * 播放视频
 */
public final class VideoPlayer extends MediaPlayerBase implements android.media.MediaPlayer.OnVideoSizeChangedListener, SurfaceHolder.Callback {

    SurfaceView surfaceView;

    public VideoPlayer(Context c, PlayerCallback callback) {
        super(c, callback);

        surfaceView = new SurfaceView(c);
        surfaceView.setZOrderOnTop(false);
        surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        surfaceView.getHolder().addCallback(this);

        // The callback must implement SurfaceHost; a non-null callback of another type fails this
        // cast.
        host = (SurfaceHost) callback;
        if (callback != null) {
            ((SurfaceHost) callback).addSurfaceView(surfaceView);
        }
    }

    @Override
    public final void start() {
        super.start();
    }

    @Override
    public final void load(String url) {

        if (player == null) {
            player = new MediaPlayer();
        } else {
            // A reused MediaPlayer needs reset to return to the idle state before setDataSource is
            // allowed.
            player.reset();
        }

        try {
            player.setDataSource(url);
        } catch (Exception e) {
            e.printStackTrace();
            // If the source cannot be set, load stops before preparing, so no onPrepared follows.
            return;
        }

        // The display is bound before prepareAsync so frames render into this surface.
        player.setDisplay(surfaceView.getHolder());

        player.setAudioStreamType(AudioManager.STREAM_MUSIC);

        player.setOnPreparedListener(this);

        player.setOnCompletionListener(this);

        player.setOnVideoSizeChangedListener(this);

        player.prepareAsync();
    }

    @Override
    public final void onVideoSizeChanged(MediaPlayer mp, int width, int height) {

        // Only the orientation is taken from the video. A 1080-high screen gives a width of 1440
        // for landscape (1080*4/3) and 810 otherwise (1080*3/4); equal width and height counts as
        // portrait.
        int resizeHeight = DisplayUtils.getScreenHeight(context);

        // Assumes the host added the surface with RelativeLayout.LayoutParams; any other params
        // type fails this cast.
        RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) surfaceView.getLayoutParams();
        p.addRule(RelativeLayout.CENTER_IN_PARENT);
        p.height = resizeHeight;

        if (width > height) {
            p.width = resizeHeight * 4 / 3;
        } else {
            p.width = resizeHeight * 3 / 4;
        }

        surfaceView.setLayoutParams(p);
    }

    private SurfaceHost host;

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        if (host != null) {
            host.onReady();
        }
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
    }

}
