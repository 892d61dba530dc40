/*
 * Adds karaoke track fields to MediaItem as public mutable fields with no logic; the flags default
 * to false, the URLs to null and startPosition to 0.
 */
package com.ralnenix.common.play.model;

import com.ralnenix.common.play.MediaItem;

/**
 * 播放器载入的K歌条目：audioUrl 为主音轨(伴奏)，accompanyUrl 为副音轨(原唱)，videoUrl 为 MV 视频。
 * payload 为歌曲(ProgramModel)；startPosition 为开始录音时的播放位置(毫秒)。
 */
public class KaraokeItem extends MediaItem {
    public boolean preloaded;
    public boolean noMedia;
    public boolean noVideo;
    public boolean singleTrack;
    public String audioUrl;
    public String accompanyUrl;
    public String videoUrl;
    public int startPosition;
}
