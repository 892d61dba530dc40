/*
 * Process-wide holder of network state. The single instance registers a ConnectivityReceiver on
 * the application context, and that receiver updates this object's networkAvailable and
 * wifiConnected flags and calls the listeners added here. Both flags default to false and change
 * only when the receiver handles a broadcast.
 */
package com.ralnenix.common.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import java.util.ArrayList;

/**
 * 网络状态变化侦听
 */
public final class NetworkStateMonitor {

    private static NetworkStateMonitor instance;
    
    ArrayList listeners;
    Context appContext;
    
    boolean networkAvailable;
    boolean wifiConnected;
    
    private NetworkStateMonitor(Context ctx) {
        this.listeners = new ArrayList();
        // The application context is kept so that the singleton does not hold on to whatever
        // context was passed in as ctx.
        this.appContext = ctx.getApplicationContext();
        
        ConnectivityReceiver receiver = new ConnectivityReceiver(this);
        this.connectivityReceiver = receiver;
        
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        this.appContext.registerReceiver(receiver, filter);
    }
    
    BroadcastReceiver connectivityReceiver;
    
    /**
     * Synchronized so that two first callers cannot build and register two receivers. The context
     * argument is used only on the first call.
     */
    public final static synchronized NetworkStateMonitor getInstance(Context ctx) {
        if (instance == null) {
            instance = new NetworkStateMonitor(ctx);
        }
        return instance;
    }
    
    /**
     * Listeners are never removed, and a listener added twice is called twice per change.
     */
    public final void addListener(NetworkStateListener listener) {
        if (listener != null)
            listeners.add(listener);
    }
    
}
