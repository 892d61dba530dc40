/*
 * Callback that receives each integer value GiftListenerHub dispatches.
 */
package com.ralnenix.karaoke.tv.gift;

public abstract interface IntListener {
    public abstract void onProgress(int value);
}
