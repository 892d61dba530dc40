/*
 * A plain mutable holder with public fields and no logic; model is typed Object, so readers must
 * cast it to the song type themselves.
 */
package com.ralnenix.common.play.info;

/**
 * 播放信息：播放页根据启动参数和所选歌曲(model, ProgramModel)填写，交给播放器准备播放。
 * tag 为伴奏音频，subtitle 为原唱音频，alias 为 MV 视频，mvPath 为歌词文件，lyricPath 为评分文件。
 */
public class PlayInfo {
    public Object model;
    public boolean acappella;
    public boolean audioOnly;
    public boolean chorus;
    public boolean online;
    public boolean fromPhone;
    public boolean chorusAccompaniment;
    public String tag;
    public String subtitle;
    public String alias;
    public String mvPath;
    public String lyricPath;
}
