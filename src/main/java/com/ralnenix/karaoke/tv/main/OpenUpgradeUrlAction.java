/*
 * Confirm on the flag-2 upgrade dialog opens the reply's "url" with a VIEW intent and then
 * finishes the activity instead of going on to the main screen.
 */
package com.ralnenix.karaoke.tv.main;

import android.content.Intent;
import android.net.Uri;

import com.ralnenix.kalaok.tv.widget.ConfirmListener;
import com.ralnenix.kalaok.util.ApiJson;

final class OpenUpgradeUrlAction implements ConfirmListener {
    final LoginCallback parent;
    final ApiJson info;

    OpenUpgradeUrlAction(LoginCallback loginCallback, ApiJson data) {
        this.parent = loginCallback;
        this.info = data;
    }

    @Override
    public final void onConfirm() {
        Uri uri = Uri.parse(this.info.getString("url"));
        this.parent.activity.startActivity(new Intent("android.intent.action.VIEW", uri));
        this.parent.activity.finish();
    }
}
