/*
 * Media item holding the fields of a UGC play response. parse copies the type, share URL and image
 * array when their keys exist, and fills list from the "list" value using the org.a.a resolver.
 */
package com.ralnenix.common.play.ugc;

import com.ralnenix.common.play.MediaItem;
import com.ralnenix.kalaok.util.ApiJson;
import org.a.a.a_2;
import org.a.a.b;

/**
 * 视频播放请求数据
 */
public final class UgcPlayInfo extends MediaItem {

    /**
     * In UgcPlayPresenter, 1 selects the image player and any other value the video player.
     */
    public int type;

    /**
     * Returns true only if "list" is present and resolving it does not throw b. Absent keys leave
     * earlier values untouched, so repeated parses merge into the same object.
     */
    public final boolean parse(ApiJson jsonObj) {
        if (jsonObj.hasKey("type")) {
            this.type = jsonObj.getInt("type");
        }

        if (jsonObj.hasKey("shareurl")) {
            this.shareUrl = jsonObj.getString("shareurl");
        }

        if (jsonObj.hasKey("mvpicurl")) {
            this.picUrls = jsonObj.getObjectArray("mvpicurl");
        }

        boolean parsed = false;
        if (jsonObj.hasKey("list")) {
            try {
                a_2 resolver = new a_2(jsonObj.getString("list"));
                list = (String) resolver.a(0);
                parsed = true;
            } catch (b e) {
            }
        }

        return parsed;

    }

    public ApiJson[] picUrls;
    public String list;
    public String shareUrl;

}
