/*
 * Builds and tears down the video area of a live room inside one RelativeLayout container, which
 * is handed to a ViewHostListener. setRoomInfo picks the content. Your own room with upType 0 gets
 * a camera preview, plus a VideoPlayer when a video path is set. Your own room with another upType
 * gets the player alone or an album slideshow. Someone else's room gets a natively rendered GL
 * view for upType 0 and the slideshow otherwise. The camera and player then call back as their
 * surfaces come up, placing their views and starting the listener. setListener has to come before
 * setRoomInfo, and release undoes all of it.
 */
package com.ralnenix.karaoke.tv.live;

import android.content.Context;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.ralnenix.common.play.TrcPlayView;
import com.ralnenix.common.ui.widget.NetworkImageSwitcher;
import com.ralnenix.kalaok.pivot.PagedDataLoader;
import com.ralnenix.kalaok.tv.R;
import com.ralnenix.kalaok.util.AppConfig;
import com.ralnenix.kalaok.util.DebugConfig;
import com.ralnenix.kalaok.util.DisplayUtils;
import com.ralnenix.kalaok.util.Logger;
import com.ralnenix.surface.NativeRender;

import java.util.List;

public final class LivePreviewManager implements VideoPlayerListener, CameraPreviewCallback
{
  Context context;
  SurfaceView previewView;
  TrcPlayView playView;
  /**
   * PreviewUpdater reposts frameTask on this handler every 100 ms, and release removes any pending
   * run.
   */
  Handler handler = new Handler();
  Runnable frameTask = new PreviewUpdater(this);
  private ViewHostListener listener;
  private RelativeLayout container;
  private String videoPath;
  private VideoPlayer karaokePlayer;
  private CameraPreview liveSession;
  private GLSurfaceView glView;
  private String streamUrl;
  /**
   * AlbumPicCallback reads this id when it builds the album request.
   */
  int userId;
  /**
   * Created by loadAlbumPics and filled with images by AlbumPicCallback.
   */
  NetworkImageSwitcher albumSwitcher;
  private PagedDataLoader albumRequest;
  /**
   * Set to true once setRoomInfo has finished, whichever branch it took.
   */
  boolean started;

  public LivePreviewManager(Context context)
  {
    this.context = context;
  }

