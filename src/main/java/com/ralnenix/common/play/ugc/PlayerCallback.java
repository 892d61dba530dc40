package com.ralnenix.common.play.ugc;

/**
 * player callbacks
 */
public interface PlayerCallback {
    
    /**
     * ready to play
     */
    void onReady();
    
    /**
     * media prepared
     */
    void onPrepared();
    
    /**
     * completion
     */
    void onCompletion();
    
    /**
     * by default , call every 100 ms
     */
    void onProgress();
}
