package com.ralnenix.karaoke.tv.live;

/**
 * Declares no methods; LiveListView hands it to each item view as that view's click listener.
 */
public abstract interface LiveListCallback {
}
