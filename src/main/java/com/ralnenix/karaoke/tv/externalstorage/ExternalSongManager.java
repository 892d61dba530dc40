/*
 * A single shared instance keeps the in-memory list of TF card songs and runs the background tasks
 * that load, delete, move and clear them. The tasks and the storage receiver read and write its
 * fields directly. A load or delete request replaces any running task of the same kind and starts
 * the new one 200 ms later through a handler. Mount broadcasts trigger a reload.
 */
package com.ralnenix.karaoke.tv.externalstorage;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

import com.ralnenix.kalaok.util.AppConfig;
import com.ralnenix.kalaok.util.DisplayUtils;
import android.os.AsyncTask;
import com.ralnenix.karaoke.tv.mvlib.ProgramModel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public final class ExternalSongManager {

	static ExternalSongManager instance;
	/**
	 * The handler is created when the class loads, so it posts to the looper of the thread that
	 * first uses the class.
	 */
	static Handler handler = new Handler();
	
	ArrayList songs;
	boolean loaded;
	Context context;
	ExternalSongListener listener;
	ExternalSongDao dao;
	LoadSongsTask loadTask;
	DeleteSongTask deleteTask;
	StorageStateReceiver receiver;
	
	private ExternalSongManager(Context context){
		songs = new ArrayList();
		
		this.context = context;
		if (receiver == null) {
			receiver = new StorageStateReceiver(this);
		}
		// Songs are loaded at construction only if a TF card is present. Otherwise the list stays
		// empty until a mount broadcast calls reload.
		if(DisplayUtils.hasTfCard()){
			reload();
		}
		
		if (receiver != null) {
			IntentFilter filter = new IntentFilter();
			filter.addAction(Intent.ACTION_MEDIA_CHECKING);
			filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
			filter.addAction(Intent.ACTION_MEDIA_EJECT);
			filter.addAction(Intent.ACTION_MEDIA_REMOVED);
			// Media broadcasts carry a file URI, so without this data scheme the filter would
			// match none of them.
			filter.addDataScheme("file");
			this.context.registerReceiver(receiver, filter);
		}
	}
	
	public static ExternalSongManager getInstance(Context context){
		if(instance == null){
			// Only the application context is kept, so the singleton does not hold onto an
			// activity.
			instance = new ExternalSongManager(context.getApplicationContext());
		}
		
		return instance;
	}
	
	static boolean copyFile(File srcFile, File desFile) {
		try {
			if (srcFile == null || !srcFile.exists())
				return false;

			// An existing destination file is deleted first. The copy then reads the source in 1
			// MiB chunks and returns false on a missing source or any exception.
			if (desFile.exists()) {
				desFile.delete();
			}
			int byteread = 0;
			FileInputStream inStream = new FileInputStream(srcFile);
			OutputStream fs = new FileOutputStream(desFile);
			byte[] buffer = new byte[1048576];

			while ((byteread = inStream.read(buffer)) != -1) {
				fs.write(buffer, 0, byteread);
			}

			fs.flush();
			fs.close();
			inStream.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	// 把歌曲文件从本地目录移到TF卡目录，并把大小换算成MB
	static void relocateFiles(ProgramModel song) {
		try {
			song.mvSize = 0;
			// Each path has its local song directory replaced by the external one. The field is
			// updated even when the file is missing or the copy failed, so later reads use the new
			// location.
			String sd = AppConfig.getExternalSongDir();
			if (song.alias != null) {
				String targetPath = song.alias.replace(
						AppConfig.LOCAL_SONG_DIR, sd);
				File originDir = new File(song.alias);
				File targetDir = new File(targetPath);
				if (originDir.exists()) {
					// Sizes are summed in bytes before conversion. For example, 6291456 + 2097152
					// = 8388608 bytes becomes 8 after the two divisions below.
					song.mvSize += originDir.length();
					// The source is deleted only when copyFile returned true.
					if (copyFile(originDir, targetDir))
						originDir.delete();
				}
				song.alias = targetPath;
			}
			if (song.tag != null) {
				String targetPath = song.tag.replace(
						AppConfig.LOCAL_SONG_DIR, sd);
				File originDir = new File(song.tag);
				File targetDir = new File(targetPath);
				if (originDir.exists()) {
					song.mvSize += originDir.length();
					if (copyFile(originDir, targetDir))
						originDir.delete();
				}
				song.tag = targetPath;
			}
			if (song.subtitle != null) {
				String targetPath = song.subtitle.replace(
						AppConfig.LOCAL_SONG_DIR, sd);
				File originDir = new File(song.subtitle);
				File targetDir = new File(targetPath);
				if (originDir.exists()) {
					song.mvSize += originDir.length();
					if (copyFile(originDir, targetDir))
						originDir.delete();
				}
				song.subtitle = targetPath;
			}
			if (song.lyricPath != null) {
				String targetPath = song.lyricPath.replace(
						AppConfig.LOCAL_SONG_DIR, sd);
				File originDir = new File(song.lyricPath);
				File targetDir = new File(targetPath);
				if (originDir.exists()) {
					song.mvSize += originDir.length();
					if (copyFile(originDir, targetDir))
						originDir.delete();
				}
				song.lyricPath = targetPath;
			}
			if (song.mvPath != null) {
				String targetPath = song.mvPath.replace(
						AppConfig.LOCAL_SONG_DIR, sd);
				File originDir = new File(song.mvPath);
				File targetDir = new File(targetPath);
				if (originDir.exists()) {
					song.mvSize += originDir.length();
					if (copyFile(originDir, targetDir))
						originDir.delete();
				}
				song.mvPath = targetPath;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		song.mvSize = song.mvSize / 1024 / 1024;
		song.storageType = 2;
	}

	static void prepareSongDir() {
		File rootDir = new File(AppConfig.getExternalSongDir());
		// A plain file sitting at the directory path is removed so that mkdirs can create the
		// directory.
		if (rootDir.exists() && !rootDir.isDirectory()) {
			rootDir.delete();
		}
		if (!rootDir.exists()) {
			rootDir.mkdirs();
		}
	}

	public final void reload(){
		// A running load is cancelled and reported through the listener before a new task replaces
		// it.
		if(loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING){
			loadTask.cancelLoad();
			
			if(listener != null){
				listener.showError("歌曲删除失败！");
			}
		}
		
		loadTask = null;
		loadTask = new LoadSongsTask(this);
		// ReloadRunnable reads loadTask when it fires, so it executes the task assigned here, or a
		// newer one if reload ran again within 200 ms.
		handler.postDelayed(new ReloadRunnable(this), 200);
	}
	
	public final void deleteSong(ProgramModel program){
		if(deleteTask != null && deleteTask.getStatus() == AsyncTask.Status.RUNNING){
			deleteTask.cancelTask();
			
			if(listener != null){
				listener.showError("歌曲删除失败！");
			}
		}
		
		deleteTask = null;
		deleteTask = new DeleteSongTask(this);
		// Follows the same replace-then-post pattern as reload: the runnable captures the song,
		// and the task is read from the field.
		handler.postDelayed(new DeleteSongRunnable(this, program), 200);
	}
	
	public final void setListener(ExternalSongListener listener){
		this.listener = listener;
	}
	
	public final void setSongs(ArrayList songs){
		this.songs = songs;
	}
	
	public final ArrayList getSongs(){
		return songs;
	}
	
	public final void moveSongs(ArrayList songs){
		new MoveSongsTask(this).execute(new ArrayList[]{ songs });
	}
	
	public final void clearAll(){
		new ClearAllTask(this).execute(new Void[0]);
	}
}
