/*
 * Plays one media source onto a SurfaceView it owns and relays readiness to a VideoPlayerListener.
 * The constructor hands the view to the listener at once, and surfaceCreated later signals
 * onSurfaceCreated2. setSource prepares asynchronously and onPrepared signals onVideoPrepared,
 * after which play starts playback. stop ends and releases the player.
 */
package com.ralnenix.karaoke.tv.live;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public final class VideoPlayer implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, SurfaceHolder.Callback {
	MediaPlayer mediaPlayer;
    SurfaceView surfaceView;
    VideoPlayerListener listener;
    public VideoPlayer(Context context,VideoPlayerListener listener){
        this.listener = listener;
        surfaceView = new SurfaceView(context);
        surfaceView.setZOrderOnTop(false);
        surfaceView.setZOrderMediaOverlay(false);
        surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        surfaceView.getHolder().addCallback(this);
        if(this.listener !=null){
            this.listener.onSurfaceReady(surfaceView);
        }
    }

    public void play(){
    	 if(mediaPlayer !=null){
    		 mediaPlayer.start();
    	 }
    }
    
	public void setSource(String source) {
		// Each call creates a new MediaPlayer; setup errors are printed and leave the new player
		// unprepared.
		mediaPlayer = new MediaPlayer();
		try {
			mediaPlayer.setDataSource(source);
			mediaPlayer.setDisplay(surfaceView.getHolder());
			mediaPlayer.setOnPreparedListener(this);
			mediaPlayer.setOnCompletionListener(this);
			mediaPlayer.prepareAsync();
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}

	public void stop() {
        if (mediaPlayer != null) {
        	// Errors thrown by stop or release, such as stopping a player that was never prepared,
        	// are ignored.
        	try{
	            mediaPlayer.stop();
	            mediaPlayer.release();
        	}catch(Exception e){
        		
        	}
        }
	}
	@Override
	public void onCompletion(MediaPlayer mp) {

	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		if(listener!=null){
			listener.onVideoPrepared();
		}
	}


	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if(listener!=null){
			listener.onSurfaceCreated2();
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		
	}

}
