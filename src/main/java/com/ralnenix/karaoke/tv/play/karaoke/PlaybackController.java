package com.ralnenix.karaoke.tv.play.karaoke;

/**
 * Base class for the audio back ends. target receives playback callbacks and can be replaced with
 * setTarget after construction.
 */
public abstract class PlaybackController
{

	protected PlaybackListener target;

	public PlaybackController( PlaybackListener listener )
	{
		this.target = listener;
	}

	/**
	 * Replaces the listener that every later callback goes to.
	 */
	public final void setTarget( PlaybackListener target )
	{
		this.target = target;
	}

	public abstract void pause();

	public abstract void resume();
	
	public abstract void stop();
	
	public abstract void start4();
	
	public abstract void setSource( String paramString );

	public abstract void setSources( String paramString1, String paramString2 );

	public abstract int getPosition();
	
	public abstract void setAccompany( boolean paramBoolean );

	public abstract void seekTo( int paramInt );

	public abstract void setVolume( int paramInt );

	public abstract void setMicVolume( int volume );

	public abstract void mute();
}
