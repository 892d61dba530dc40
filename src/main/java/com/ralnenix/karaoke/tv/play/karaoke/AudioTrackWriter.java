/*
 * Runs on its own thread to create the player's AudioTrack and push decoded audio into it until
 * the player's playing flag turns false. Each pass reads 1024 bytes from the vocal or
 * accompaniment LoopBuffer, optionally pitch-shifts them with SoundTouch and writes the result;
 * with no data it sleeps 50 ms. This thread stops and releases the track after the loop ends.
 */
package com.ralnenix.karaoke.tv.play.karaoke;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.ralnenix.libs.LoopBuffer;
import com.ralnenix.libs.SoundTouch;

final class AudioTrackWriter implements Runnable {

    final AudioTrackPlayer player;

    AudioTrackWriter(AudioTrackPlayer audioTrackPlayer) {
        super();
        this.player = audioTrackPlayer;
    }

    @Override
    public final void run() {
        byte[] originalBuffer = new byte[1024];
        byte[] outputBuffer = new byte[1024];

        int bufferSize = 0;
        int mainBufferId = this.player.loader.getMainBuffer();
        int subBufferId = this.player.loader.getSubBuffer();

        // Stream mode with the minimum buffer size for 44100 Hz stereo 16-bit output.
        bufferSize = AudioTrack.getMinBufferSize(44100,
                AudioFormat.CHANNEL_OUT_STEREO,
                AudioFormat.ENCODING_PCM_16BIT);
        this.player.track = new AudioTrack(AudioManager.STREAM_MUSIC, 44100,
                AudioFormat.CHANNEL_OUT_STEREO,
                AudioFormat.ENCODING_PCM_16BIT, bufferSize,
                AudioTrack.MODE_STREAM);

        // A notification every 50 frames drives the player's onPeriodicNotification, which adds 50
        // to elapsed each time.
        this.player.track.setPositionNotificationPeriod(50);
        this.player.track.setPlaybackPositionUpdateListener(this.player);
        this.player.track.play();

        // Applies the volume stored by setMicVolume, which could not reach the track before it
        // existed.
        float vol = (float) (this.player.volume) / 100f;
        this.player.track.setStereoVolume(vol, vol);
        this.player.elapsed = 0;

        while (this.player.playing) {
            int rc = -1;

            // With accompany set the sub buffer is played; the other buffer is skipped by the same
            // 1024 bytes so both tracks stay at the same point when the choice switches. A buffer
            // id of 0 means that track is absent.
            if (this.player.accompany && subBufferId != 0) {
                if (mainBufferId != 0) {
                    LoopBuffer.stepRead(originalBuffer.length, mainBufferId);
                }
                if (subBufferId != 0) {
                    rc = LoopBuffer.read(originalBuffer, originalBuffer.length,
                            subBufferId);
                }
            } else {
                if (subBufferId != 0) {
                    LoopBuffer.stepRead(originalBuffer.length, subBufferId);
                }
                if (mainBufferId != 0) {
                    rc = LoopBuffer.read(originalBuffer, originalBuffer.length,
                            mainBufferId);
                }
            }

            if (rc != -1) {
                rc = 0;

                if (player.pitch != 0) {
                    // The returned count is scaled by 4, the bytes in one stereo 16-bit frame; a
                    // result of 0 falls through to the unchanged copy below.
                    rc = SoundTouch.doPitch(originalBuffer, outputBuffer,
                            originalBuffer.length, player.soundTouchId) * 4;
                }

                if (rc == 0) {
                    System.arraycopy(originalBuffer, 0, outputBuffer, 0,
                            originalBuffer.length);
                    rc = originalBuffer.length;
                }

                int wrote = 0;
                // write may accept fewer bytes than asked, so this loops until all rc bytes are
                // written or playback stops.
                while (this.player.playing && wrote < rc) {
                    wrote += player.track.write(outputBuffer, wrote,
                            rc - wrote);
                }
            } else {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        player.track.stop();
        player.track.release();
    }

}
