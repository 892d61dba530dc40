/*
 * Posted with a delay by reload; when it runs, it starts the manager's current load task.
 */
package com.ralnenix.karaoke.tv.externalstorage;

final class ReloadRunnable implements Runnable{

	final ExternalSongManager manager;
	
	ReloadRunnable(ExternalSongManager manager){
		this.manager = manager;
	}
	
	@Override
	public final void run() {
		manager.loadTask.execute(new Void[0]);
	}

}
