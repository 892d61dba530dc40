/*
 * Turns platform audio focus changes into AudioFocusCallback calls for the manager that created
 * it. It holds no state of its own and reads the manager's current callback on every event. It
 * does nothing while that callback is null, so a callback set later still takes effect.
 */
package com.ralnenix.karaoke.tv.live;

import android.media.AudioManager;

final class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
	final AudioFocusManager owner;

	AudioFocusListener(AudioFocusManager manager) {
		owner = manager;
	}

	@Override
	public final void onAudioFocusChange(int focusChange) {
		// Transient and permanent loss both report onFocusLost; ducking is ignored.
		if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
			if (owner.callback != null) {
				owner.callback.onFocusLost();
			}
		} else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
			if (owner.callback != null) {
				owner.callback.onFocusLost();
			}
		} else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
		} else if ((focusChange == AudioManager.AUDIOFOCUS_GAIN) && (owner.callback != null)) {
			owner.callback.onFocusGained();
		}
	}
}
