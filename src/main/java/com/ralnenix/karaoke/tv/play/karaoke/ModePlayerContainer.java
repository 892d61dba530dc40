package com.ralnenix.karaoke.tv.play.karaoke;

import android.content.Context;

import com.ralnenix.kalaok.util.AppConfig;

/** 播放器容器 */
public final class ModePlayerContainer extends KaraokePlayer {

    public ModePlayerContainer(Context context) {
        super(context);
    }

    @Override
    protected final void createPlayer() {
        if (AppConfig.useDirectPcm) {
            playerImpl = new DirectPcmPlayer(context, this);
        } else {
            playerImpl = new AudioTrackPlayer(context, this);
        }
    }
}
