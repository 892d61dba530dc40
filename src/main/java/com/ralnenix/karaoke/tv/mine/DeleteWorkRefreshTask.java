/*
 * Runs after a deletion: triggers the profile's back handling, then takes focus off the works
 * title.
 */
package com.ralnenix.karaoke.tv.mine;

final class DeleteWorkRefreshTask implements Runnable {
    final DeleteWorkResponseHandler owner;

    DeleteWorkRefreshTask(final DeleteWorkResponseHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.owner.handleBack();
        this.owner.owner.worksTitle.disableFocus();
    }
}
