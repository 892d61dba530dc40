/*
 * Receives combine progress text, then the output path and extra value.
 */
package com.ralnenix.common.work;

/**
 * 合成回调接口
 */
public interface CombineCallback {
    public abstract void onCombineProgress(String message);
    public abstract void onCombineFinished(String videoPath, String extra);
}
