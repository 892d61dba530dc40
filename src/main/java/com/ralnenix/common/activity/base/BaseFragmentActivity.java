/*
 * Hosts a chain of BaseFragments. initContent adds the fragment from createFragment into the page
 * container, and fragments later swap currentFragment through setCurrentFragment. dispatchKeyEvent
 * hands each key-down to onKeyFocus, which sends arrows, Enter and Menu to currentFragment and
 * Back to goBack. The event is consumed unless the answer is systemFocus.
 */
package com.ralnenix.common.activity.base;

import android.view.KeyEvent;

import com.ralnenix.kalaok.util.DisplayUtils;
import com.ralnenix.kalaok.util.FocusResult;

public abstract class BaseFragmentActivity extends BaseActivity {
    protected BaseFragment currentFragment;

    protected abstract BaseFragment createFragment();

    public final void setCurrentFragment(BaseFragment fragment) {
        this.currentFragment = fragment;
    }

    @Override
    protected void initContent() {
        // Runs from BaseActivity.onCreate after pageView exists; its view id names the container
        // the fragment is added to.
        this.currentFragment = createFragment();
        DisplayUtils.addFragment(this, this.currentFragment, this.pageView.getViewId());
    }

    protected FocusResult focusLeft() {
        return this.currentFragment != null ? this.currentFragment.onLeft() : FocusResult.systemFocus;
    }

    protected FocusResult focusUp() {
        return this.currentFragment != null ? this.currentFragment.onUp() : FocusResult.systemFocus;
    }

    protected FocusResult focusRight() {
        return this.currentFragment != null ? this.currentFragment.onRight() : FocusResult.systemFocus;
    }

    protected FocusResult focusDown() {
        return this.currentFragment != null ? this.currentFragment.onDown() : FocusResult.systemFocus;
    }

    protected void onBackKey() {
        goBack();
    }

    @Override
    public FocusResult onKeyFocus(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            return focusUp();
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            return focusDown();
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            return focusLeft();
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            return focusRight();
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackKey();
            return FocusResult.hasFocus;
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
            // Menu is always consumed, and focusMenu's result is discarded.
            if (this.currentFragment != null) {
                this.currentFragment.focusMenu();
                return FocusResult.hasFocus;
            }
            return FocusResult.hasFocus;
        } else if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            return this.currentFragment != null ? this.currentFragment.focusEnter() : FocusResult.systemFocus;
        } else {
            return FocusResult.systemFocus;
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Key-up events always go to super. For key-down, any result other than systemFocus,
        // noFocus included, consumes the event: a Left press while LoadableListFragment is current
        // returns noFocus and is swallowed.
        if (event.getAction() != KeyEvent.ACTION_DOWN || onKeyFocus(event.getKeyCode(), event) == FocusResult.systemFocus) {
            return super.dispatchKeyEvent(event);
        }
        return true;
    }

    @Override
    protected void goBack() {
        if (this.currentFragment instanceof BaseFragment) {
            this.currentFragment.back();
        } else {
            super.goBack();
        }
    }
}
