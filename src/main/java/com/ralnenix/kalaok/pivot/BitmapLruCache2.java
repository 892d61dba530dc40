package com.ralnenix.kalaok.pivot;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/**
 * LRU cache of bitmaps whose budget is counted in bytes, not in entries, and which recycles each
 * bitmap as it leaves.
 */
final class BitmapLruCache2 extends LruCache {
    final BitmapLruCache owner;

    BitmapLruCache2(BitmapLruCache owner, int maxSize) {
        super(maxSize);
        this.owner = owner;
    }

    @Override
    protected final void entryRemoved(boolean evicted, Object key, Object oldValue, Object newValue) {
        ((Bitmap)oldValue).recycle();
    }

    @Override
    public final int sizeOf(Object key, Object value) {
        // Size in bytes, e.g. 100 rows of 400 bytes each count as 40000 against maxSize.
        return ((Bitmap)value).getRowBytes() * ((Bitmap)value).getHeight();
    }
}
