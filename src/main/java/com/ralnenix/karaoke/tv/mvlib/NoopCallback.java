/*
 * Confirm listener given to DownloadItemView's live-room prompt; confirming runs no action here.
 */
package com.ralnenix.karaoke.tv.mvlib;

import com.ralnenix.kalaok.tv.widget.ConfirmListener;

final class NoopCallback implements ConfirmListener {
    final DownloadItemView itemView;

    NoopCallback(DownloadItemView downloadItemView) {
        this.itemView = downloadItemView;
    }


    @Override
    public final void onConfirm() {

    }
}
