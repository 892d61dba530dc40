/*
 * Byte-count callbacks that both audio players implement to learn track length.
 */
package com.ralnenix.karaoke.tv.play.karaoke;

public interface PlaybackSeeker {

    void setLength(int totalBytes);

    void seekBytes(int length);

    void stopSeeking();

}
