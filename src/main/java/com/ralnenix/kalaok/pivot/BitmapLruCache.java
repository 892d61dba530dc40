/*
 * Wraps a support LruCache whose maxSize is the byte budget and whose entry sizes are each
 * bitmap's row bytes times its height. The cache is reached through the package-visible field.
 */
package com.ralnenix.kalaok.pivot;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/**
 * Memory cache of bitmaps limited to a number of bytes: an LRU whose budget is counted in bytes,
 * not in entries, and which recycles each bitmap as it leaves.
 */
public class BitmapLruCache {
    final LruCache cache;

    public BitmapLruCache(int maxBytes) {
        cache = new LruCache(maxBytes) {
            @Override
            protected final void entryRemoved(boolean evicted, Object key, Object oldValue, Object newValue) {
                ((Bitmap)oldValue).recycle();
            }

            @Override
            public final int sizeOf(Object key, Object value) {
                // Size in bytes, e.g. 100 rows of 400 bytes each count as 40000 against maxSize.
                return ((Bitmap)value).getRowBytes() * ((Bitmap)value).getHeight();
            }
        };
    }
}
