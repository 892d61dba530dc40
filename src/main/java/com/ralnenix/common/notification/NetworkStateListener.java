package com.ralnenix.common.notification;

/**
 * 网络状态变化侦听器
 */
public interface NetworkStateListener {
    
    /**
     * 当状态切换时执行该回调方法
     * @param networkAvailable 是否为有效网络、如WIFI、2G/3G等
     */
    void onStateChanged(boolean networkAvailable);
    
}
