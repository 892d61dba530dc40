/*
 * Plays a media URL through MediaPlayer while an image switcher supplies the picture. setImages
 * adds a NetworkImageSwitcher to the host's view. load then prepares the audio asynchronously, so
 * MediaPlayerBase's onPrepared relays readiness to the callback.
 */
package com.ralnenix.common.play.ugc;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.ralnenix.common.ui.widget.NetworkImageSwitcher;
import com.ralnenix.kalaok.tv.R;
import com.ralnenix.kalaok.util.ApiJson;

/**
 * 图片播放
 */
public final class ImagePlayer extends MediaPlayerBase {

    protected NetworkImageSwitcher imageSwitcher;

    public ImagePlayer(Context c, PlayerCallback callback) {
        super(c, callback);
    }

    @Override
    public final void load(String url) {
        // The MediaPlayer is created lazily and is reused if this instance already holds one.
        if (player == null) {
            player = new MediaPlayer();
        }

        try {
            player.setDataSource(url);
        } catch (Exception e) {
            e.printStackTrace();
        }

        player.setAudioStreamType(AudioManager.STREAM_MUSIC);

        player.setOnPreparedListener(this);

        player.setOnCompletionListener(this);
        player.prepareAsync();
    }

    public final void setImages(ApiJson[] array) {
        imageSwitcher = new NetworkImageSwitcher(context);
        // The callback must implement ViewPlayerHost, or this cast throws ClassCastException.
        ViewPlayerHost c = (ViewPlayerHost) callback;
        c.addView(imageSwitcher);

        // With no images the switcher shows a fixed drawable instead of a black backdrop.
        if (array != null && array.length > 0) {
            imageSwitcher.setBackgroundColor(0xff000000);
            imageSwitcher.setImages(array);
        } else {
            imageSwitcher.setBackgroundResource(R.drawable.karaoke_tv_guc_bj);
        }
    }
}
