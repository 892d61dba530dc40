/*
 * Runs the audio-video combine on a new thread and passes progress and completion to the callback
 * through CombineHandler. startCombine stores the inputs in fields that run then reads. Combine
 * progress becomes what-1 messages, and completion becomes a what-0 message.
 */
package com.ralnenix.common.work;

import android.content.Context;
import android.os.Handler;

import com.ralnenix.kalaok.Combination;
import com.ralnenix.kalaok.tv.engine.OnCombinationListener;

/**
 * 后台合成MV
 */
public final class CombineTask implements OnCombinationListener, Runnable {
    String outputPath;
    String sourceVideoPath;
    String audioPath;
    int offsetMs;
    int mode;
    String extra;
    boolean cancelled = false;
    Context context;
    CombineCallback callback;
    Handler handler;

    public CombineTask(Context context, CombineCallback callback) {
        this.context = context;
        this.callback = callback;
        // Handler() binds to the calling thread's Looper, so the task must be built on a thread
        // that has one, such as the main thread.
        handler = new CombineHandler(this);
    }

    public final void cancel() {
        cancelled = true;
    }

    public final void startCombine(String outputPath, String audioPath, String sourceVideoPath, int offsetMs, String extra) {
        this.outputPath = outputPath;
        this.audioPath = audioPath;
        this.sourceVideoPath = sourceVideoPath;
        this.offsetMs = offsetMs;
        mode = 1;
        this.extra = extra;
        new Thread(this).start();
    }

    @Override
    public final int onUpdateProcess(int i, int j) {
        // The percent is j over i: i=200 and j=50 give 25%. The int cast truncates 99.9 to 99, and
        // i=0 sends nothing.
        if (i != 0) handler.sendMessage(handler.obtainMessage(1, "正在合成MV " + (int) (100F * ((float) j / (float) i)) + "%"));
        return 0;
    }

    @Override
    public final void run() {
        Combination.combineAv(outputPath, sourceVideoPath, audioPath, offsetMs, context, this);
        // cancelled is read only here, after combineAv returns; if it is set, the finished
        // callback is skipped.
        if (!cancelled) handler.sendMessage(handler.obtainMessage(0, ""));
    }
}
