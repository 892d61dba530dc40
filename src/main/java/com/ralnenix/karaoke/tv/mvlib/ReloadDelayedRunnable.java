/*
 * Posted task that rebuilds the fragment's list; onDownloadProgressChanged queues it 50 ms after
 * each report.
 */
package com.ralnenix.karaoke.tv.mvlib;

final class ReloadDelayedRunnable implements Runnable {
    final MvLibraryFragment owner;

    ReloadDelayedRunnable(MvLibraryFragment f) {
        owner = f;
    }

    @Override
    public final void run() {
        owner.refreshPanels();
    }
}
