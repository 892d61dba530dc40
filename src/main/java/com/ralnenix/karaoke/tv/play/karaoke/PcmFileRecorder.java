/*
 * Loop for the recording thread started by DirectPcmPlayer.start: while playing it drains the
 * output LoopBuffer in 1024-byte chunks into the file at AppConfig.PCM_RECORD_PATH, first
 * resampling each chunk to 44100 Hz when the player created a resampler. It sleeps 5 ms when no
 * chunk is ready. Any exception is logged and ends the loop, and the finally block releases the
 * buffer and closes the file.
 */
package com.ralnenix.karaoke.tv.play.karaoke;

import com.ralnenix.kalaok.util.AppConfig;
import com.ralnenix.kalaok.util.Logger;
import com.ralnenix.libs.LoopBuffer;
import com.ralnenix.libs.PcmSample;

import java.io.File;
import java.io.FileOutputStream;

final class PcmFileRecorder implements Runnable {

    final DirectPcmPlayer player;

    PcmFileRecorder(DirectPcmPlayer pcmPlayer) {
        super();
        this.player = pcmPlayer;
    }

    @Override
    public final void run() {
        int rc = 0;
        FileOutputStream fos = null;
        byte[] buffer = new byte[1024];

        LoopBuffer.setOutsideBuffer(buffer, this.player.outBufferId);
        byte[] output = null;

        if (this.player.resamplerId != 0) {
            // Twice the input size, as room for the resampled chunk.
            output = new byte[2048];
        }

        try {
            fos = new FileOutputStream(new File(AppConfig.PCM_RECORD_PATH));
            while (this.player.playing) {
                rc = LoopBuffer.outsideRead(buffer.length,
                        this.player.outBufferId);

                // Here a return of 0 means a full chunk was read.
                if (rc == 0) {
                    if (this.player.resamplerId != 0) {
                        rc = PcmSample.doSample(buffer, output, buffer.length,
                                this.player.resamplerId);
                        fos.write(output, 0, rc);
                    } else {
                        fos.write(buffer, 0, buffer.length);
                    }
                } else {
                    Thread.sleep(5);
                }
            }
        } catch (Exception e) {
            Logger.error(e.toString());
        } finally {
            try {
                LoopBuffer.release(this.player.outBufferId);
                fos.close();
            } catch (Exception ignored) {
            }
        }
    }
}
