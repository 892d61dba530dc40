/*
 * Posts message 2 when the second decode task writes its first chunk.
 */
package com.ralnenix.karaoke.tv.play.karaoke;

final class SubReadyCallback
  implements ReadyCallback
{
  final AacPlayer owner;
  
  SubReadyCallback(AacPlayer player)
  {
    this.owner = player;
  }
  
  @Override
  public final void onReady()
  {
    this.owner.handler.sendEmptyMessage(2);
  }
}
