/*
 * The manager posts this with a delay. When it runs, it executes whichever delete task the manager
 * holds at that moment, for the song captured here.
 */
package com.ralnenix.karaoke.tv.externalstorage;

import com.ralnenix.karaoke.tv.mvlib.ProgramModel;

final class DeleteSongRunnable implements Runnable{
	final ExternalSongManager manager;
	final ProgramModel song;
	
	DeleteSongRunnable(ExternalSongManager manager, ProgramModel song){
		this.manager = manager;
		this.song = song;
	}
	
	@Override
	public final void run() {
		manager.deleteTask.execute(new ProgramModel[]{song});
	}
}
