/*
 * Runnable that reports player progress and reposts itself every 100 ms while the player's state
 * is 1.
 */
package com.ralnenix.common.play;

final class ProgressTicker implements Runnable {
	
	ProgressTicker(VideoPlayer p){
		player = p;
	}
	
	final VideoPlayer player;

	@Override
	public final void run() {
		player.reportProgress();
		if (player.state == 1) {
			player.handler.postDelayed(player.progressTicker, 100);
		}
	}
}
