/*
 * Turns raw PCM into an AAC file with aacEncoder on a background thread. start stores the paths,
 * title and vocal delay and launches run, which calls encodeTrack. With AppConfig.directEncode or
 * forceMix set, encodeTrack encodes sourcePath alone; otherwise mergeTracks mixes
 * AppConfig.mergeSourceFile with AppConfig.effectOutputFile, the file ReverbTask writes. Outcomes
 * go to MixHandler as message 0 (progress text), 1 (failed or cancelled) and 2 (saved).
 */
package com.ralnenix.common.audio;

import android.content.Context;
import android.os.Handler;

import com.ralnenix.kalaok.util.AppConfig;
import com.ralnenix.kalaok.util.Logger;
import com.ralnenix.libs.AudioUtil;
import com.ralnenix.libs.aacEncoder;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public final class AudioEncodeTask implements Runnable {
    long totalBytes;
    Context context;
    Handler handler;
    MixListener listener;
    boolean cancelled;
    aacEncoder encoder = null;
    String sourcePath;
    String outputPath;
    String title;
    boolean forceMix = false;
    private int vocalDelay;
    /**
     * The default -120 becomes skip2 = -120*441*4/10 = -21168 in mergeTracks, so 21168 bytes are
     * dropped from the start of the second track.
     */
    private int musicOffset = -120;

    public AudioEncodeTask(Context context, MixListener listener) {
        this.context = context;
        this.listener = listener;
        // Handler() binds to the constructing thread's Looper, so the task must be created on a
        // Looper thread, and listener calls run on that thread.
        handler = new MixHandler(this);
    }

    private boolean mergeTracks() {
        FileInputStream fis = null;
        FileInputStream fis2 = null;
        try {
            new File(outputPath).delete();
            encoder = new aacEncoder(context);
            // Both buffers are the same length, so the two tracks advance in step, one buffer of
            // each per pass.
            byte[] buf = new byte[(encoder.initEncoder() * 2)];
            byte[] buf2 = new byte[buf.length];
            fis = new FileInputStream(new File(AppConfig.mergeSourceFile));
            fis2 = new FileInputStream(new File(AppConfig.effectOutputFile));
            long totalRead = 0;
            long duration = (long) fis.available();
            // offsets are turned into PCM byte counts and rounded up to an even number
            int skip = (((this.vocalDelay * 441) * 4) / 10);
            int skip2 = (((this.musicOffset * 441) * 4) / 10);
            // Example: vocalDelay 3 gives 3*441*4/10 = 529, rounded up to 530. For a negative odd
            // value Java's % yields -1, so -529 becomes -528.
            if (skip % 2 != 0) {
                skip++;
            }
            if (skip2 % 2 != 0) {
                skip2++;
            }
            if (AppConfig.debug) {
                Logger.debug("merge skip = " + skip);
            }
            fis.skip((long) skip);
            // A negative offset drops that many bytes from the second track up front; a positive
            // one is handled inside the loop.
            if (skip2 < 0) {
                fis2.skip((long) Math.abs(skip2));
                skip2 = 0;
            }
            // The first file, read into buf2, is scaled by the vocal volume; the second, read into
            // buf, is scaled by the accompaniment volume.
            int userVol = AppConfig.getVocalVolume(this.context);
            int defaultVol = AppConfig.getAccompanimentVolume(this.context);
            while (true) {
                int readCount = fis.read(buf2, 0, buf2.length);
                if (readCount == -1 || this.cancelled) {
                    break;
                }
                // while skip2 is positive the second track is written after that many leading bytes
                int readCount2 = buf.length;
                // Example with 4096-byte buffers and skip2 = 5000: the first pass reads nothing
                // and counts 4096, leaving 904. The second pass reads up to 3192 bytes at offset
                // 904 and adds 904 to the count, after which skip2 is clamped to 0.
                if (skip2 < buf.length) {
                    readCount2 = fis2.read(buf, skip2, buf.length - skip2) + skip2;
                }
                if (skip2 > 0) {
                    skip2 -= buf.length;
                }
                if (skip2 < 0) {
                    skip2 = 0;
                }
                // The loop also ends once the two reads cover different lengths, such as when the
                // second track runs out first.
                if (readCount2 != readCount) {
                    break;
                }
                AudioUtil.volumeChange(buf, buf.length, defaultVol);
                AudioUtil.volumeChange(buf2, buf2.length, userVol);
                AudioUtil.merge(buf, buf2, buf.length);
                // The encoder receives buf2 after the merge call, for the number of bytes read
                // from the first file.
                this.encoder.encodeFrames(buf2, readCount);
                totalRead += (long) readCount;
                long percent = (100 * totalRead) / duration;
                if (percent < 0) {
                    percent = 0;
                } else if (percent > 100) {
                    percent = 100;
                }
                this.handler.sendMessage(this.handler.obtainMessage(0, "生成音频作品" + percent + "%"));
            }
            // Cancellation, or at most one buffer of data, counts as failure: no file is saved and
            // message 1 is sent.
            if (this.cancelled || totalRead <= ((long) buf.length)) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    fis2.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
                this.handler.sendEmptyMessage(1);
                return false;
            } else {
                this.encoder.saveToFile(this.outputPath);
                this.handler.sendEmptyMessage(2);
                try {
                    fis.close();
                } catch (IOException e3) {
                    e3.printStackTrace();
                }
                try {
                    fis2.close();
                    return true;
                } catch (IOException e4) {
                    e4.printStackTrace();
                    return true;
                }
            }
        } catch (Exception e5) {
            e5.printStackTrace();
            try {
                fis.close();
            } catch (IOException e6) {
                e6.printStackTrace();
            }
            try {
                fis2.close();
            } catch (IOException e7) {
                e7.printStackTrace();
            }
            this.handler.sendEmptyMessage(1);
            return false;
        } catch (Throwable th) {
            try {
                fis.close();
            } catch (IOException e8) {
                e8.printStackTrace();
            }
            try {
                fis2.close();
            } catch (IOException e9) {
                e9.printStackTrace();
            }
            throw th;
        }
    }

    /**
     * The direct path skips vocalDelay bytes (rounded to even as in mergeTracks) and ignores
     * musicOffset. totalRead starts at the skip, so progress counts the skipped bytes too. It
     * returns true even when cancelled or when the input is one buffer or less, and in those cases
     * no message is sent.
     */
    private boolean encodeTrack() {
        try {
            if (AppConfig.directEncode || this.forceMix) {
                new File(this.outputPath).delete();
                this.encoder = new aacEncoder(this.context);
                byte[] buf = new byte[(this.encoder.initEncoder() * 2)];
                FileInputStream fis = new FileInputStream(this.sourcePath);
                this.totalBytes = (long) fis.available();
                int skip = (((this.vocalDelay * 441) * 4) / 10);
                if (skip % 2 != 0) {
                    skip++;
                }
                long totalRead = (long) skip;
                fis.skip(totalRead);
                while (true) {
                    int readCount = fis.read(buf, 0, buf.length);
                    if (readCount == -1 || this.cancelled) {
                        break;
                    }
                    this.encoder.encodeFrames(buf, readCount);
                    totalRead += (long) readCount;
                    this.handler.sendMessage(this.handler.obtainMessage(0, "生成音频作品" + ((100 * totalRead) / this.totalBytes) + "%"));
                }
                if (!this.cancelled) {
                    if (totalRead > ((long) buf.length)) {
                        this.encoder.saveToFile(this.outputPath);
                        this.handler.sendEmptyMessage(2);
                    }
                }
                fis.close();
                this.encoder = null;
                return true;
            }
            return mergeTracks();
        } catch (Exception e) {
            e.printStackTrace();
            this.encoder = null;
            this.handler.sendEmptyMessage(1);
            return false;
        }
    }

    public final void cancel() {
        this.cancelled = true;
    }

    /**
     * Read only by mergeTracks, so it must be set before start.
     */
    public final void setMusicOffset(int offset) {
        this.musicOffset = offset;
    }

    public final void start(String sourcePath, String outputPath, String title, int vocalDelay) {
        this.sourcePath = sourcePath;
        this.outputPath = outputPath;
        this.title = title;
        this.vocalDelay = vocalDelay;
        new Thread(this).start();
    }

    @Override
    public final void run() {
        encodeTrack();
    }
}
