/*
 * Base for the app's activities. onCreate hides the title bar, installs a full-screen
 * RelativeContainer as the content view and records the screen width. It then calls the subclass
 * hook initContent, so pageView and screenWidth are already set when that hook runs. onKeyFocus
 * answers the Back key by calling goBack, which finishes the activity with a slide animation
 * unless a subclass overrides it; every other key is left to the system.
 */
package com.ralnenix.common.activity.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;

import com.ralnenix.common.ui.RelativeContainer;
import com.ralnenix.kalaok.pivot.ActivityFinisher;
import com.ralnenix.kalaok.util.DisplayUtils;
import com.ralnenix.kalaok.util.FocusResult;

public abstract class BaseActivity extends FragmentActivity {
    protected RelativeContainer pageView;
    protected int screenWidth;

    protected abstract void initContent();

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // BaseFragmentActivity.initContent reads this view id back with getViewId and adds its
        // fragment into this container.
        this.pageView = new RelativeContainer(this);
        this.pageView.setViewId(251658257);
        setContentView(this.pageView.getContentView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.screenWidth = DisplayUtils.getScreenWidth(this);
        initContent();
    }

    public FocusResult onKeyFocus(int keyCode, KeyEvent event) {
        // All keys other than Back are left to the system.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return FocusResult.systemFocus;
        }
        goBack();
        return FocusResult.hasFocus;
    }

    protected void goBack() {
        ActivityFinisher.finishWithSlideAnimation(this);
    }
}
