/*
 * Gives each TV screen a full-screen relative container as its content view, with no window title.
 * It records the status bar height in statusBarHeight and adds a title bar that starts hidden. The
 * Back key finishes the activity with a slide animation instead of the default handling.
 */
package com.ralnenix.kalaok.tv.pivot;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.ralnenix.common.ui.RelativeContainer;
import com.ralnenix.common.ui.TextContainer;
import com.ralnenix.kalaok.pivot.ActivityFinisher;
import com.ralnenix.kalaok.util.DisplayUtils;

public abstract class BaseActivity extends com.ralnenix.kalaok.pivot.BaseActivity {
    protected RelativeContainer contentLayout;
    protected TextContainer titleBar;
    protected int statusBarHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView below, because Android rejects window feature requests
        // once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        contentLayout = new RelativeContainer(this);
        contentLayout.setViewId(0x0f000011);
        ViewGroup.LayoutParams contentLayoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(contentLayout.getContentView(), contentLayoutParams);
        statusBarHeight = DisplayUtils.getStatusBarHeight(this);

        titleBar = new TextContainer(this);
        // The title bar is added but hidden, so subclasses must make it visible themselves before
        // it takes space.
        titleBar.setVisibility2(View.GONE);
        contentLayout.addChild(titleBar);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Returning true consumes Back, so the superclass's default finish never runs;
                // every other key falls through to super.
                ActivityFinisher.finishWithSlideAnimation(this);
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
