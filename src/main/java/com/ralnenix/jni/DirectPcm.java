/*
 * Wraps a native PCM audio engine: startPlay opens a native session and keeps its handle, which
 * the instance setters pass on to native code. While playing, a PlayDoneReporter posted on the
 * handler polls the native play-done value every 50 ms and hands it to the listener. stopPlay
 * clears the flag that keeps that polling going and stops the native session. The three native
 * libraries load when the class is initialised, and getDirectPcm builds instances by class name.
 */
package com.ralnenix.jni;

import android.content.Context;
import android.os.Handler;

public class DirectPcm {
    protected boolean isPlaying;
    public static final int OUTPUT = 1;
    public static final int INPUT = 0;
    private int mNativeInpContext;
    private int mNativeOupContext;
    public static int sampleRate = 44100;
    public static String directPcmClass = "com.ralnenix.jni.DirectPcm";
    public static final int PERIOD_SIZE = 1024;
    public static final int PERIOD_COUNT = 4;
    public static Context context;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the object, so
     * construction needs a thread with a Looper, and the polling runs on that thread.
     */
    public Handler handler = new Handler();
    protected DirectPcmListener listener;
    protected int nativeHandle;
    public Runnable runnable = new PlayDoneReporter(this);
    private static final String TAG = "DirectPcm";

    public void onPlayDone(int done) {
        if (this.listener != null) {
            this.listener.onDirectPcmPlayDone(done);
        }

    }

    public void setListener(DirectPcmListener listener) {
        this.listener = listener;
    }

    public void startPlay(int arg1, int arg2, int arg3, int arg4) {
        // Until this runs nativeHandle is 0, and the setters and getPlayDone pass that 0 to native
        // code.
        this.nativeHandle = this.start(arg1, arg2, arg3, arg4);
        this.isPlaying = true;
        this.handler.post(this.runnable);
    }

    public native int start(int arg1, int arg2, int arg3, int arg4);

    public void stopPlay() {
        // The flag makes a second call do nothing and also ends the reporter, which stops
        // reposting once it reads false.
        if (this.isPlaying) {
            this.isPlaying = false;
            this.stop(this.nativeHandle);
        }

    }

    public native void stop(int handle);

    public void setPitch(int pitch) {
        this.setPitch(pitch, this.nativeHandle);
    }

    public native void setPitch(int pitch, int handle);

    public static native int setEffect(int effect);

    public int setIsAccompany(int isAccompany) {
        return this.setIsAccompany(isAccompany, this.nativeHandle);
    }

    public native int setIsAccompany(int isAccompany, int handle);

    public int setIsRec(int isRec) {
        return this.setIsRec(isRec, this.nativeHandle);
    }

    public native int setIsRec(int isRec, int handle);

    public int setPause(int pause) {
        return this.setPause(pause, this.nativeHandle);
    }

    public native int setPause(int pause, int handle);

    public native int getPlayDone(int handle);

    public int getPlayDone() {
        return this.getPlayDone(this.nativeHandle);
    }

    public static native int setVolume(int which, int volume);

    public String getName() {
        return null;
    }

    public static DirectPcm getDirectPcm(String className) {
        Object instance = null;

        // Returns null, after printing the stack trace, when the class is missing, abstract or
        // lacks an accessible no-argument constructor; a class that is not a DirectPcm throws
        // ClassCastException instead.
        try {
            instance = (DirectPcm)Class.forName(className).newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        return (DirectPcm)instance;
    }

    static {
        System.loadLibrary("Audiocnloop");
        System.loadLibrary("RalnenixReverb");
        System.loadLibrary("RalnenixSoundtouch");
    }

    public static class ConfigData {
        public int direction;
        public int rates;
        public int channels;
        public int bits;
        public int period_size;
        public int period_count;
    }

    public interface DirectPcmListener {
        void onDirectPcmPlayDone(int done);
    }
}
