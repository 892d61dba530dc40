/*
 * Broadcast receiver that LocalMusicManager registers for media mount, eject, removal and checking
 * events; its onReceive takes no action.
 */
package com.ralnenix.karaoke.tv.externalstorage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class MediaReceiver
        extends BroadcastReceiver
{

    final LocalMusicManager manager;

    MediaReceiver(LocalMusicManager manager) {
        this.manager = manager;

    }

    @Override
    public final void onReceive(Context context, Intent intent) {
    }
}
