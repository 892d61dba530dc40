/*
 * Loads a WorkModel for playback: audio is prepared at once, while video first builds a surface
 * and is prepared only when that surface has been created.
 */
package com.ralnenix.common.work;

import android.content.Context;
import android.view.SurfaceHolder;

import com.ralnenix.common.play.MediaItem;
import com.ralnenix.common.play.VideoPlaybackListener;
import com.ralnenix.common.play.VideoPlayer;
import com.ralnenix.common.play.VideoSurface;

public final class WorkPlayer extends VideoPlayer {
    public WorkPlayer(Context context) {
        super(context);
    }

    @Override
    protected final boolean onLoad(MediaItem item) {
        // The item's payload must be a WorkModel with a non-null mediaType, or the cast or the
        // equals call throws.
        WorkModel model = (WorkModel)item.payload;
        if (model.mediaType.equals("audio")) {
            this.prepare();
        } else {
            // Video works are prepared once the surface has been created
            this.surfaceView = new VideoSurface(this, this.context);
            this.surfaceView.setZOrderOnTop(false);
            this.surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            // Registering this player as the holder callback is what leads to surfaceCreated and
            // so to prepare; the listener, which must be a VideoPlaybackListener, then receives
            // the surface to show.
            this.surfaceView.getHolder().addCallback(this);
            ((VideoPlaybackListener)this.listener).attachView(this.surfaceView);
        }

        return true;
    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        this.prepare();
    }
}
