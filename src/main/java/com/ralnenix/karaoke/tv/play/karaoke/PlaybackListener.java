/*
 * Callbacks from a playback back end; progress and durations are in milliseconds.
 */
package com.ralnenix.karaoke.tv.play.karaoke;

public interface PlaybackListener {

    void onCompleted();

    void onDurationChanged(int length);

    void onProgress(int millis);

    void onStopped();

    void onPrepared();

    void onVolumeLevel();

}
