/*
 * On confirmation, shows the fragment's loading state and passes the held song list to
 * LocalMusicManager.scanPrograms. The list is kept by reference, so changes made to it before
 * confirming reach the scan.
 */
package com.ralnenix.karaoke.tv.mvlib;

import java.util.ArrayList;

import com.ralnenix.kalaok.tv.widget.ConfirmListener;
import com.ralnenix.karaoke.tv.externalstorage.LocalMusicManager;

final class AddSongListAction implements ConfirmListener {
    final MvLibraryFragment fragment;
    final ArrayList songs;

    AddSongListAction(MvLibraryFragment mvLibraryFragment, ArrayList programs) {
        this.fragment = mvLibraryFragment;
        this.songs = programs;
    }


    @Override
    public final void onConfirm() {
        MvLibraryFragment t = this.fragment;
        t.showLoading();
        LocalMusicManager.getInstance(t.getActivity()).scanPrograms(this.songs);
    }
}
