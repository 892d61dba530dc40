/*
 * Runnable posted by QualityPage.handleBack; when it runs, it moves focus with animation to the
 * page's high-quality option.
 */
package com.ralnenix.karaoke.tv.guide;

final class DelayedFocusTask implements Runnable {
    final QualityPage owner;

    DelayedFocusTask(QualityPage page) {
        this.owner = page;
    }

    @Override
    public final void run() {
        this.owner.highQualityItem.requestFocusWithAnimation();
    }
}
