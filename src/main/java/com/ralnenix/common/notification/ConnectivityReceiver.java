/*
 * Receives connectivity broadcasts for a NetworkStateMonitor and recomputes the monitor's
 * networkAvailable and wifiConnected flags from the active network. When an active network record
 * exists, it then passes the new availability to each non-null listener the monitor holds. The
 * receiver writes straight into the owner's package-level fields, so the two classes share that
 * state. The owner's appContext must be set before a broadcast arrives, and the monitor's
 * constructor sets it before registering this receiver.
 */
package com.ralnenix.common.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ralnenix.kalaok.util.Logger;

/**
 * 网络状态变化侦听器
 */
final class ConnectivityReceiver extends BroadcastReceiver {

    final NetworkStateMonitor owner;
    
    ConnectivityReceiver(NetworkStateMonitor owner) {
        super();
        this.owner = owner;
    }
    
    @Override
    public final void onReceive(Context context, Intent intent) {
        // Broadcasts with any other action are ignored and leave both flags untouched.
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {

            ConnectivityManager connectivityManager = 
                (ConnectivityManager) this.owner.appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            // A null active network clears both flags. The listener loop sits in the else branch,
            // so it does not run on this path.
            if (info == null) {
                owner.wifiConnected = false;
                owner.networkAvailable = false;
            }
            else {
                Logger.debug("info.getState() =" + info.getState());
                
                // Only an available, connected network counts. A connected mobile network sets
                // wifiConnected false and a Wi-Fi network sets it true. Any other type leaves
                // wifiConnected as it was, but networkAvailable still becomes true.
                if (info.isAvailable() && info.getState() == NetworkInfo.State.CONNECTED) {
                    if (info.getType() == ConnectivityManager.TYPE_MOBILE 
                        && info.isConnected()) {
                        owner.wifiConnected = false;
                    }
                    else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                        owner.wifiConnected = true;
                    }
                    owner.networkAvailable = true;
                }
                else {
                    owner.wifiConnected = false;
                    owner.networkAvailable = false;
                }
                
                // The list is raw, so each element is cast back, and null entries are skipped.
                for (Object _listener: owner.listeners) {
                    NetworkStateListener listener = (NetworkStateListener)_listener;
                    if (listener != null) {
                        listener.onStateChanged(owner.networkAvailable);
                    }
                }
            }
        }
    }
}