  /**
   * Looks for a preview size of exactly 640x480, logging each size when debug is on. It then
   * releases the camera whatever the answer, so the caller must not use that camera again. A
   * failure to lock or release is only printed.
   */
  private static boolean supports640x480(Camera paramCamera)
  {
    boolean bool1 = false;
    List<Camera.Size> localList = paramCamera.getParameters().getSupportedPreviewSizes();
    for (int i = 0; i < localList.size(); i++)
    {
      Camera.Size localSize = localList.get(i);
      if (DebugConfig.enabled)
      {
        Logger.log("psize.width = " + localSize.width);
        Logger.log("psize.height = " + localSize.height);
      }
      if ((localSize.width == 640) && (localSize.height == 480))
      {
        bool1 = true;
        break;
      }
    }
    try
    {
      paramCamera.lock();
      paramCamera.release();
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    return bool1;
  }

  /**
   * Opens the first back-facing camera and reports whether it can preview at 640x480. It returns
   * false when there are no cameras, when none faces back, or when opening throws.
   */
  public static boolean hasBackCamera()
  {
    boolean bool1 = false;
    try
    {
      Camera.CameraInfo localCameraInfo = new Camera.CameraInfo();
      int j = Camera.getNumberOfCameras();
      if (j > 0)
      {
        for (int i = 0; i < j; i++)
        {
          Camera.getCameraInfo(i, localCameraInfo);
          if (localCameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK)
            return supports640x480(Camera.open(i));
          if (localCameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK)
            return supports640x480(Camera.open(i));
        }
        return bool1;
      }
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    return bool1;
  }

  /**
   * Needs container and listener to be set. It shows a placeholder drawable on a white background
   * (-1 is opaque white), attaches the container, then starts the album request whose callback
   * fills the switcher.
   */
  private void loadAlbumPics()
  {
    this.albumSwitcher = new NetworkImageSwitcher(this.context);
    this.albumSwitcher.setImageResource(R.drawable.k30_ugc_qc_bj);
    // The slideshow is fixed at 800x600.
    FrameLayout.LayoutParams localLayoutParams = new FrameLayout.LayoutParams(800, 600);
    this.container.addView(this.albumSwitcher, localLayoutParams);
    this.container.setBackgroundColor(-1);
    this.listener.addView(this.container);
    this.albumRequest = new PagedDataLoader(this.context, "/tian/album/getUserAlbumPicList.action");
    this.albumRequest.setCallback(new AlbumPicCallback(this));
    this.albumRequest.onInit();
  }

  /**
   * Camera surface is up, so preview starts. The listener is started here only when there is no
   * player; otherwise onVideoPrepared starts it.
   */
  @Override
  public final void onSurfaceCreated()
  {
    if (this.liveSession != null)
    {
      if (this.karaokePlayer == null)
        this.listener.start();
      this.liveSession.startPreview();
    }
  }

  /**
   * userId picks own room versus someone else's; upType 0 picks live video versus the album; a
   * non-empty video path is used as the video source.
   */
  public final void setRoomInfo(int userId, int upType, String videoPath, String streamUrl)
  {
    this.userId = userId;
    this.videoPath = videoPath;
    this.streamUrl = streamUrl;
    // A new container is made on each call, and release detaches only the latest one.
    this.container = new RelativeLayout(this.context);
    // Own room with upType 0 gets a camera preview, plus a video player when a video path is set.
    if (userId == AppConfig.getUserId(this.context))
    {
      if (upType == 0)
      {
        if (!TextUtils.isEmpty(this.videoPath))
          this.karaokePlayer = new VideoPlayer(this.context, this);
        this.liveSession = new CameraPreview(this.context, this);
      }
      else if (!TextUtils.isEmpty(this.videoPath))
      {
        this.karaokePlayer = new VideoPlayer(this.context, this);
      }
      else
      {
        // Album slideshow for your own room. The listener may still be null on this path, so start
        // is skipped then.
        loadAlbumPics();
        if (this.listener != null)
          this.listener.start();
      }
    }
    else if (upType == 0)
    {
      // Someone else's live room. PreviewSurfaceCallback paints a loading frame once the GL
      // surface exists.
      this.glView = new GLSurfaceView(this.context);
      this.glView.setRenderer(new NativeRender());
      this.glView.getHolder().addCallback(new PreviewSurfaceCallback(this));
      FrameLayout.LayoutParams localLayoutParams = new FrameLayout.LayoutParams(800, 600);
      this.container.addView(this.glView, localLayoutParams);
      this.listener.addView(this.container);
    }
    else
    {
      loadAlbumPics();
    }
    this.started = true;
  }

  /**
   * Without a player the view is display width wide and 4/3 of that tall, moved up to center on a
   * 4:3 band. For width 1920: 1920x2560 with topMargin (1440-2560)/2 = -560. With a player it
   * takes the right half: 960x1280, topMargin -(1280-720)/2 = -280, leftMargin 960. On that path
   * the method returns before handing the container to the listener.
   */
  @Override
  public final void onSurfaceViewReady(SurfaceView paramSurfaceView)
  {
    FrameLayout.LayoutParams localLayoutParams;
    int i;
    int j;
    if (this.karaokePlayer == null)
    {
      i = DisplayUtils.getDisplayWidth(this.context);
      j = i * 4 / 3;
      localLayoutParams = new FrameLayout.LayoutParams(i, j);
      localLayoutParams.topMargin = ((i * 3 / 4 - j) / 2);
      FrameLayout localFrameLayout = new FrameLayout(this.context);
      localFrameLayout.addView(paramSurfaceView, localLayoutParams);
      this.container.addView(localFrameLayout, new FrameLayout.LayoutParams(-1, -1));
    }
    else
    {
      i = DisplayUtils.getDisplayWidth(this.context) / 2;
      j = i * 4 / 3;
      int l = (j - i * 3 / 4) / 2;
      localLayoutParams = new FrameLayout.LayoutParams(i, j);
      localLayoutParams.topMargin = (-l);
      localLayoutParams.leftMargin = (DisplayUtils.getDisplayWidth(this.context) - i);
      this.container.addView(paramSurfaceView, localLayoutParams);
      if (this.karaokePlayer != null)
        return;
    }
    this.listener.addView(this.container);
  }

  public final void setListener(ViewHostListener listener)
  {
    this.listener = listener;
  }

  /**
   * Forwards each camera frame, at its full length, to the LiveRoomManager instance.
   */
  @Override
  public final void onFrameData(byte[] data)
  {
    LiveRoomManager.getInstance(null).pushPreview(data, data.length);
  }

  /**
   * Keeps the surface and sizes it at display width by 3/4 of that, e.g. 1920x1440. leftMargin
   * works out to 0.
   */
  @Override
  public final void onSurfaceReady(SurfaceView paramSurfaceView)
  {
    this.previewView = paramSurfaceView;
    int i = DisplayUtils.getDisplayWidth(this.context);
    int j = i * 3 / 4;
    FrameLayout.LayoutParams localLayoutParams = new FrameLayout.LayoutParams(i, j);
    localLayoutParams.leftMargin = (DisplayUtils.getDisplayWidth(this.context) - i);
    this.container.addView(this.previewView, localLayoutParams);
    this.listener.addView(this.container);
  }

  // returns true if the camera preview was running, else whether anything else was stopped
  public final synchronized boolean release()
  {
    // Calls listener.removeView unconditionally, so setListener must have run first. Clearing the
    // player and session makes later surface and prepare callbacks do nothing.
    boolean bool = true;
    boolean stopped = false;
    this.handler.removeCallbacks(this.frameTask);
    if (this.albumRequest != null)
    {
      this.albumRequest.cancelLoad();
      stopped = true;
    }
    if (this.karaokePlayer != null)
    {
      this.karaokePlayer.stop();
      stopped = true;
    }
    this.karaokePlayer = null;
    if (this.liveSession != null)
      this.liveSession.stopPreview();
    else
      bool = stopped;
    this.liveSession = null;
    this.listener.removeView(this.container);
    return bool;
  }

  @Override
  public final void onSurfaceCreated2()
  {
    // The video path is used as the player source; it stays null when none was given.
    if (this.karaokePlayer != null)
      this.karaokePlayer.setSource(this.videoPath);
  }

  /**
   * Player is ready: the listener starts first, then playback. After release this does nothing
   * because the player is null.
   */
  @Override
  public final void onVideoPrepared()
  {
    if (this.karaokePlayer != null)
    {
      this.listener.start();
      this.karaokePlayer.play();
    }
  }
}
