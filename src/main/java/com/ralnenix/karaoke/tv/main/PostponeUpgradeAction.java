/*
 * Goes on to the main screen when the flag-1 upgrade is declined; it is also given to the upgrade
 * download as its listener.
 */
package com.ralnenix.karaoke.tv.main;

import com.ralnenix.kalaok.tv.widget.ConfirmListener;

final class PostponeUpgradeAction implements ConfirmListener {
    final LoginCallback parent;

    PostponeUpgradeAction(LoginCallback loginCallback) {
        this.parent = loginCallback;
    }

    @Override
    public final void onConfirm() {
        this.parent.activity.openTvMain();

    }

}
