package com.c.a;

import android.content.Context;

/**
 * Stand-in for the obfuscated update SDK's agent (called by
 * common/notification/UmengUpdateScheduler). There is no update service here, so the check
 * finds nothing to install.
 */
public class f {
    /** update: asks the update service for a newer version. */
    public static void d(Context context) {
    }
}
