package com.ralnenix.karaoke.tv.live;

import android.view.SurfaceView;

/**
 * 视频监听接口
 *
 */
public interface VideoPlayerListener
{
    /**
     * 当界面可用时
     */
   public abstract void onSurfaceReady(SurfaceView surfaceview);

    /**
     * 当界面可用时2
     */
    public abstract void onSurfaceCreated2();
    

    /**
     * 当视频准备好的时候
     */
    public abstract void onVideoPrepared();
}
