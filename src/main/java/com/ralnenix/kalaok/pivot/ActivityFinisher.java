/*
 * Static helpers around Activity.finish; the private constructor keeps the class from being
 * instantiated.
 */
package com.ralnenix.kalaok.pivot;

import android.app.Activity;

/**
 * Closes screens: one with the slide-out animation, or the whole app.
 */
public final class ActivityFinisher {
    private ActivityFinisher() {
    }

    public static void finishWithSlideAnimation(Activity activity) {
        activity.finish();
        // Called right after finish, so the platform uses these animations for the closing
        // transition instead of the default one.
        activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    /** Finishes the activity and every activity below it in its task. */
    public static void finishAll(Activity activity) {
        activity.finishAffinity();
    }
}
