/*
 * Broadcast receiver that prints a fixed line to standard output for each broadcast it receives,
 * and keeps the activity it was built with.
 */
package com.ralnenix.karaoke.tv.play.karaoke;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** 调试广播接收器 */
final class DebugReceiver extends BroadcastReceiver {

    final KaraokePlayActivity activity;

    DebugReceiver(KaraokePlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        System.out.println("reciver...");
    }
}
