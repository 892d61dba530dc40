/*
 * Runs when the user confirms leaving although nothing was saved. Each output of the fragment
 * (audio, MV, camera video) that is not marked saved is deleted from disk and its path is nulled.
 * The activity then finishes with result 110.
 */
package com.ralnenix.common.work;

import java.io.File;

import com.ralnenix.kalaok.tv.widget.ConfirmListener;

final class ExitConfirmListener implements ConfirmListener {
    final WorkEditFragment fragment;

    ExitConfirmListener(WorkEditFragment workEditDialog) {
        this.fragment = workEditDialog;
    }

    @Override
    public final void onConfirm() {
        if (!this.fragment.audioSaved && this.fragment.audioPath != null) {
            File file = new File(this.fragment.audioPath);
            if (file.exists()) {
                file.delete();
            }
            // Nulling the path keeps onDestroy's clearTempFiles from trying to delete this file a
            // second time.
            this.fragment.audioPath = null;
        }
        if (!this.fragment.videoSaved && this.fragment.mvVideoPath != null) {
            File file2 = new File(this.fragment.mvVideoPath);
            if (file2.exists()) {
                file2.delete();
            }
            this.fragment.mvVideoPath = null;
        }
        if (!this.fragment.cameraSaved && this.fragment.cameraVideoPath != null) {
            File file3 = new File(this.fragment.cameraVideoPath);
            if (file3.exists()) {
                file3.delete();
            }
            this.fragment.cameraVideoPath = null;
        }
        // This is the same result code that onReturn uses when at least one work is saved.
        this.fragment.getActivity().setResult(110);
        this.fragment.getActivity().finish();
    }
}
