/*
 * Writes a program's new state to the database through the service's audio DAO.
 */
package com.ralnenix.karaoke.tv.download;

import com.ralnenix.kalaok.util.BaseAsyncTask;
import com.ralnenix.karaoke.tv.mvlib.ProgramModel;

final class DeleteTask extends BaseAsyncTask {

	final DownloadService service;

	private DeleteTask(DownloadService service) {

		this.service = service;
	}

	DeleteTask(DownloadService service, byte marker) {
		this(service);
	}

	/**
	 * Updates only the state of the first model. Any exception is logged and swallowed, and the
	 * result is null in every case, so onPostExecute passes null on to the base class.
	 */
	private ProgramModel deleteProgram(ProgramModel programModel[]) {

		try {
			service.audioDao.updateStateOnly(programModel[0]);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	@Override
	protected final Object doInBackground(Object[] params) {

		return deleteProgram((ProgramModel[]) params);
	}

	@Override
	protected final void onPostExecute(Object result) {
		ProgramModel model = (ProgramModel) result;

		super.onPostExecute(model);

	}

}
