/*
 * Player whose engine setupPlayer picks from AppConfig.useDirectPcm, either DirectPcmPlayer or
 * AudioTrackPlayer, and which turns a PlayInfo into a KaraokeItem to load. setPlayInfo only stores
 * the info; prepare builds the item from the info passed to it.
 */
package com.ralnenix.karaoke.tv.play.karaoke;

import android.content.Context;
import android.text.TextUtils;

import com.ralnenix.common.play.info.PlayInfo;
import com.ralnenix.common.play.model.KaraokeItem;
import com.ralnenix.kalaok.util.AppConfig;

/** 播放器容器 */
public final class ModePlayerContainer extends KaraokePlayer {

    protected PlayInfo playInfo;

    public ModePlayerContainer(Context context) {
        super(context);
    }

    @Override
    protected final void setupPlayer() {
        if (AppConfig.useDirectPcm) {
            playerImpl = new DirectPcmPlayer(context, this);
        } else {
            playerImpl = new AudioTrackPlayer(context, this);
        }
    }

    public final void setPlayInfo(PlayInfo playInfo) {
        this.playInfo = playInfo;
    }

    /**
     * 由播放信息生成条目并载入：伴奏(tag)为主音轨，原唱(subtitle)为副音轨，没有原唱或合唱伴奏时只放一轨；
     * 纯音频或没有 MV 文件时不放视频，清唱没有音频。
     */
    public final void prepare(PlayInfo info) {
        KaraokeItem item = new KaraokeItem();
        item.setPayload(info.model);
        item.audioUrl = info.tag;
        item.accompanyUrl = info.subtitle;
        item.videoUrl = info.alias;
        // For example, a chorus accompaniment that has a vocal URL still plays one track, and an
        // item that has an alias but is audio-only gets no video.
        item.singleTrack = info.chorusAccompaniment || TextUtils.isEmpty(info.subtitle);
        item.noVideo = info.audioOnly || TextUtils.isEmpty(info.alias);
        item.noMedia = info.acappella;
        load(item);
    }
}
