/*
 * Adds the hooks KaraokePlayer uses to show or remove the video surface, announce recording start
 * and check recorded time.
 */
package com.ralnenix.karaoke.tv.play.karaoke;

import android.view.View;

public abstract interface PlayerViewCallback extends com.ralnenix.common.play.PlaybackListener
{

	public abstract void onPlaybackStarted();
	public abstract void addPlayerView( View surfaceview );
	public abstract void removePlayerView( View surfaceview );
	public abstract void checkRecordTime();
}
