/*
 * Cancelling the flag-1 upgrade dialog, for example with back, opens the main screen just as
 * declining does.
 */
package com.ralnenix.karaoke.tv.main;

import android.content.DialogInterface;

final class UpgradeCancelListener implements DialogInterface.OnCancelListener {
    final LoginCallback parent;

    UpgradeCancelListener(LoginCallback loginCallback) {
        this.parent = loginCallback;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        this.parent.activity.openTvMain();
    }
}
