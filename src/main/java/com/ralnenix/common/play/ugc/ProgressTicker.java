/*
 * Runnable that calls the player's callback onProgress and reposts itself every 100 ms, forming
 * the loop that MediaPlayerBase.start begins and release cancels.
 */
package com.ralnenix.common.play.ugc;

/**
 * time ticker for update progress
 *
 */
final class ProgressTicker implements Runnable {
    
    final MediaPlayerBase player;
    
    ProgressTicker(MediaPlayerBase player) {
        this.player = player;
    }
    
    @Override
    public final void run() {
        if (player.callback != null) {
            player.callback.onProgress();
        }
        player.handler.postDelayed(player.progressTask, 100L);
    }
}
