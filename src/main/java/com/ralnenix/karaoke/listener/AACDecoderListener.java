/*
 * Callbacks for AAC decoding: progress for each read chunk, and completion with an error code.
 */
package com.ralnenix.karaoke.listener;

/**
 * Aac解码回调接口
 */
public interface AACDecoderListener {
    void onDecodeEnd(int errno);

    void onDecodeing(int count, byte[] readData, int readLen);
}
