/*
 * Deletes each song in the manager's list, both its files and its database row, on a background
 * thread. Afterwards, on the main thread, it empties that list and asks the listener to redraw.
 */
package com.ralnenix.karaoke.tv.externalstorage;

import com.ralnenix.kalaok.util.BaseAsyncTask;
import com.ralnenix.karaoke.tv.mvlib.ProgramModel;

public final class ClearAllTask extends BaseAsyncTask {

	final ExternalSongManager manager;

	public ClearAllTask(ExternalSongManager externalSongManager) {
		manager = externalSongManager;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		// The DAO is created lazily and shared through the manager. Its methods are static, so the
		// instance is only a handle.
		if (manager.dao == null)
			manager.dao = new ExternalSongDao();

		if (manager.songs != null && manager.songs.size() > 0) {
			for (int i = 0; i < manager.songs.size(); i++) {
				manager.dao.deleteSong((ProgramModel) manager.songs.get(i));
			}
		}

		return null;
	}

	@Override
	protected final void onPostExecute(Object result) {
		super.onPostExecute((Void) result);

		// The list is cleared even when no row was deleted, for example when the database
		// connection is null.
		if (manager.songs != null) {
			manager.songs.clear();
		}

		if (manager.listener != null) {
			manager.listener.refreshList();
		}
	}

}
