/*
 * Moves finished downloads from local storage to the TF card in the background. Each song is
 * copied, its files relocated, a row inserted and its download record removed. On completion, the
 * moved songs are appended to the manager's list and dropped from the download client; if none
 * moved, failure toasts are shown.
 */
package com.ralnenix.karaoke.tv.externalstorage;

import com.ralnenix.kalaok.util.BaseAsyncTask;
import com.ralnenix.kalaok.util.DisplayUtils;
import com.ralnenix.karaoke.tv.download.DownloadServiceClient;
import com.ralnenix.karaoke.tv.mvlib.ProgramModel;

import java.util.ArrayList;

final class MoveSongsTask extends BaseAsyncTask{
	final ExternalSongManager manager;
	boolean cancelled = false;
	ProgramModel currentSong = null;
	
	MoveSongsTask(ExternalSongManager manager){
		this.manager = manager;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		ArrayList<ProgramModel> listOnLocal = ((ArrayList<ProgramModel>[]) params)[0];
		ArrayList<ProgramModel> listOnExternal = new ArrayList<ProgramModel>();
		
		if (DisplayUtils.hasTfCard()) {
			ExternalSongManager.prepareSongDir();
			
			ExternalSongDao dao = new ExternalSongDao();
			// Existing external rows are loaded once up front. The duplicate check below relies on
			// ProgramModel equality.
			ArrayList<ProgramModel> songsOnExternalStore = dao.loadSongs();

			if (listOnLocal == null )
				return listOnExternal;
			
			if(listOnLocal.size() == 0)
				return listOnExternal;
			
			for(int i = 0; i < listOnLocal.size(); i++){
					currentSong = listOnLocal.get(i);
					// The work is done on a copy, so relocateFiles rewrites paths without touching
					// the local model. That model is still needed to remove its download record.
					ProgramModel song = listOnLocal.get(i).copy();
					
					// 判断歌曲是否已经下载至外接存储器上
					if (songsOnExternalStore != null
							&& songsOnExternalStore.contains(listOnLocal.get(i))) {
						continue;
					}

					// 下载完成
					if (song.downloadState == -1 ) {
						
						// 重定向目录跟移动文件
						ExternalSongManager.relocateFiles(song);
						
						// 插入数据库
						dao.insertSong(song,
								song.alias, song.tag, song.subtitle, song.lyricPath, song.mvPath);

						listOnExternal.add(song);
						
						//通过downloadmanager删除原始本地数据
						DownloadServiceClient.getInstance(manager.context).removeRecord(listOnLocal.get(i));
					}
			}
		}
		
		return listOnExternal;
	}

	@Override
	protected final void onPostExecute(Object result) {
		ArrayList<ProgramModel> list = (ArrayList<ProgramModel>)result;
		// An empty result gives the same failure toasts whatever the cause: no card, no input,
		// only duplicates or no finished downloads.
		if(list.size() > 0){
			manager.songs.addAll(list);
			DownloadServiceClient.getInstance(manager.context).removeAll(list);
			DisplayUtils.showToast(manager.context, "歌曲移动成功!");
		}else{
			manager.listener.hideLoading();
			DisplayUtils.showToast(manager.context, "歌曲移动失败！");
			DisplayUtils.showToast(manager.context, "TF卡已经存在该歌曲");
		}
	}

}
