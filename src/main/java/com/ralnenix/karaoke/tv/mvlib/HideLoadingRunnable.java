/*
 * Posted task that calls dismissLoading on its fragment; onTaskCompleted queues it 50 ms after a
 * refresh.
 */
package com.ralnenix.karaoke.tv.mvlib;

final class HideLoadingRunnable implements Runnable {
    final MvLibraryFragment owner;

    HideLoadingRunnable(MvLibraryFragment f) {
        owner = f;
    }

    @Override
    public final void run() {
        owner.dismissLoading();
    }
}
