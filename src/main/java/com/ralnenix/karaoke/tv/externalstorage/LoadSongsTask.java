/*
 * Loads the stored songs from the database off the main thread and installs them as the manager's
 * list. The listener's loading state is shown before the query and hidden afterwards.
 */
package com.ralnenix.karaoke.tv.externalstorage;

import com.ralnenix.kalaok.util.BaseAsyncTask;
import com.ralnenix.kalaok.util.DisplayUtils;

import java.util.ArrayList;

final class LoadSongsTask extends BaseAsyncTask{
	
	final ExternalSongManager manager;
	boolean cancelled = false;

	LoadSongsTask(ExternalSongManager manager){
		this.manager = manager;
	}
	
	@Override
	protected final Object doInBackground(Object[] params) {
		if(manager.dao == null){
			manager.dao = new ExternalSongDao();
		}
		return manager.dao.loadSongs();
	}

	@Override
	protected final void onPreExecute() {
		if(manager.listener != null){
			manager.listener.onLoadStart();
		}
	}

	@Override
	protected final void onPostExecute(Object result) {
		ArrayList list = (ArrayList)result;
		if(manager.songs != null && manager.songs.size() < 0){
			manager.songs.clear();
			manager.songs = null;
		}
		// The result replaces the list even when it is empty, so a reload with no rows leaves an
		// empty list without calling refreshList.
		manager.songs = list;
		
		if(manager.songs != null && manager.songs.size() > 0){
			manager.listener.hideLoading();
			manager.setSongs(manager.songs);
			// loaded is set only when at least one song came back.
			manager.loaded = true;
			manager.listener.refreshList();
			
			DisplayUtils.showToast(manager.context, "加载TF卡歌曲成功。。。");
		}else{
			manager.listener.hideLoading();
		}
	}
	
	public final void cancelLoad(){
		cancelled = true;
		cancel(true);
	}
}
