/*
 * Copies the live room's playback position into the owner's play view, then reposts itself on the
 * owner's handler every 100 ms until release removes it.
 */
package com.ralnenix.karaoke.tv.live;

final class PreviewUpdater
  implements Runnable
{
  final LivePreviewManager owner;

  PreviewUpdater(LivePreviewManager owner)
  {
    this.owner = owner;
  }

  @Override
  public final void run()
  {
    this.owner.playView.setPlaybackTime(LiveRoomManager.getInstance(null).getPosition());
    this.owner.handler.postDelayed(this.owner.frameTask, 100L);
  }
}
