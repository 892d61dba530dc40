package com.ralnenix.kalaok.stats;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the analytics SDK's page tracker (called by BaseCommonActivity and MainActivity).
 * No analytics service is used here, so nothing is recorded.
 */
public final class ActivityTracker {
    private ActivityTracker() {
    }

    public static void onCreate(Activity activity) {
    }

    public static void onPause(Context context) {
    }

    public static void onResume(Context context) {
    }
}
