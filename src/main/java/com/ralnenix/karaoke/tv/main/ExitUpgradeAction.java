/*
 * Declining the flag-2 upgrade dialog runs this, which finishes the activity instead of opening
 * the main screen.
 */
package com.ralnenix.karaoke.tv.main;

import com.ralnenix.kalaok.tv.widget.ConfirmListener;

final class ExitUpgradeAction implements ConfirmListener {
    final LoginCallback parent;

    ExitUpgradeAction(LoginCallback loginCallback) {
        this.parent = loginCallback;
    }

    @Override
    public final void onConfirm() {
        parent.activity.finish();
    }

}
