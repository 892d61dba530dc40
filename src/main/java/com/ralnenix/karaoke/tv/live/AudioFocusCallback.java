/*
 * Receives audio focus loss and gain events from AudioFocusManager's listener.
 */
package com.ralnenix.karaoke.tv.live;

public abstract interface AudioFocusCallback {
	public abstract void onFocusLost();

	public abstract void onFocusGained();
}
