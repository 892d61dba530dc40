/*
 * Moves finished local downloads to external storage for LocalMusicManager, keeping the external
 * records through ProgramDao. It checks the results of relocating and inserting, and skips a song
 * when either returns false. Moved songs are added to the owner's pendingList and removed from the
 * download client. When none moved, the owner's listener is told of the failure.
 */
package com.ralnenix.karaoke.tv.externalstorage;

import android.os.AsyncTask;

import com.ralnenix.kalaok.util.DisplayUtils;
import com.ralnenix.karaoke.tv.download.DownloadServiceClient;
import com.ralnenix.karaoke.tv.mvlib.ProgramModel;

import java.util.ArrayList;

@SuppressWarnings({ "rawtypes", "unchecked" })
final class MoveToExternalTask extends AsyncTask{
	
	final LocalMusicManager owner;
	boolean cancelled = false;

	MoveToExternalTask(LocalMusicManager owner) {
		this.owner=owner;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		ArrayList<ProgramModel> listOnLocal = ((ArrayList<ProgramModel>[]) params)[0];
		ArrayList<ProgramModel> listOnExternal = new ArrayList<ProgramModel>();

		if (DisplayUtils.hasExternalStorage()) {
			LocalMusicManager.createMainDir();
			
			ProgramDao dao = new ProgramDao();
			// Songs already present in the external records are skipped by equality, before any
			// files are touched.
			ArrayList<ProgramModel> songsOnExternalStore = dao
					.queryPrograms();

			if (listOnLocal == null )
				return listOnExternal;
			
			if(listOnLocal.size() == 0)
				return listOnExternal;
			
			for(int i = 0; i < listOnLocal.size(); i++){
					// The copy is relocated so the original, still pointing at local paths, can be
					// passed to removeRecord.
					ProgramModel song = listOnLocal.get(i).copy();
					
					// 判断歌曲是否已经下载至外接存储器上
					if (songsOnExternalStore != null
							&& songsOnExternalStore.contains(listOnLocal.get(i))) {
						continue;
					}

					// 下载完成
					if (song.downloadState == -1 ) {
						// 重定向目录跟移动文件
						boolean redictoryFinished = LocalMusicManager
								.relocateFiles(song);
						// On a failed move or insert the local download entry is kept.
						if (!redictoryFinished) {
							continue;
						}

						// 插入数据库
						boolean insertFinished = ProgramDao.insertProgram(song,
								song.alias, song.tag, song.subtitle, song.lyricPath, song.mvPath);
						if (!insertFinished) {
							continue;
						}

						listOnExternal.add(song);
						//通过downloadmanager删除原始本地数据
						DownloadServiceClient.getInstance(owner.context).removeRecord(listOnLocal.get(i));
					}

			}
		}
		return listOnExternal;
	}

	@Override
	protected final void onPostExecute(Object result) {
		ArrayList<ProgramModel> list = (ArrayList<ProgramModel>)result;
		if(list.size() > 0){
			owner.pendingList.addAll(list);
			DownloadServiceClient.getInstance(owner.context).removeAll(list);
			DisplayUtils.showToast(owner.context, "歌曲移动成功");
		}else{
			// No cause is kept, so an empty list for any reason produces the same failure callback
			// and toasts.
			owner.listener.onFailed();
			DisplayUtils.showToast(owner.context, "歌曲移动失败！");
			DisplayUtils.showToast(owner.context, "外接存储已经存在该歌曲");
		}
	}
}
