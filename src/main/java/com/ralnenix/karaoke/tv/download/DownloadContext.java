/*
 * Paged data loader that keeps a reference to its DownloadManager and exposes a mutable status
 * code.
 */
package com.ralnenix.karaoke.tv.download;

import android.content.Context;

import com.ralnenix.kalaok.pivot.PagedDataLoader;

public final class DownloadContext extends PagedDataLoader {
	final DownloadManager owner;
	public int status;

	public DownloadContext(DownloadManager downloadManager, Context context) {
		super(context);
		owner = downloadManager;
	}
}
