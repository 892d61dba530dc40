/*
 * Confirm handler for a song with storageType 1: it shows the fragment's loading state, then asks
 * LocalMusicManager to delete that one program.
 */
package com.ralnenix.karaoke.tv.mvlib;

import com.ralnenix.kalaok.tv.widget.ConfirmListener;
import com.ralnenix.karaoke.tv.externalstorage.LocalMusicManager;

final class DeleteStorageSongListener implements ConfirmListener {
    final MvLibraryFragment page;
    final ProgramModel model;

    DeleteStorageSongListener(MvLibraryFragment f, ProgramModel m) {
        page = f;
        model = m;
    }

    @Override
    public final void onConfirm() {
        page.showLoading();
        LocalMusicManager.getInstance(page.getActivity()).deleteProgram(model);
    }
}
