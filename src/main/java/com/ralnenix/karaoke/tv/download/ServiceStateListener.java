package com.ralnenix.karaoke.tv.download;

/**
 * Receives lifecycle events that DownloadManager2 forwards to each listener.
 */
public interface ServiceStateListener {
	void onResume();

	void onPause2();

	void onStop();
}
