/*
 * Plays karaoke audio at a fixed 44100 Hz through an AudioTrack that AudioTrackWriter creates and
 * feeds on its own thread. setSource or setSources builds the AacPlayer loader, and start sets up
 * SoundTouch and launches the writer, which reads the fields this class keeps (playing, accompany,
 * pitch, volume). The track's periodic callbacks come back to onPeriodicNotification, which turns
 * frames into milliseconds for the listener and reports completion near the end.
 */
package com.ralnenix.karaoke.tv.play.karaoke;

import android.content.Context;
import android.media.AudioTrack;

import com.ralnenix.libs.SoundTouch;

public final class AudioTrackPlayer extends PlaybackController implements
        AudioTrack.OnPlaybackPositionUpdateListener, PlaybackSeeker {

    Runnable writer = new AudioTrackWriter(this);

    protected AacPlayer loader;
    protected Context context;
    protected AudioTrack track;
    protected int totalLength;
    /**
     * Frames played, advanced by 50 per position notification; the writer resets it to 0 when it
     * creates the track.
     */
    protected int elapsed;
    protected int soundTouchId;
    protected boolean playing;

    protected int position;
    protected boolean paused = false;
    protected int volume;
    protected boolean accompany = false;
    protected int pitch = 0;

    public AudioTrackPlayer(Context context, PlaybackListener listener) {
        super(listener);
        this.context = context;
    }

    private void openSources(String mainFile, String subFile) {
        this.loader = new AacPlayer(context, mainFile, subFile, 44100, this);
    }

    @Override
    public final void startRecording() {
    }

    @Override
    public final void start() {
        this.playing = true;

        this.soundTouchId = SoundTouch.init(this.context, 44100, 2, this.pitch);
        new Thread(this.writer).start();
    }

    @Override
    public final void pause() {
        // The track is created by the writer thread, so pause and resume depend on that thread
        // having run after start.
        this.track.pause();
        this.paused = true;
    }

    @Override
    public final void setPitch(int pitch) {
        this.pitch = pitch;
        SoundTouch.setPitch(this.soundTouchId, pitch);
    }

    @Override
    public final void setSource(String file) {
        this.openSources(file, null);
    }

    @Override
    public final void setSources(String mainFile, String subFile) {
        this.openSources(mainFile, subFile);
    }

    @Override
    public final void setAccompany(boolean mute) {
        this.accompany = mute;
    }

    @Override
    public final void stop() {
        this.playing = false;
        if (this.loader != null) {
            this.loader.stop();
        }
    }

    @Override
    public final void setVolume(int volume) {
    }

    @Override
    public final void setMicVolume(int volume) {
        this.volume = volume;
        if (this.track != null) {
            // Maps a 0–100 volume to a gain of 0.0–1.0 on both channels; 75 becomes 0.75.
            float vol = (float) volume / 100f;
            this.track.setStereoVolume(vol, vol);
        }
    }

    @Override
    public final void resume() {
        this.track.play();
        this.paused = false;
    }

    @Override
    public final void setLength(int totalBytes) {
        // Four bytes per stereo 16-bit frame, so totalLength counts frames.
        this.totalLength = totalBytes / 4;
    }

    @Override
    public final void seekBytes(int length) {
        // Bytes to milliseconds at 44100 Hz: 176400 bytes give 176400*10/4/441 = 1000 ms.
        target.onDurationChanged((length * 10) / 2 / 2 / 441);
        this.totalLength = (length / 4);
        target.onPrepared();
    }

    @Override
    public final int getPosition() {
        return this.position;
    }

    @Override
    public final void stopSeeking() {
        target.onStopped();
    }

    @Override
    public final void onMarkerReached(AudioTrack track) {
    }

    @Override
    public final void onPeriodicNotification(AudioTrack track) {
        this.elapsed += 50;
        // elapsed*10/441 divides frames by 44.1, giving milliseconds; 4410 frames give 100 ms.
        position = (elapsed * 10) / 441;

        if (playing && target != null) {
            // 22050 frames is half a second at 44100 Hz, so completion is reported once playback
            // is within that of the end.
            if (elapsed >= totalLength - 22050) {
                target.onCompleted();
            }

            target.onProgress(position);
        }
    }

}
