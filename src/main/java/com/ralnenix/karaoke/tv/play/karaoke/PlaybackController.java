/*
 * Abstract audio back end that AudioTrackPlayer and DirectPcmPlayer extend; it keeps the listener
 * that receives their progress, duration and completion callbacks, and setTarget replaces the one
 * given to the constructor.
 */
package com.ralnenix.karaoke.tv.play.karaoke;

public abstract class PlaybackController
{

	/**
	 * Read directly by subclasses and their helper threads, which check it for null.
	 */
	protected PlaybackListener target;

	public PlaybackController( PlaybackListener listener )
	{
		this.target = listener;
	}

	public final void setTarget( PlaybackListener target )
	{
		this.target = target;
	}

	public abstract void startRecording();

	public abstract void pause();
	
	public abstract void stop();
	
	public abstract void start();
	
	public abstract void setSource( String file );

	public abstract void setSources( String mainFile, String subFile );

	public abstract int getPosition();
	
	public abstract void setAccompany( boolean accompany );

	public abstract void setPitch( int pitch );

	public abstract void setVolume( int volume );

	public abstract void setMicVolume( int volume );

	public abstract void resume();
}
