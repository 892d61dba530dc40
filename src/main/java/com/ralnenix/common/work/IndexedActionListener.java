/*
 * Turns a confirm action into cancelling one of the fragment's tasks, chosen by the index fixed
 * when the listener is built.
 */
package com.ralnenix.common.work;

import com.ralnenix.kalaok.tv.widget.ConfirmListener;

final class IndexedActionListener implements ConfirmListener {
    final WorkEditFragment fragment;
    final int index;

    IndexedActionListener(WorkEditFragment fragment, int index) {
        this.fragment = fragment;
        this.index = index;
    }

    @Override
    public final void onConfirm() {
        // Index 0 cancels reverbTask, 1 cancels encodeTask and 2 cancels combineTask; any other
        // index, or a null task, does nothing.
        if (this.index == 0 && this.fragment.reverbTask != null) {
            this.fragment.reverbTask.cancel();
        } else if (this.index == 1 && this.fragment.encodeTask != null) {
            this.fragment.encodeTask.cancel();
        } else if (this.index == 2) {
            CombineTask composer = this.fragment.combineTask;
            if (composer != null) {
                composer.cancel();
            }
        }

    }
}
