/*
 * Handler bound to the looper of the thread that creates the DirectPcmPlayer; a message with what
 * 1 becomes onVolumeLevel on that thread, and other messages are ignored.
 */
package com.ralnenix.karaoke.tv.play.karaoke;

import android.os.Handler;
import android.os.Message;

final class PlaybackHandler extends Handler {

    final DirectPcmPlayer player;

    PlaybackHandler(DirectPcmPlayer pcmPlayer) {
        super();
        this.player = pcmPlayer;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                if (this.player.target != null) {
                    this.player.target.onVolumeLevel();
                }
                break;
            default:
                break;
        }
    }

}
