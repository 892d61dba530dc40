/*
 * Fired once per DecodeTask, after its first decoded chunk.
 */
package com.ralnenix.karaoke.tv.play.karaoke;

abstract interface ReadyCallback
{
  public abstract void onReady();
}
