/*
 * Confirm handler that moves one song to the TF card. After showing loading, it wraps the model in
 * a new one-element list so it can use the same moveSongs call that moves all downloads.
 */
package com.ralnenix.karaoke.tv.mvlib;

import com.ralnenix.kalaok.tv.widget.ConfirmListener;
import com.ralnenix.karaoke.tv.externalstorage.ExternalSongManager;

import java.util.ArrayList;

final class MoveToTfListener implements ConfirmListener {
    final MvLibraryFragment page;
    final ProgramModel model;

    MoveToTfListener(MvLibraryFragment f, ProgramModel m) {
        page = f;
        model = m;
    }

    @Override
    public final void onConfirm() {
        page.showLoading();
        ArrayList arrayList = new ArrayList();
        arrayList.add(model);
        ExternalSongManager.getInstance(page.getActivity()).moveSongs(arrayList);
    }
}
