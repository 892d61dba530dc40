/*
 * Deletes each given program and its files through the audio DAO. It then drops them from the
 * service's program and download lists and calls onStop on the service listener.
 */
package com.ralnenix.karaoke.tv.download;

import com.ralnenix.kalaok.util.BaseAsyncTask;
import com.ralnenix.karaoke.tv.mvlib.ProgramModel;

import java.util.ArrayList;

final class RemoveTask extends BaseAsyncTask {

	final DownloadService service;

	RemoveTask(DownloadService service) {

		this.service = service;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		ArrayList programs = ((ArrayList[]) params)[0];
		if (programs != null && programs.size() > 0) {
			for (int i = 0; i < programs.size(); i++) {
				service.audioDao.deleteWithFiles((ProgramModel) programs.get(i));

			}
		}

		// The same list is returned, so onPostExecute removes exactly the deleted entries from
		// both in-memory lists.
		return programs;
	}

	@Override
	protected final void onPostExecute(Object result) {

		ArrayList list = (ArrayList) result;
		super.onPostExecute(list);
		
		service.programList.removeAll(list);
		service.downloadedList.removeAll(list);

		service.listener.onStop();

	}

}
