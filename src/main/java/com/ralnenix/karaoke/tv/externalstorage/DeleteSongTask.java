/*
 * Deletes one song's files and row in the background. It then drops the song from the manager's
 * list, refreshes the listener and shows a success toast.
 */
package com.ralnenix.karaoke.tv.externalstorage;

import com.ralnenix.kalaok.util.BaseAsyncTask;
import com.ralnenix.kalaok.util.DisplayUtils;
import com.ralnenix.karaoke.tv.mvlib.ProgramModel;

final class DeleteSongTask extends BaseAsyncTask{

	final ExternalSongManager manager;
	ProgramModel song;
	
	DeleteSongTask(ExternalSongManager manager){
		this.manager = manager;
	}
	
	@Override
	protected final void onPreExecute() {
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		// The song is stored in a field so that onPostExecute, which gets no params, knows which
		// entry to remove.
		song = ((ProgramModel[])params)[0];
		if(manager.dao == null){
			manager.dao = new ExternalSongDao();
		}
		manager.dao.deleteSong(song);
		return null;
	}

	@Override
	protected final void onPostExecute(Object result) {
		if(manager.songs != null && manager.songs.size() > 0){
			// Matching uses equals, so a song that is not in the list leaves the list unchanged
			// but still triggers a refresh.
			if(manager.songs.contains(song)){
				manager.songs.remove(song);
				manager.setSongs(manager.songs);
			}
		}
		manager.listener.refreshList();
		DisplayUtils.showToast(manager.context, "歌曲删除成功！");
	}
	
	public final void cancelTask(){
		cancel(true);
	}
}
