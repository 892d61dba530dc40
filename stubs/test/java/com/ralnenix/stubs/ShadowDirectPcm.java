/*
 * start makes an Engine under a handle from a static counter and runs it on a daemon thread. The
 * handle-taking setters reach that Engine through the static map, while this instance's field
 * keeps only the last engine it started, for the test accessors. The thread paces periods against
 * a running due time, so a late period shortens the next wait. A paused or starved period moves
 * due up to now, so playback does not catch up afterwards. The music volume (volumes[1]) and
 * effect are static and shared by every engine, and only the scaled music reaches the out ring.
 */
package com.ralnenix.stubs;

import com.ralnenix.jni.DirectPcm;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the native full-duplex PCM engine behind com.ralnenix.jni.DirectPcm under
 * Robolectric. There is no sound device and no microphone: one thread per start() "plays" the
 * music loop buffers in real time (1024-frame periods at 44.1 kHz stereo 16-bit), reading the
 * accompaniment (main) or, with setIsAccompany(0), the original (sub) buffer and skipping the same
 * amount of the other so they stay aligned; while recording (setIsRec(1)) it writes the mix (the
 * music at the music volume plus a silent microphone) into the out loop buffer. getPlayDone gives
 * the frames played. With no music buffers it plays silence (singing without accompaniment).
 * Pitch and effect are kept but not applied. As called, setVolume takes (volume, which): which 0
 * is the microphone, 1 the music.
 */
@Implements(DirectPcm.class)
public class ShadowDirectPcm {

    static final int PERIOD_BYTES = DirectPcm.PERIOD_SIZE * 4;

    private static final AtomicInteger nextHandle = new AtomicInteger(1);
    private static final Map<Integer, Engine> engines = new ConcurrentHashMap<>();
    static final int[] volumes = {100, 100};
    static volatile int effect;

    private Engine engine;

    static final class Engine implements Runnable {
        final int main;
        final int sub;
        final int out;
        volatile boolean running = true;
        volatile boolean paused;
        volatile boolean recording;
        volatile boolean accompany = true;
        volatile int pitch;
        volatile int played;

        Engine(int main, int sub, int out) {
            this.main = main;
            this.sub = sub;
            this.out = out;
        }

        @Override
        public void run() {
            byte[] period = new byte[PERIOD_BYTES];
            long periodNanos = DirectPcm.PERIOD_SIZE * 1_000_000_000L / 44100;
            long due = System.nanoTime();
            while (running) {
                if (paused || !nextPeriod(period)) {
                    sleep(5);
                    due = Math.max(due, System.nanoTime());
                    continue;
                }
                ShadowAudioUtil.volumeChange(period, period.length, volumes[1]);
                if (recording) {
                    ShadowLoopBuffer.Ring o = ShadowLoopBuffer.ring(out);
                    if (o != null) {
                        o.write(period, 0, period.length);
                    }
                }
                played += DirectPcm.PERIOD_SIZE;
                due += periodNanos;
                long wait = due - System.nanoTime();
                if (wait > 0) {
                    sleep(wait / 1_000_000L);
                }
            }
        }

        /** Takes the next period of music into buf; false when none is ready. */
        private boolean nextPeriod(byte[] buf) {
            if (main == 0 && sub == 0) {
                java.util.Arrays.fill(buf, (byte) 0);
                return true;
            }
            ShadowLoopBuffer.Ring m = ShadowLoopBuffer.ring(main);
            ShadowLoopBuffer.Ring s = ShadowLoopBuffer.ring(sub);
            ShadowLoopBuffer.Ring play = (accompany || s == null) ? m : s;
            ShadowLoopBuffer.Ring other = play == m ? s : m;
            if (play == null || play.available() < buf.length) {
                return false;
            }
            play.read(buf, 0, buf.length);
            if (other != null) {
                other.read(null, 0, buf.length);
            }
            return true;
        }
    }

    static void sleep(long ms) {
        try {
            Thread.sleep(Math.max(1, ms));
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    @Implementation
    protected int start(int mainBuffer, int subBuffer, int outBuffer, int feedBuffer) {
        int handle = nextHandle.getAndIncrement();
        Engine e = new Engine(mainBuffer, subBuffer, outBuffer);
        engines.put(handle, e);
        engine = e;
        Thread t = new Thread(e, "DirectPcm-" + handle);
        t.setDaemon(true);
        t.start();
        return handle;
    }

    @Implementation
    protected void stop(int handle) {
        Engine e = engines.remove(handle);
        if (e != null) {
            e.running = false;
        }
    }

    @Implementation
    protected void setPitch(int pitch, int handle) {
        Engine e = engines.get(handle);
        if (e != null) {
            e.pitch = pitch;
        }
    }

    @Implementation
    protected static int setEffect(int value) {
        effect = value;
        return 0;
    }

    /** 1 plays the accompaniment (main), 0 the original (sub). */
    @Implementation
    protected int setIsAccompany(int isAccompany, int handle) {
        Engine e = engines.get(handle);
        if (e == null) {
            return -1;
        }
        e.accompany = isAccompany != 0;
        return 0;
    }

    @Implementation
    protected int setIsRec(int isRec, int handle) {
        Engine e = engines.get(handle);
        if (e == null) {
            return -1;
        }
        e.recording = isRec != 0;
        return 0;
    }

    @Implementation
    protected int setPause(int pause, int handle) {
        Engine e = engines.get(handle);
        if (e == null) {
            return -1;
        }
        e.paused = pause != 0;
        return 0;
    }

    @Implementation
    protected int getPlayDone(int handle) {
        Engine e = engines.get(handle);
        return e == null ? 0 : e.played;
    }

    @Implementation
    protected static int setVolume(int volume, int which) {
        if (which == 0 || which == 1) {
            volumes[which] = volume;
        }
        return 0;
    }

    /** State of the engine this instance started last (for tests). */
    public int played() {
        return engine == null ? 0 : engine.played;
    }

    public boolean paused() {
        return engine != null && engine.paused;
    }

    public boolean recording() {
        return engine != null && engine.recording;
    }

    public boolean accompany() {
        return engine != null && engine.accompany;
    }

    public int pitch() {
        return engine == null ? 0 : engine.pitch;
    }

    /** The microphone (0) or music (1) volume last set. */
    public static int volume(int which) {
        return volumes[which];
    }
}
