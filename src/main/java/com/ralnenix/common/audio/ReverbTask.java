/*
 * Applies an optional reverb preset to the PCM recording at StoragePaths.recordFile on a
 * background thread. The result goes to AppConfig.effectOutputFile, which
 * AudioEncodeTask.mergeTracks reads as its second track. start records the mode and tag and spawns
 * the thread. run deletes any old output, configures AudioReverb for modes 1 to 4, streams the
 * input in 8192-byte chunks and posts progress and a final status through ReverbHandler.
 */
package com.ralnenix.common.audio;

import android.content.Context;
import android.os.Handler;

import com.ralnenix.kalaok.util.AppConfig;
import com.ralnenix.kalaok.util.StoragePaths;
import com.ralnenix.libs.AudioReverb;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public final class ReverbTask implements Runnable {
    ReverbListener listener;
    /**
     * Returned unchanged to onDone, so the caller can tell which request finished.
     */
    String tag;
    private Context context;
    /**
     * 0 copies the recording unchanged; 1 to 4 each initialise AudioReverb and select a different
     * preset before processing.
     */
    private int effectMode = 0;
    Handler handler;
    private int readCount = 0;
    boolean cancelled = false;
    private byte[] inBuf;
    private byte[] outBuf;

    public ReverbTask(Context context, ReverbListener listener) {
        this.context = context;
        this.listener = listener;
        this.handler = new ReverbHandler(this);
    }

    public final void cancel() {
        this.cancelled = true;
    }

    public final void start(int mode, String tag) {
        this.effectMode = mode;
        this.tag = tag;
        new Thread(this).start();
    }

    @Override
    public final void run() {
        try {
            File file = new File(AppConfig.effectOutputFile);
            if (file.exists()) {
                file.delete();
            }
            this.inBuf = new byte[8192];
            // AudioReverb.process writes into this larger buffer and returns how many of its bytes
            // to write.
            this.outBuf = new byte[16384];
            switch (this.effectMode) {
                case 0:
                    break;
                case 1:
                    AudioReverb.init(this.context, 1, 2);
                    AudioReverb.setStudioMode();
                    break;
                case 2:
                    AudioReverb.init(this.context, 1, 2);
                    AudioReverb.setConcertMode();
                    break;
                case 3:
                    AudioReverb.init(this.context, 1, 2);
                    AudioReverb.setBoyMode();
                    break;
                case 4:
                    AudioReverb.init(this.context, 1, 2);
                    AudioReverb.setGirlMode();
                    break;
                default:
                    break;
            }
            FileInputStream fis = new FileInputStream(new File(StoragePaths.recordFile));
            FileOutputStream fos = new FileOutputStream(file);
            long totalRead = 0;
            long duration = (long) fis.available();
            int lastPercent = 0;
            while (true) {
                this.readCount = fis.read(this.inBuf, 0, this.inBuf.length);
                // Only full 8192-byte chunks are handled: end of file, cancellation or a shorter
                // read ends the loop, and a short chunk is not written.
                if (this.readCount <= 0 || this.cancelled || this.readCount < this.inBuf.length) {
                    break;
                }
                if (this.effectMode == 0) {
                    fos.write(this.inBuf, 0, this.readCount);
                } else {
                    int processed = AudioReverb.process(this.inBuf, this.outBuf, this.readCount);
                    fos.write(this.outBuf, 0, processed);
                }
                totalRead += (long) this.readCount;
                // For example, with an 819200-byte input, ten chunks make 81920 bytes, which is
                // 10%. A message is posted only when this whole percent rises.
                int percent = (int) ((100 * totalRead) / duration);
                if (percent > lastPercent) {
                    if (this.handler != null) {
                        this.handler.sendMessage(this.handler.obtainMessage(0, "正在处理音效" + percent + "%"));
                        lastPercent = percent;
                    } else {
                        lastPercent = percent;
                    }
                }
            }
            if (this.effectMode != 0) {
                AudioReverb.destroy();
            }
            // Status 1 means finished and 0 means cancelled; the int is boxed into Message.obj for
            // ReverbHandler to unbox.
            if (this.cancelled) {
                if (this.handler != null) {
                    this.handler.sendMessage(this.handler.obtainMessage(1, 0));
                }
            } else if (this.handler != null) {
                this.handler.sendMessage(this.handler.obtainMessage(1, 1));
            }
            fos.close();
            fis.close();
        } catch (Exception e) {
            // Any Exception reports status 0 to the listener.
            e.printStackTrace();
            if (this.handler != null) {
                this.handler.sendMessage(this.handler.obtainMessage(1, 0));
            }
        }
    }
}
