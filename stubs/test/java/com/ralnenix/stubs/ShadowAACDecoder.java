/*
 * Handles come from a static counter and map each to a Decoder holding the file, so init must run
 * before decode, stop or release. decode reads on the calling thread in 4096-byte frames numbered
 * from 1, and stop, called from another thread, sets the volatile flag that ends the loop before
 * the next frame.
 */
package com.ralnenix.stubs;

import android.content.Context;

import com.ralnenix.karaoke.listener.AACDecoderListener;
import com.ralnenix.libs.AACDecoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the native AAC decoder behind com.ralnenix.libs.AACDecoder under Robolectric. It
 * decodes nothing: it hands the song file's bytes on as 44.1 kHz stereo 16-bit PCM, in frames of
 * 4096 bytes (1024 samples), and reports the file as a stereo stream of that many frames.
 */
@Implements(AACDecoder.class)
public class ShadowAACDecoder {

    static final int FRAME_BYTES = 4096;

    private static final AtomicInteger nextHandle = new AtomicInteger(1);
    private static final Map<Integer, Decoder> decoders = new ConcurrentHashMap<>();

    static final class Decoder {
        final File file;
        volatile boolean stopped;

        Decoder(File file) {
            this.file = file;
        }
    }

    /** info[0] = channels, info[2] = frame count; returns -1 when the file can't be read. */
    @Implementation
    protected static int init(Context context, String in, int[] info, int outRate, int quality) {
        File file = in == null ? null : new File(in);
        if (file == null || !file.isFile() || !file.canRead()) {
            return -1;
        }
        info[0] = 2;
        info[1] = 44100;
        info[2] = (int) ((file.length() + FRAME_BYTES - 1) / FRAME_BYTES);
        int handle = nextHandle.getAndIncrement();
        decoders.put(handle, new Decoder(file));
        return handle;
    }

    @Implementation
    protected static void release(int handle) {
        decoders.remove(handle);
    }

    @Implementation
    protected static void stop(int handle) {
        Decoder d = decoders.get(handle);
        if (d != null) {
            d.stopped = true;
        }
    }

    /** Blocks until the file is read or stop() is called; onDecodeEnd gets 0, or -1 on a read error. */
    @Implementation
    protected static void decode(int handle, AACDecoderListener listener) {
        Decoder d = decoders.get(handle);
        if (d == null) {
            listener.onDecodeEnd(-1);
            return;
        }
        int result = 0;
        try (InputStream in = new FileInputStream(d.file)) {
            byte[] pcm = new byte[FRAME_BYTES];
            int count = 0;
            while (!d.stopped) {
                int n = 0;
                int r;
                while (n < pcm.length && (r = in.read(pcm, n, pcm.length - n)) > 0) {
                    n += r;
                }
                if (n <= 0) {
                    break;
                }
                listener.onDecodeing(++count, pcm, n);
            }
        } catch (IOException e) {
            result = -1;
        }
        listener.onDecodeEnd(result);
    }
}
