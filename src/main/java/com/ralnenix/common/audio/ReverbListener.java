package com.ralnenix.common.audio;

/**
 * onDone receives the status code and output path.
 */
public interface ReverbListener {
    void onDone(int i, String str);

    void onProgress(String str);
}
