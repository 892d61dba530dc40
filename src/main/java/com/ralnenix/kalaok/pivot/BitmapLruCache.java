package com.ralnenix.kalaok.pivot;

/**
 * Memory cache of bitmaps limited to a number of bytes (the LRU itself is BitmapLruCache2).
 */
public class BitmapLruCache {
    final BitmapLruCache2 cache;

    public BitmapLruCache(int maxBytes) {
        cache = new BitmapLruCache2(this, maxBytes);
    }
}
