package com.ralnenix.jni;

// Reports the native play progress every 50 ms while playback runs
class PlayDoneReporter implements Runnable {
    final DirectPcm pcm;

    PlayDoneReporter(DirectPcm pcm) {
        this.pcm = pcm;
    }

    @Override
    public void run() {
        // Reports once more after stop, so the last progress value still reaches the listener.
        this.pcm.onPlayDone(this.pcm.getPlayDone());
        if (this.pcm.isPlaying) {
            this.pcm.handler.postDelayed(this.pcm.runnable, 50L);
        }

    }
}
