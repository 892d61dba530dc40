/*
 * Saves the updated file paths of the first model passed in, then stops the service's download
 * manager and starts the next pending program. Only the first element of the params array is
 * written.
 */
package com.ralnenix.karaoke.tv.download;

import com.ralnenix.kalaok.util.BaseAsyncTask;
import com.ralnenix.karaoke.tv.mvlib.ProgramModel;

import java.util.ArrayList;

final class AddTask extends BaseAsyncTask {
	final DownloadService service;

	private AddTask(DownloadService service) {

		this.service = service;
	}

	AddTask(DownloadService service, byte marker) {
		this(service);
	}

	@Override
	protected final Object doInBackground(Object params[]) {
		ProgramModel models[] = (ProgramModel[]) params;
		service.audioDao.updatePaths(models[0]);
		return null;
	}

	@Override
	protected final void onPostExecute(Object result) {
		ArrayList list = (ArrayList) result;

		super.onPostExecute(list);

		service.downloadManager.stop();
		service.startNextPending();
	}

}
