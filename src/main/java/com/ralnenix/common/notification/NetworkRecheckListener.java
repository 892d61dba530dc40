/*
 * Restarts the scheduler's update sequence when the network becomes available, but only if the
 * scheduler has recorded that its last update check failed.
 */
package com.ralnenix.common.notification;

/**
 * 当网络开关打开后、重新检查更新
 */
final class NetworkRecheckListener implements NetworkStateListener {

    final UmengUpdateScheduler scheduler;
    
    NetworkRecheckListener(UmengUpdateScheduler s) {
        scheduler = s;
    }
    
    public final void onStateChanged(boolean networkAvailable) {
        if (networkAvailable && scheduler.updateFailed) {
            scheduler.scheduleUpdate();
        }
    }

}
