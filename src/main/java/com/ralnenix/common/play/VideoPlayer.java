/*
 * Drives an Android MediaPlayer behind the PlayerController hooks. load creates a new VideoSurface
 * and hands it to the listener through attachView. When that surface is created and visible,
 * prepare builds a MediaPlayer for the item's URL and prepares it asynchronously. onPrepared
 * starts playback, reports that loading is done and gives the duration, and starts the
 * ProgressTicker. onStop releases the player, resets state to 0 and detaches the surface, so the
 * next load starts over; the listener must be a VideoPlaybackListener for these casts.
 */
package com.ralnenix.common.play;

import android.content.Context;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.View;

import com.ralnenix.kalaok.util.Logger;

public class VideoPlayer extends PlayerController implements
		MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener,
		MediaPlayer.OnPreparedListener, MediaPlayer.OnVideoSizeChangedListener,
		SurfaceHolder.Callback, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener {
	/**
	 * 0 when idle and 1 once playback has started; the ticker keeps reposting only while this is
	 * 1.
	 */
	int state;
	Runnable progressTicker;
	Handler handler;
	protected MediaPlayer mediaPlayer;
	protected VideoSurface surfaceView;
	protected Context context;

	public VideoPlayer(Context context) {
		super();
		this.state = 0;
		// Bound to the constructing thread's looper, where the ticker runs.
		this.handler = new Handler();
		this.progressTicker = new ProgressTicker(this);
		this.context = context;
	}

	private VideoSizeListener sizeListener;

	public final void setSizeListener(VideoSizeListener listener) {
		this.sizeListener = listener;
	}

	@Override
	protected final boolean onSeek(int newposition) {
		super.onSeek(newposition);
		if (mediaPlayer != null) {
			mediaPlayer.seekTo(newposition);
		}
		return true;
	}

	@Override
	protected boolean onLoad(MediaItem mediaSource) {
		super.onLoad(mediaSource);
		// Each load makes a fresh surface; playback waits for surfaceCreated instead of starting
		// here.
		surfaceView = new VideoSurface(this, this.context);
		surfaceView.setZOrderOnTop(false);
		surfaceView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
		surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		surfaceView.getHolder().addCallback(this);
		((VideoPlaybackListener) listener).attachView(surfaceView);
		return true;
	}

	@Override
	protected final boolean onStop() {
		// Also runs at the start of every load and on completion, so it checks for a missing
		// player and a missing surface.
		super.onStop();
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
		}
		state = 0;
		mediaPlayer = null;
		if (surfaceView != null) {
			surfaceView.release();
			((VideoPlaybackListener) listener).detachView(surfaceView);
			surfaceView = null;
		}
		return true;
	}

	@Override
	protected final boolean onPause() {
		super.onPause();
		// Returns false when nothing is playing, so pause sends no onPaused; with no player it
		// still returns true.
		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.pause();
				return true;
			} else {
				return false;
			}
		}
		return true;
	}

	@Override
	protected final boolean onResume() {
		super.onResume();
		if (mediaPlayer != null) {
			mediaPlayer.start();
		}
		return true;
	}

	protected final void prepare() {
		try {
			if (mediaPlayer != null) {
				mediaPlayer.release();
			}
			mediaPlayer = new MediaPlayer();
			// mediaItem must be a UrlMediaItem here.
			mediaPlayer.setDataSource(((UrlMediaItem) mediaItem).getUrl());
			// Video goes to the surface only while it is visible.
			if (surfaceView != null && surfaceView.getVisibility() == View.VISIBLE) {
				mediaPlayer.setDisplay(surfaceView.getHolder());
			}
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnPreparedListener(this);
			mediaPlayer.setOnCompletionListener(this);
			mediaPlayer.setOnBufferingUpdateListener(this);
			mediaPlayer.setOnInfoListener(this);
			// Returns at once and onPrepared follows; exceptions here are only printed.
			mediaPlayer.prepareAsync();
			mediaPlayer.setOnVideoSizeChangedListener(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected final void reportProgress() {
		// Reports only while playing, so paused time sends no progress.
		if (listener != null && mediaPlayer != null && mediaPlayer.isPlaying()) {
			int position = mediaPlayer.getCurrentPosition();
			listener.onProgress(position);
		}
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		Logger.log("----------------------p = " + percent);
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		Logger.log("----------------------onCompletion ");
		// Tears down through onStop directly, so the listener gets onCompleted but not onStopped.
		this.onStop();
		this.listener.onCompleted();
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		Logger.log("---------------------- onError what= %d, extra = %d ", what, extra);
		return false;
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		Logger.log("----------------------what= %d, extra = %d ", what, extra);
		return false;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		if (mediaPlayer != null) {
			mediaPlayer.start();
		}
		((VideoPlaybackListener) listener).onLoadingChanged(false);
		int duration = mediaPlayer.getDuration();
		listener.onDurationChanged(duration);
		// Posts the ticker only from state 0, so it is not posted again while state is 1.
		if (state == 0) {
			state = 1;
			handler.post(progressTicker);
		}
	}

	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		if (sizeListener != null) {
			sizeListener.onSizeChanged(width, height);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (surfaceView != null && surfaceView.getVisibility() == View.VISIBLE) {
			prepare();
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}
}
