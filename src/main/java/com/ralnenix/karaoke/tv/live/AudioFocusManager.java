/*
 * Process-wide holder for one audio focus request on the music stream. requestAudioFocus asks the
 * system for permanent focus with a shared AudioFocusListener, which passes later changes to
 * whatever callback was set. abandonAudioFocus reuses the AudioManager that requestAudioFocus
 * fetched, so it must come after at least one request.
 */
package com.ralnenix.karaoke.tv.live;

import android.content.Context;
import android.media.AudioManager;

public final class AudioFocusManager {
	AudioFocusCallback callback;
	private static AudioFocusManager instance = null;
	private AudioManager audioManager;
	private AudioManager.OnAudioFocusChangeListener focusListener;
	private Context context;

	private AudioFocusManager(Context context) {
		this.focusListener = new AudioFocusListener(this);
		this.context = context;
	}

	/**
	 * The context from the first call is kept; contexts passed in later calls are ignored.
	 */
	public static AudioFocusManager getInstance(Context context) {
		if (instance == null) {
			instance = new AudioFocusManager(context);
		}
		return instance;
	}

	public final AudioFocusManager requestAudioFocus() {
		this.audioManager = ((AudioManager) this.context
				.getSystemService(Context.AUDIO_SERVICE));
		this.audioManager.requestAudioFocus(this.focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
		return instance;
	}

	public final void setCallback(AudioFocusCallback callback) {
		this.callback = callback;
	}

	public final void abandonAudioFocus() {
		this.audioManager.abandonAudioFocus(focusListener);
	}
}
