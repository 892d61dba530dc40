/*
 * UI listener registered with RoomProxyCallBack that receives login results and singer changes.
 */
package com.ralnenix.kroom.engine;

public interface RoomCallback {
    void onLoginResult(int code);
    void onSingerChange(int singerId, String singerName);
    void onSingerReset();
    void onSingerStart(int singerId, int songid);
}
