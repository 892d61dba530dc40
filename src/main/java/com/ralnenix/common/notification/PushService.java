/*
 * A started service with no work of its own: the system can start it and keep it alive, but onBind
 * returns null, so binding gives callers no interface.
 */
package com.ralnenix.common.notification;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The push-message service that MainActivity starts. No push server exists for this app, so it
 * keeps running and delivers nothing.
 */
public class PushService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after killing it, which keeps it
        // running.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
