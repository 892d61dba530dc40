/*
 * On confirmation, shows the fragment's loading state, wraps the one held program in a new
 * one-element list and hands that list to LocalMusicManager.scanPrograms, the same path
 * AddSongListAction takes for several songs.
 */
package com.ralnenix.karaoke.tv.mvlib;

import java.util.ArrayList;

import com.ralnenix.kalaok.tv.widget.ConfirmListener;
import com.ralnenix.karaoke.tv.externalstorage.LocalMusicManager;

final class AddSingleSongAction implements ConfirmListener {
    final MvLibraryFragment fragment;
    final ProgramModel model;

    AddSingleSongAction(MvLibraryFragment mvLibraryFragment, ProgramModel program) {
        this.fragment = mvLibraryFragment;
        this.model = program;
    }


    @Override
    public final void onConfirm() {
        MvLibraryFragment t = this.fragment;
        t.showLoading();
        ArrayList arrayList = new ArrayList();
        arrayList.add(this.model);
        LocalMusicManager.getInstance(t.getActivity()).scanPrograms(arrayList);
    }
}
