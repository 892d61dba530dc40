/*
 * Handles the URL lookup that DownloadManager starts when a queued song still lacks file URLs.
 * helper.status picks the request shape: startDownload sets it to 0 for upType 1 or 3 and to 1
 * otherwise. getParams builds the request from the manager's currentModel. putObject loads the
 * reply into that same model and starts the file transfer, and any failure is reported to the
 * listener as onDelete. The callback reads the manager's currentModel and helper directly, so it
 * relies on currentModel still holding the song when the reply arrives.
 */
package com.ralnenix.karaoke.tv.download;

import com.ralnenix.kalaok.pivot.ViewCallback;
import com.ralnenix.kalaok.util.ApiJson;
import com.ralnenix.kalaok.util.AppConfig;

final class DownloadCallback
        implements ViewCallback
 {

    final DownloadManager manager;

    DownloadCallback(DownloadManager manager) {
        this.manager = manager;
    }

     @Override
    public final void reset() {
    }

     /**
      * A result of 0 drops the song through onDelete. Otherwise, for status 0 the reply's
      * down_type picks the parser: 1 gives MV URLs, any other value gives song info. Status 1
      * fills the file URLs instead. After parsing, startFetch launches a DownloadTask for
      * currentModel.
      */
     @Override
    public final void putObject(Object data, String url) {
        ApiJson response = (ApiJson) data;
        if (response.getInt("result") == 0) {
            manager.listener.onDelete(manager.currentModel);
        } else {
            if(manager.helper.status == 0) {
                if(response.getInt("down_type") == 1) {
                    manager.currentModel.parseMvUrl((ApiJson) data);
                } else {
                    manager.currentModel.parseSongInfo((ApiJson) data);
                }

            } else {
                manager.currentModel.parseFileUrls((ApiJson) data);
            }

            manager.startFetch();
        }
    }

     @Override
    public final void putString(String message, String tag) {
        // a refused or failed URL lookup (result 0, network error) fails the song like a lost
        // transfer, so the queue moves on
        manager.listener.onDelete(manager.currentModel);
    }

     /**
      * With status 0, id and down_type 2 are sent only for upType 1 or 3, and the params are
      * otherwise empty. With status 1, it sends id, fromId (the stored position) and a type code
      * picked from the MV quality setting.
      */
     @Override
    public final ApiJson getParams() {
        ApiJson params = new ApiJson();
        if(manager.helper.status == 0) {
           if(manager.currentModel.upType == 1 || manager.currentModel.upType == 3) {
               params.putObject("id", manager.currentModel.id);
               params.putInt("down_type", 2);
           }
        } else {
            params.putObject("id", manager.currentModel.id);
            params.putInt("fromId",manager.currentModel.position);
            int type;
            // Quality 0 prefers isMv (1), then HD (9), then SD (10). Quality 1 prefers SD, then
            // HD, then isMv. Quality 2 prefers HD, then SD, then isMv. When no flag is set the
            // type is 3, and an unknown quality sends 0. Example: quality 1 with isSd 0, isHd 1
            // and isMv 1 sends 9.
            switch (AppConfig.getMvQuality(manager.context)) {
                case 0:
                        if(manager.currentModel.isMv == 1) {
                            type = 1;//视频
                        } else {
                            if(manager.currentModel.isHd == 1) {
                                type = 9;//高清mv
                            } else  if(manager.currentModel.isSd == 1){
                                type = 10;//标清mv
                            } else {
                                type = 3;
                            }
                        }
                     break;
                case 1:
                        if(manager.currentModel.isSd == 1){
                            type = 10;//标清mv
                        } else  if(manager.currentModel.isHd == 1) {
                            type = 9;//高清mv
                        }  else {
                            if(manager.currentModel.isMv == 1) {
                                type = 1;//视频
                            } else {
                                type = 3;//音乐
                            }
                        }

                    break;
                case 2:
                    if(manager.currentModel.isHd == 1){
                        type = 9;//高清mv
                    } else  if(manager.currentModel.isSd == 1) {
                        type = 10;//标清mv
                    } else {
                        if(manager.currentModel.isMv == 1) {
                            type = 1;//视频
                        } else {
                            type = 3;//音乐
                        }
                    }

                    break;
                default:
                    type = 0;
            }






            params.putInt("type",type);
        }

        return params;
    }

     @Override
    public final ApiJson getHeaders() {
        return null;
    }
 }
