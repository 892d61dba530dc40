/*
 * Binder that hands the in-process DownloadService to a bound client through getService.
 */
package com.ralnenix.karaoke.tv.download;

import android.os.Binder;

public final class DownloadBinder extends Binder {
	final DownloadService service;

	public DownloadBinder(DownloadService service) {
		this.service = service;

	}

	public final DownloadService getService() {

		return service;
	}

}
