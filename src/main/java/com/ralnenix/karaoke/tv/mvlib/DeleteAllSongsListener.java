package com.ralnenix.karaoke.tv.mvlib;

import com.ralnenix.kalaok.tv.widget.ConfirmListener;
import com.ralnenix.kalaok.util.DisplayUtils;
import com.ralnenix.karaoke.tv.download.DownloadServiceClient;
import com.ralnenix.karaoke.tv.externalstorage.ExternalSongManager;
import com.ralnenix.karaoke.tv.externalstorage.LocalMusicManager;

/**
 * Deletes songs from every source: it deletes the downloads and clears each storage that is mounted.
 */
final class DeleteAllSongsListener implements ConfirmListener {
    final MvLibraryFragment page;

    DeleteAllSongsListener(MvLibraryFragment f) {
        page = f;
    }

    @Override
    public final void onConfirm() {
        page.showLoading();
        // Downloads are deleted unconditionally, whatever media is mounted.
        DownloadServiceClient.getInstance(page.getActivity()).deleteAll();
        // Storage that is not mounted is skipped, so its songs remain and show up again once it is
        // mounted.
        if (DisplayUtils.isExternalStorageMounted()) {// 删除外接存储的歌
            LocalMusicManager.getInstance(page.getActivity()).clearAll();
        }
        if (DisplayUtils.isTfCardMounted()) {// 删除TF卡的歌
            ExternalSongManager.getInstance(page.getActivity()).clearAll();
        }
    }
}
