package com.ralnenix.karaoke.tv.live;

import android.media.AudioManager;

final class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
	final AudioFocusManager owner;

	AudioFocusListener(AudioFocusManager manager) {
		owner = manager;
	}

	@Override
	public final void onAudioFocusChange(int focusChange) {
		// Transient loss (-2) and permanent loss (-1) both report onFocusLost; ducking (-3) is
		// ignored.
		if (focusChange == -2) {
			if (owner.callback != null) {
				owner.callback.onFocusLost();
			}
		} else if (focusChange == -1) {
			if (owner.callback != null) {
				owner.callback.onFocusLost();
			}
		} else if (focusChange == -3) {
		} else if ((focusChange == 1) && (owner.callback != null)) {
			owner.callback.onFocusGained();
		}
	}
}
