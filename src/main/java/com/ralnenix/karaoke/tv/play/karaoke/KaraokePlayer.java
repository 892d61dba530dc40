/*
 * Abstract karaoke player that ties an audio back end, chosen by the subclass in setupPlayer, to
 * an optional VideoPlayer for the song's video. onLoad creates both for a new item. Playback
 * starts in resumeIfReady once the audio side has called onPrepared and the video side
 * onPlayerPrepared, whichever comes second, or on onPrepared alone when the item has no video or
 * no media. Callbacks from both sides go to the PlayerViewCallback, and onStop tears everything
 * down and clears the readiness flags, so the next item waits again.
 */
package com.ralnenix.karaoke.tv.play.karaoke;

import android.content.Context;
import android.view.SurfaceView;

import com.ralnenix.common.play.MediaItem;
import com.ralnenix.common.play.PlayerController;
import com.ralnenix.common.play.model.KaraokeItem;
import com.ralnenix.karaoke.tv.mvlib.ProgramModel;

public abstract class KaraokePlayer extends PlayerController implements PlaybackListener, VideoPlayerListener {

    protected PlaybackController playerImpl;
    protected VideoPlayer feeder;
    protected boolean recording;
    protected boolean accompany;
    protected int pitch;
    protected PlayerViewCallback viewCallback;
    protected Context context;

    public KaraokePlayer(Context context) {
        super();
        this.context = context;
    }

    public KaraokeItem item;
    /**
     * Set by onPrepared from the audio back end; paired with playerPrepared for the start
     * handshake.
     */
    private boolean sourceReady;
    private boolean playerPrepared;

    private void resumeIfReady() {
        if (this.feeder != null) {
            this.feeder.start();
            // startRecordOffset is scaled by 1000 and truncated, so 12.5 seeks to 12500.
            this.feeder.seekTo((int) (((ProgramModel) item.payload).startRecordOffset * 1000f));
        }

        if (this.playerImpl != null) {
            this.playerImpl.start();
            // Reapplies the stored accompany choice, since setAccompany may have run before this
            // back end existed or started.
            this.playerImpl.setAccompany(this.accompany);
        }

        // The base controller's ready flag decides whether recording starts right away.
        if (super.ready) {
            this.startPlayback();
        }
    }

    @Override
    public final void onPrepared() {
        this.sourceReady = true;

        // A song without video, or without media, has nothing else to wait for, so audio readiness
        // alone starts it.
        if (((this.playerPrepared)) || item.noVideo || item.noMedia) {
            this.resumeIfReady();
        }
    }

    @Override
    public final void onProgress(int elapsed) {
        if (this.viewCallback != null)
            this.viewCallback.onProgress(elapsed);
    }

    @Override
    public final void onSurfaceReady(SurfaceView surfaceView) {
        if (this.viewCallback != null)
            this.viewCallback.addPlayerView(surfaceView);
    }

    public final void setViewCallback(PlayerViewCallback viewCallback) {
        super.setListener(viewCallback);
        this.viewCallback = viewCallback;
    }

    @Override
    public final void onCompleted() {
        // Stops before notifying the view, so the view's completion handling sees a stopped
        // player.
        this.stop();

        if (this.viewCallback != null)
            this.viewCallback.onCompleted();
    }

    @Override
    public final void onDurationChanged(int totalmillis) {
        if (this.viewCallback != null)
            this.viewCallback.onDurationChanged(totalmillis);
    }

    public final void setAccompany(boolean accompany) {
        this.accompany = accompany;

        if (this.playerImpl != null) {
            this.playerImpl.setAccompany(accompany);
        }
    }

    @Override
    public final void onStopped() {
        if (this.viewCallback != null)
            this.viewCallback.onStopped();
    }

    public final void setVolume(int volume) {
        // playerImpl exists only between onLoad and onStop, so volume calls are valid only in that
        // span.
        this.playerImpl.setVolume(volume);
    }

    @Override
    protected final boolean onLoad(MediaItem mediaItem) {
        super.onLoad(mediaItem);
        this.item = (KaraokeItem) mediaItem;
        // The subclass must assign playerImpl here; setTarget routes its callbacks to this player.
        setupPlayer();
        this.playerImpl.setTarget(this);

        // Preloaded items and items without media get no sources and no video player.
        if (!item.preloaded && !item.noMedia) {
            if (item.singleTrack) {
                this.playerImpl.setSource(this.item.audioUrl);
            } else {
                this.playerImpl.setSources(this.item.audioUrl, this.item.accompanyUrl);
            }
            if (!item.noVideo) {
                this.feeder = new VideoPlayer(context, this);
                this.feeder.setUrl((this.item).videoUrl);
            }
        }
        return true;
    }

    protected abstract void setupPlayer();

    public final void setMicVolume(int volume) {
        this.playerImpl.setMicVolume(volume);
    }

    public final boolean isRecording() {
        return recording;
    }

    @Override
    protected final boolean onStop() {
        if (this.playerImpl != null) {
            this.playerImpl.stop();
            this.playerImpl = null;
        }

        if (this.feeder != null) {
            this.feeder.release();

            if (this.viewCallback != null)
                this.viewCallback.removePlayerView(this.feeder.getSurfaceView());

            this.feeder = null;
        }

        this.playerPrepared = false;
        this.sourceReady = false;

        // A load that reached startPlayback leaves recording set; clearing it asks the view to
        // check the recorded time.
        if (this.recording) {
            this.recording = false;

            if (this.viewCallback != null)
                this.viewCallback.checkRecordTime();
        }

        return super.onStop();
    }

    public final void setPitch(int pitch) {
        this.pitch = pitch;

        if (this.playerImpl != null) {
            this.playerImpl.setPitch(pitch);
        }
    }

    @Override
    public final void onPlayerPrepared() {
        this.playerPrepared = true;

        if (this.sourceReady) {
            this.resumeIfReady();
        }
    }

    @Override
    protected final boolean onPause() {

        if (this.playerImpl != null) {
            this.playerImpl.pause();
        }

        if (this.feeder != null) {
            this.feeder.pause();
        }

        return super.onPause();
    }

    @Override
    protected final boolean onResume() {

        if (this.feeder != null) {
            this.feeder.resume();
        }

        if (this.playerImpl != null) {
            this.playerImpl.resume();
        }

        return super.onResume();
    }

    @Override
    public final void onVolumeLevel() {
    }

    public final boolean isAccompany() {

        return this.accompany;
    }

    public final void startPlayback() {
        this.recording = true;
        this.playerImpl.startRecording();

        if (this.viewCallback != null) {
            this.viewCallback.onPlaybackStarted();

            // The back end's position at recording start is stored on the item, and only when a
            // view callback exists.
            this.item.startPosition = this.playerImpl.getPosition();
        }
    }

}
