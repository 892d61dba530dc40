package com.ralnenix.karaoke.tv.download;

/**
 * Receives lifecycle events that DownloadServiceClient forwards to each listener.
 */
public interface ServiceStateListener {
	// a song was added to the downloads
	void onDownloadStateChanged();

	// states or progress changed
	void onDownloadsUpdated();

	// songs were removed, or the list was loaded
	void onDownloadProgressChanged();
}
