/*
 * Listener for the feedback request sent by DownloadManager.sendFeedback; it keeps a reference to
 * that manager.
 */
package com.ralnenix.karaoke.tv.download;

import com.ralnenix.kalaok.pivot.PivotListener;

final class FeedbackCallback
        implements PivotListener {

    final DownloadManager manager;

    FeedbackCallback(DownloadManager manager) {
        this.manager = manager;
    }
}
