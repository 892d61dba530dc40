/*
 * Process-wide registry of IntListener callbacks, reached through getInstance; dispatch hands one
 * value to each registered listener in the order they were added.
 */
package com.ralnenix.karaoke.tv.gift;

import java.util.ArrayList;
import java.util.Iterator;

public final class GiftListenerHub {
    private static GiftListenerHub instance = new GiftListenerHub();
    /**
     * This is a raw list, so duplicates are kept and each copy is called, and removeListener drops
     * only the first copy. Listeners must not add or remove entries during dispatch, or the
     * iterator throws ConcurrentModificationException.
     */
    ArrayList listeners;

    private GiftListenerHub() {
        listeners = new ArrayList();
    }

    public final void dispatch(int value) {
        Iterator iterator = this.listeners.iterator();
        while (iterator.hasNext())
            ((IntListener)iterator.next()).onProgress(value);
    }

    public final void addListener(IntListener listener) {
        this.listeners.add(listener);
    }

    public final void flush() {
        Iterator iterator = this.listeners.iterator();
        while (iterator.hasNext())
            iterator.next();
    }

    public final void removeListener(IntListener listener) {
        this.listeners.remove(listener);
    }

    public static GiftListenerHub getInstance() {
        return instance;
    }
}
