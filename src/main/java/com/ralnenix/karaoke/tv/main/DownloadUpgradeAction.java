package com.ralnenix.karaoke.tv.main;

import com.ralnenix.kalaok.tv.widget.ConfirmListener;
import com.ralnenix.kalaok.util.ApiJson;
import com.ralnenix.kalaok.util.UpgradeDownloader;

/**
 * Confirm on the optional upgrade: downloads from the reply's "url" field; a cancel or a failure
 * goes on as declining does.
 */
final class DownloadUpgradeAction implements ConfirmListener {
    final LoginCallback parent;
    final ApiJson info;

    DownloadUpgradeAction(LoginCallback loginCallback, ApiJson data) {
        this.parent = loginCallback;
        this.info = data;
    }

    @Override
    public final void onConfirm() {
        String url = this.info.getString("url");
        // The downloader is a shared instance keyed on the activity.
        UpgradeDownloader downloader = UpgradeDownloader.getInstance(this.parent.activity);
        downloader.download(url, new PostponeUpgradeAction(this.parent));
    }
}
