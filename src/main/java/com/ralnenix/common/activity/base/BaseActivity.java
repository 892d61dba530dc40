package com.ralnenix.common.activity.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.ralnenix.common.ui.RelativeContainer;
import com.ralnenix.kalaok.pivot.ActivityFinisher;
import com.ralnenix.kalaok.util.DisplayUtils;
import com.ralnenix.kalaok.util.FocusResult;

/**
 * Base for activities that host one RelativeContainer filling the window; subclasses add their
 * views in initContent.
 */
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
        // Value 1 is Window.FEATURE_NO_TITLE; it must be requested before setContentView.
        requestWindowFeature(1);
        this.pageView = new RelativeContainer(this);
        this.pageView.setViewId(251658257);
        setContentView(this.pageView.getContentView(), new ViewGroup.LayoutParams(-1, -1));
        this.screenWidth = DisplayUtils.getScreenWidth(this);
        initContent();
    }

    public FocusResult onKeyFocus(int keyCode, KeyEvent event) {
        // Key code 4 is KEYCODE_BACK; all other keys are left to the system.
        if (keyCode != 4) {
            return FocusResult.systemFocus;
        }
        goBack();
        return FocusResult.hasFocus;
    }

    protected void goBack() {
        ActivityFinisher.finishWithSlideAnimation(this);
    }
}
