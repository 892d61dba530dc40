/*
 * Receives AudioEncodeTask progress and outcomes through MixHandler.
 */
package com.ralnenix.common.audio;

public interface MixListener {
    void onFinished();

    void onProgress2(String message);

    void onSaved(String title);
}
