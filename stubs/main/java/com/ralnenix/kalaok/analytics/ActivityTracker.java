package com.ralnenix.kalaok.analytics;

import android.content.Context;

/**
 * Stand-in for the analytics SDK's session tracker (called by UmengUpdateScheduler). No analytics
 * service is used here, so nothing is recorded.
 */
public final class ActivityTracker {
    private ActivityTracker() {
    }

    public static void startTracking(Context context) {
    }

    public static void trackStartup(Context context) {
    }

    public static void trackUpdate(Context context) {
    }
}
