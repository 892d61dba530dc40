/*
 * Chooses the base server address for a request path. A non-null "ktv.server" system property
 * overrides everything. Otherwise useFallbackHost or an empty path selects one fixed address, and
 * any other path is matched by substring, with the first hit winning and unmatched paths going to
 * a general host.
 */
package com.ralnenix.kalaok.util;

import android.text.TextUtils;

/**
 * 服务器类
 */
public class ServerHost {

    public static boolean useTestHost = false;
    public static boolean useFallbackHost = false;
    public static boolean useBackupServer = false;
    public static int defaultVersion = 46;

    /** The setting "ktv.server" points every server address at one host; unset, the code's own addresses stand. */
    public static String localServer() {
        return System.getProperty("ktv.server");
    }

    public static String resolveServerUrl(String path) {
        if (localServer() != null) {
            return localServer();
        }
        // TextUtils.isEmpty also catches a null path, which would otherwise throw at
        // path.contains.
        if (useFallbackHost || TextUtils.isEmpty(path)) {
            return "http://203.0.113.10";
        }
        // The tests run in this order, so a path containing both "/tian/content/" and
        // "/tian/user/" gets the content host.
        if (path.contains("/tian/content/")) {
            return "http://content.ktvservice.example";
        } else if (path.contains("/tian/activity/")) {
            return "http://activity.ktvservice.example";
        } else if (path.contains("/tian/user/")) {
            return "http://login.ktvservice.example";
        } else if (path.contains("/tlcysns")) {
            return "http://sns.ktvservice.example";
        } else if (path.contains("/tian/room/")) {
            return "http://room.ktvservice.example";
        } else if (path.contains("/tian/leaveWord/")) {
            return "http://msg.ktvservice.example";
        } else {
            return "http://mob.ktvservice.example";
        }
    }
}
