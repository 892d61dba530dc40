/*
 * Loop for a separate thread: while the player is playing it reads 2048-byte chunks from the feed
 * LoopBuffer into feedBuffer, scales them with AudioUtil.volumeChange2 and posts a message with
 * what 1 to the player's handler, which reports onVolumeLevel. With no chunk ready it sleeps 10
 * ms, and it releases the feed buffer when playback ends.
 */
package com.ralnenix.karaoke.tv.play.karaoke;

import android.os.Message;

import com.ralnenix.libs.AudioUtil;
import com.ralnenix.libs.LoopBuffer;

final class PcmFeedTask implements Runnable {

    final DirectPcmPlayer player;

    PcmFeedTask(DirectPcmPlayer pcmPlayer) {
        super();
        this.player = pcmPlayer;
    }

    @Override
    public final void run() {
        int rc = 0;
        byte[] feedBuffer = new byte[2048];

        Message msg = null;
        short[] chunk = new short[4];

        LoopBuffer.setOutsideBuffer(feedBuffer, this.player.feedBufferId);

        while (player.playing) {
            rc = LoopBuffer.outsideRead(feedBuffer.length, player.feedBufferId);

            if (rc != -1) {
                if (player.target != null) {
                    AudioUtil.volumeChange2(feedBuffer, feedBuffer.length, 10);
                    msg = new Message();
                    msg.what = 1;
                    msg.obj = chunk;
                    player.handler.sendMessage(msg);
                }
            } else {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        LoopBuffer.release(player.feedBufferId);
    }

}
