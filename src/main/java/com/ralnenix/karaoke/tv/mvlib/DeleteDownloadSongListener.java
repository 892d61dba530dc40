/*
 * Confirm handler for one downloaded song: it shows the fragment's loading state, then asks the
 * download client to delete the stored model.
 */
package com.ralnenix.karaoke.tv.mvlib;

import com.ralnenix.kalaok.tv.widget.ConfirmListener;
import com.ralnenix.karaoke.tv.download.DownloadServiceClient;

/**
 * Removes one downloaded song through DownloadServiceClient after the user confirms.
 */
final class DeleteDownloadSongListener implements ConfirmListener {
    final MvLibraryFragment page;
    final ProgramModel model;

    DeleteDownloadSongListener(MvLibraryFragment f, ProgramModel m) {
        page = f;
        model = m;
    }

    @Override
    public final void onConfirm() {
        // Loading comes first, so back() refuses to leave the page while the delete runs.
        page.showLoading();
        DownloadServiceClient.getInstance(page.getActivity()).deleteSong(model);
    }
}
