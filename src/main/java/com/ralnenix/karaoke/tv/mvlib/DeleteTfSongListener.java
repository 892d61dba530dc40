/*
 * Confirm handler for a song with storageType 2: it shows loading on the fragment, then passes the
 * model to ExternalSongManager.deleteSong.
 */
package com.ralnenix.karaoke.tv.mvlib;

import com.ralnenix.kalaok.tv.widget.ConfirmListener;
import com.ralnenix.karaoke.tv.externalstorage.ExternalSongManager;

final class DeleteTfSongListener implements ConfirmListener {
    final MvLibraryFragment page;
    final ProgramModel model;

    DeleteTfSongListener(MvLibraryFragment f, ProgramModel m) {
        page = f;
        model = m;
    }

    @Override
    public final void onConfirm() {
        page.showLoading();
        ExternalSongManager.getInstance(page.getActivity()).deleteSong(model);
    }
}
