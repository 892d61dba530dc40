/*
 * Keeps one process-wide holder of music audio focus. resume asks for AUDIOFOCUS_GAIN once and
 * records whether it was granted, and pause gives focus back and clears that record. A permanent
 * loss reported by the system also clears it, so the next resume asks again. onResume and onPause
 * only forward, for callers wired to lifecycle names.
 */
package com.ralnenix.kalaok.util;

import android.content.Context;
import android.media.AudioManager;

/**
 * 播放页前后台切换时的全局播放管理：播放页(K歌、作品、UGC)在前台时占用音乐音频焦点，
 * 让其他应用的声音暂停；离开时交还焦点。
 */
public class PlaybackManager implements AudioManager.OnAudioFocusChangeListener {

    private static PlaybackManager instance;

    private final AudioManager audioManager;
    /**
     * True only while focus is held from a granted request; it stops duplicate requests and
     * abandons.
     */
    private boolean resumed;

    private PlaybackManager(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public static synchronized PlaybackManager getInstance(Context context) {
        if (instance == null) {
            // Uses the application context so the singleton keeps no activity alive.
            instance = new PlaybackManager(context.getApplicationContext());
        }
        return instance;
    }

    /** 播放页进入前台 */
    public void resume() {
        if (!resumed && audioManager != null) {
            resumed = audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
        }
    }

    /** 播放页离开前台 */
    public void pause() {
        if (resumed && audioManager != null) {
            audioManager.abandonAudioFocus(this);
        }
        resumed = false;
    }

    public void onResume() {
        resume();
    }

    public void onPause() {
        pause();
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // Transient losses leave resumed set, so no new request follows them; only a permanent
        // loss lets the next resume request again.
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
            resumed = false;
        }
    }
}
