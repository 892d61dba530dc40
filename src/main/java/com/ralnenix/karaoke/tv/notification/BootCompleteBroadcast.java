/*
 * Broadcast receiver whose onReceive only checks that the delivered intent is present and carries
 * the system boot-completed action.
 */
package com.ralnenix.karaoke.tv.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 开机启动的广播接收器
 */
public class BootCompleteBroadcast extends BroadcastReceiver
{

    @Override
    public void onReceive(Context context, Intent intent)
    {
        if (intent != null && intent.getAction().equals(android.content.Intent.ACTION_BOOT_COMPLETED))
        {

        }
    }

}
