/*
 * Init registers a Stream under a new handle, Enc appends raw bytes to that Stream's in-memory
 * buffer, and Release removes it and writes the 44-byte header and then all buffered bytes. The
 * whole recording stays in memory until Release, and a second Release of the same handle returns
 * -1.
 */
package com.ralnenix.stubs;

import android.content.Context;

import com.ralnenix.libs.aacEncoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the native AAC encoder behind com.ralnenix.libs.aacEncoder (AudiocnMP4codec) under
 * Robolectric. It encodes nothing: the PCM frames given to Enc are kept, and Release writes them
 * to the output path as a 16-bit PCM WAV file (RIFF header, the init's rate and channels).
 */
@Implements(aacEncoder.class)
public class ShadowAacEncoder {

    /** Samples per channel in one input frame: callers read 2 x this many bytes per frame. */
    static final int FRAME_SAMPLES = 2048;

    private static final AtomicInteger nextHandle = new AtomicInteger(1);
    private static final Map<Integer, Stream> streams = new ConcurrentHashMap<>();

    static final class Stream {
        final int channels;
        final int sampleRate;
        final ByteArrayOutputStream pcm = new ByteArrayOutputStream();

        Stream(int channels, int sampleRate) {
            this.channels = channels;
            this.sampleRate = sampleRate;
        }
    }

    @Implementation
    protected static int Init(Context context, int ratebit, int channels, int samplerate,
            int[] result, int[] info) {
        int handle = nextHandle.getAndIncrement();
        streams.put(handle, new Stream(channels, samplerate));
        result[0] = FRAME_SAMPLES;
        info[0] = ratebit;
        return handle;
    }

    @Implementation
    protected int Enc(int handle, int size, byte[] frame) {
        Stream s = streams.get(handle);
        if (s == null) {
            return -1;
        }
        s.pcm.write(frame, 0, Math.min(size, frame.length));
        return size;
    }

    /** Writes the file and frees the handle; 0 on success, -1 otherwise. */
    @Implementation
    protected int Release(int handle, String path) {
        Stream s = streams.remove(handle);
        if (s == null) {
            return -1;
        }
        byte[] data = s.pcm.toByteArray();
        int byteRate = s.sampleRate * s.channels * 2;
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(new byte[]{'R', 'I', 'F', 'F'});
            le32(out, 36 + data.length);
            out.write(new byte[]{'W', 'A', 'V', 'E', 'f', 'm', 't', ' '});
            le32(out, 16);
            le16(out, 1);
            le16(out, s.channels);
            le32(out, s.sampleRate);
            le32(out, byteRate);
            le16(out, s.channels * 2);
            le16(out, 16);
            out.write(new byte[]{'d', 'a', 't', 'a'});
            le32(out, data.length);
            out.write(data);
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }

    private static void le32(FileOutputStream out, int v) throws IOException {
        out.write(new byte[]{(byte) v, (byte) (v >> 8), (byte) (v >> 16), (byte) (v >> 24)});
    }

    private static void le16(FileOutputStream out, int v) throws IOException {
        out.write(new byte[]{(byte) v, (byte) (v >> 8)});
    }
}
