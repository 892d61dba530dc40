package com.ralnenix.common.audio;

/**
 * onDone receives the status code and the tag given to ReverbTask.start.
 */
public interface ReverbListener {
    void onDone(int status, String tag);

    void onProgress(String message);
}
