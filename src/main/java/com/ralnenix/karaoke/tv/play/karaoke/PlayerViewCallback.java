package com.ralnenix.karaoke.tv.play.karaoke;

import android.view.View;

import com.ralnenix.common.play.PlayerListener;

public abstract interface PlayerViewCallback extends PlayerListener
{

	public abstract void onPlaybackStarted();
	public abstract void addPlayerView( View surfaceview );
	public abstract void addOverlayView( View surfaceview );
	public abstract void checkRecordTime();
}
