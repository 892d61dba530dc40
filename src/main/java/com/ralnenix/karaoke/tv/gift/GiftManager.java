/*
 * Keeps an eagerly created singleton list of page objects. register skips a page already present
 * by equals, so a single unregister call removes it fully.
 */
package com.ralnenix.karaoke.tv.gift;

import java.util.ArrayList;

/**
 * Process-wide registry of the live-room pages that are open; pages register when they are
 * created and unregister when destroyed.
 */
public final class GiftManager {
    private static GiftManager instance = new GiftManager();
    private ArrayList registered = new ArrayList();

    private GiftManager() {
    }

    public static GiftManager getInstance() {
        return instance;
    }

    public final void register(Object page) {
        if (!registered.contains(page))
            registered.add(page);
    }

    public final void unregister(Object page) {
        registered.remove(page);
    }
}
