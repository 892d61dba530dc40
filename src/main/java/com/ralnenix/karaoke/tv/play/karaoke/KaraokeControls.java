/*
 * Playback, recording, song, vocal track and menu actions that the play fragment implements.
 */
package com.ralnenix.karaoke.tv.play.karaoke;

/**
 * 播放控制接口
 */
public interface KaraokeControls {
    void togglePlayback();
    void toggleRecord();
    void nextSong();
    void switchVocalTrack();
    void showSongMenu();
}
