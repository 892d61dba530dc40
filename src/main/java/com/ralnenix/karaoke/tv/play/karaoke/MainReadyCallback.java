/*
 * Posts message 2 to the player's handler on the main task's first chunk.
 */
package com.ralnenix.karaoke.tv.play.karaoke;

final class MainReadyCallback implements ReadyCallback
{
	final AacPlayer owner;
	
	MainReadyCallback(AacPlayer player)
	{
		this.owner = player;
	}
	
	@Override
	public final void onReady()
	{
		this.owner.handler.sendEmptyMessage(2);
	}
}
