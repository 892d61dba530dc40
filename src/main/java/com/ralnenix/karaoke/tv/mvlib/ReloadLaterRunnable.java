/*
 * Posted task that rebuilds the fragment's list; refreshList queues it with a 50 ms delay.
 */
package com.ralnenix.karaoke.tv.mvlib;

final class ReloadLaterRunnable implements Runnable {
    final MvLibraryFragment owner;

    ReloadLaterRunnable(MvLibraryFragment f) {
        owner = f;
    }

    @Override
    public final void run() {
        owner.refreshPanels();
    }
}
