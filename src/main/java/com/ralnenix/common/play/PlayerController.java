/*
 * Template for players: the public final methods call a protected onX hook and notify the listener
 * only when that hook returns true, and subclasses override the hooks to drive a real player. load
 * always calls onStop first, stores the new item, calls onLoad and then reports onMediaChanged
 * whatever onLoad returns. Because it calls onStop directly, onStopped is not fired. seek ignores
 * the hook's result and fires no callback.
 */
package com.ralnenix.common.play;

public class PlayerController {
	protected PlaybackListener listener;
	public MediaItem mediaItem;
	protected boolean ready;

	public final void setListener(PlaybackListener listener) {
		this.listener = listener;
	}

	public final void setMediaItem(MediaItem mediaItem) {
		this.mediaItem = mediaItem;
	}

	public final void setReady(boolean ready) {
		this.ready = ready;
	}

	public final void seek(int newposition) {
		onSeek(newposition);
	}

	public final void load(MediaItem source) {
		onStop();
		mediaItem = source;
		onLoad(source);
		if (listener != null) {
			listener.onMediaChanged(source);
		}
	}

	protected boolean onSeek(int newposition) {
		return true;
	}

	protected boolean onLoad(MediaItem mediaSource) {
		this.mediaItem = mediaSource;
		return true;
	}

	protected boolean onStop() {
		return true;
	}

	protected boolean onPause() {
		return true;
	}

	public final void pause() {
		if (onPause()) {
			if (listener != null) {
				listener.onPaused();
			}
		}
	}

	protected boolean onResume() {
		return true;
	}

	public final void resume() {
		if (onResume()) {
			if (listener != null) {
				listener.onResumed();
			}
		}
	}

	public final void stop() {
		if (onStop()) {
			if (listener != null) {
				listener.onStopped();
			}
		}
	}
}
