package com.ralnenix.common.play.ugc;

import android.view.View;

import com.ralnenix.common.play.PlaybackListener;

/**
 * UGC video playback callback for view-level integration.
 * Extends the core playback callback with overlay rendering support.
 *
 * @see PlaybackListener
 */
public interface UgcPlayCallback extends PlaybackListener {

    /** Add a view to the content overlay layer. */
    void addOverlayView(View overlay);

    /** Show a message to the user. */
    void showToast(String message);

    /** Clear all views from the content overlay layer. */
    void clearOverlay();
}
