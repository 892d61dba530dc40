/*
 * Each Ring keeps a read position and a byte count and derives the write position modulo the size,
 * so a ring of size 8 with readPos 6 and count 3 writes next at 1. Writes are all-or-nothing. The
 * static read and outsideRead also refuse partial reads, and they hold the ring's lock so the
 * check and the read happen as one step. stepRead skips whatever is there.
 */
package com.ralnenix.stubs;

import com.ralnenix.libs.LoopBuffer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the native ring buffer library behind com.ralnenix.libs.LoopBuffer (Audiocnloop)
 * under Robolectric: a Java ring per handle. The device engine stand-in (ShadowDirectPcm) reads
 * and writes the same rings by handle.
 */
@Implements(LoopBuffer.class)
public class ShadowLoopBuffer {

    private static final AtomicInteger nextHandle = new AtomicInteger(1);
    private static final Map<Integer, Ring> rings = new ConcurrentHashMap<>();

    /** One ring buffer; outside is the Java array bound by setOutsideBuffer. */
    public static final class Ring {
        final byte[] data;
        int readPos;
        int count;
        byte[] outside;

        Ring(int size) {
            data = new byte[size];
        }

        /** Appends len bytes from src; false (nothing written) when they don't fit. */
        public synchronized boolean write(byte[] src, int off, int len) {
            if (len > data.length - count) {
                return false;
            }
            int writePos = (readPos + count) % data.length;
            for (int i = 0; i < len; i++) {
                data[(writePos + i) % data.length] = src[off + i];
            }
            count += len;
            return true;
        }

        /** Takes up to len bytes into dst (null skips them); returns how many. */
        public synchronized int read(byte[] dst, int off, int len) {
            int n = Math.min(len, count);
            if (dst != null) {
                for (int i = 0; i < n; i++) {
                    dst[off + i] = data[(readPos + i) % data.length];
                }
            }
            readPos = (readPos + n) % data.length;
            count -= n;
            return n;
        }

        public synchronized int available() {
            return count;
        }
    }

    /** The ring of a handle, or null when it was never made or is released. */
    public static Ring ring(int handle) {
        return rings.get(handle);
    }

    @Implementation
    protected static int init(int bufferSize) {
        int handle = nextHandle.getAndIncrement();
        rings.put(handle, new Ring(bufferSize));
        return handle;
    }

    @Implementation
    protected static int outsideWrite(int size, int handle) {
        Ring r = rings.get(handle);
        if (r == null || r.outside == null) {
            return -1;
        }
        return r.write(r.outside, 0, size) ? 0 : 1;
    }

    @Implementation
    protected static int outsideRead(int size, int handle) {
        Ring r = rings.get(handle);
        if (r == null || r.outside == null) {
            return -1;
        }
        synchronized (r) {
            if (r.available() < size) {
                return -1;
            }
            r.read(r.outside, 0, size);
        }
        return 0;
    }

    @Implementation
    protected static void setOutsideBuffer(byte[] datas, int handle) {
        Ring r = rings.get(handle);
        if (r != null) {
            r.outside = datas;
        }
    }

    @Implementation
    protected static int read(byte[] datas, int size, int handle) {
        Ring r = rings.get(handle);
        if (r == null) {
            return -1;
        }
        synchronized (r) {
            if (r.available() < size) {
                return -1;
            }
            return r.read(datas, 0, size);
        }
    }

    @Implementation
    protected static int stepRead(int size, int handle) {
        Ring r = rings.get(handle);
        return r == null ? -1 : r.read(null, 0, size);
    }

    @Implementation
    protected static void release(int handle) {
        rings.remove(handle);
    }
}
