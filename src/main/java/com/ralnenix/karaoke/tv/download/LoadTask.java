/*
 * Reloads the service's download list from the database, splits and queues it, marks the returned
 * entries as stopped, and then tells the service the load finished.
 */
package com.ralnenix.karaoke.tv.download;

import com.ralnenix.kalaok.util.BaseAsyncTask;

import java.util.ArrayList;

final class LoadTask extends BaseAsyncTask {

	final DownloadService service;

	LoadTask(DownloadService service) {
		this.service = service;
	}

	@Override
	protected final Object doInBackground(Object[] params) {

		if (service.downloadedList != null && service.downloadedList.size() > 0) {
			service.downloadedList.clear();
			service.downloadedList = null;
		}
		service.downloadedList = service.audioDao.createOriginalTable();

		// markStopped writes to the database the list that splitAndQueue returns.
		ArrayList pendingList = service.splitAndQueue(service.downloadedList);

		service.audioDao.markStopped(pendingList);

		return service.downloadedList;
	}

	@Override
	protected final void onPostExecute(Object result) {

		service.notifyOnLoaded();

	}

}
