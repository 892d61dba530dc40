/*
 * Reports each pause and resume to ActivityTracker, always after BaseActivity's own lifecycle step
 * has run.
 */
package com.ralnenix.common.activity.base;

import com.ralnenix.kalaok.stats.ActivityTracker;

public abstract class BaseCommonActivity extends BaseActivity {
    @Override
    protected void onPause() {
        super.onPause();
        ActivityTracker.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivityTracker.onResume(this);
    }
}
