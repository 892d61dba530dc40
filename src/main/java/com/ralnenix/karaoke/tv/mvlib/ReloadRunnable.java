/*
 * Posted task that rebuilds the fragment's list; onDownloadStateChanged queues it 50 ms later.
 */
package com.ralnenix.karaoke.tv.mvlib;

final class ReloadRunnable implements Runnable {
    final MvLibraryFragment owner;

    ReloadRunnable(MvLibraryFragment f) {
        owner = f;
    }

    @Override
    public final void run() {
        owner.refreshPanels();
    }
}
