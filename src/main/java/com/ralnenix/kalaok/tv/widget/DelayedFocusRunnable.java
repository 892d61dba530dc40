/*
 * Posted by VolumeMixerDialog.scheduleFocus, and when it runs it moves focus onto that dialog's
 * vocal volume bar.
 */
package com.ralnenix.kalaok.tv.widget;

final class DelayedFocusRunnable implements Runnable {
    final VolumeMixerDialog dialog;

    DelayedFocusRunnable(VolumeMixerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        this.dialog.vocalVolumeView.requestFocusWithAnimation();
    }
}
