/*
 * Finishes the login activity when the flag-2 upgrade dialog is cancelled, so the main screen is
 * not opened.
 */
package com.ralnenix.karaoke.tv.main;

import android.content.DialogInterface;

final class ExitOnCancelListener implements DialogInterface.OnCancelListener {
    final LoginCallback parent;

    ExitOnCancelListener(LoginCallback loginCallback) {
        this.parent = loginCallback;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        parent.activity.finish();

    }

}
