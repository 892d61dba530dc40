/*
 * Posted task that gives focus back to the fragment's content list; refreshPanels queues it 20 ms
 * after moving focus to hintView.
 */
package com.ralnenix.karaoke.tv.mvlib;

final class ShowLoadingRunnable implements Runnable {
    final MvLibraryFragment owner;

    ShowLoadingRunnable(MvLibraryFragment f) {
        owner = f;
    }

    @Override
    public final void run() {
        owner.contentList.requestFocusWithAnimation();
    }
}
