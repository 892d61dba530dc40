/*
 * Confirm handler that shows loading, then passes ExternalSongManager.moveSongs the list it was
 * built with.
 */
package com.ralnenix.karaoke.tv.mvlib;

import com.ralnenix.kalaok.tv.widget.ConfirmListener;
import com.ralnenix.karaoke.tv.externalstorage.ExternalSongManager;

import java.util.ArrayList;

final class MoveAllToTfListener implements ConfirmListener {
    final MvLibraryFragment page;
    /**
     * Holds the download list read when the menu choice was made, not a fresh read.
     */
    final ArrayList songs;

    MoveAllToTfListener(MvLibraryFragment f, ArrayList a) {
        page = f;
        songs = a;
    }

    @Override
    public final void onConfirm() {
        page.showLoading();
        ExternalSongManager.getInstance(page.getActivity()).moveSongs(songs);
    }
}
