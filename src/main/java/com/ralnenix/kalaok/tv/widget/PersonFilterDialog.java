/*
 * Dialog with three filter buttons (all, friends, me) that highlights the chosen one. Colors and
 * the search drawable come from the owning BaseActivity. onClick maps each button id to a tab
 * index and passes it to selectTab, which records the index in selectedTab and restyles all three
 * buttons. selectTab dereferences every button, so all three must be non-null when it runs.
 */
package com.ralnenix.kalaok.tv.widget;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;

import com.ralnenix.kalaok.pivot.BaseActivity;
import com.ralnenix.kalaok.tv.R;

public final class PersonFilterDialog extends Dialog implements View.OnClickListener {
    private Button allButton;
    private Button meButton;
    private Button friendsButton;

    private BaseActivity activity;

    /**
     * Index of the highlighted button: 0 is all, 1 is friends, 2 is me. Only selectTab sets it.
     */
    private int selectedTab;

    private WidgetMarker allListener;
    private WidgetMarker meListener;
    private WidgetMarker friendsListener;
    private WidgetMarker uploadListener;
    private WidgetMarker cancelListener;

    /**
     * Indexes outside 0..2 fall back to 0, so selectTab(5) highlights the all button and stores 0.
     */
    private void selectTab(int tabIndex) {
        if (tabIndex > 2 || tabIndex < 0) {
            tabIndex = 0;
        }
        selectedTab = tabIndex;
        allButton.setBackgroundDrawable(null);
        meButton.setBackgroundDrawable(null);
        friendsButton.setBackgroundDrawable(null);
        // Backgrounds are cleared first and only the selected button's background is set; only
        // text colors change on the others.
        if (tabIndex == 0) {
            allButton.setBackgroundDrawable(activity.getSearchDrawable());
            allButton.setTextColor(activity.getWhiteColor());
            meButton.setTextColor(activity.getHeadCenterTextColor());
            friendsButton.setTextColor(activity.getHeadCenterTextColor());
        }
        if (tabIndex == 2) {
            meButton.setBackgroundDrawable(activity.getSearchDrawable());
            meButton.setTextColor(activity.getWhiteColor());
            allButton.setTextColor(activity.getHeadCenterTextColor());
            friendsButton.setTextColor(activity.getHeadCenterTextColor());
        }
        if (tabIndex == 1) {
            friendsButton.setBackgroundDrawable(activity.getSearchDrawable());
            friendsButton.setTextColor(activity.getWhiteColor());
            meButton.setTextColor(activity.getHeadCenterTextColor());
            allButton.setTextColor(activity.getHeadCenterTextColor());
        }
    }

    @Override
    public final void onClick(View clickedView) {
        // The three filter ids map to tab indexes 0, 2 and 1. A button whose matching listener
        // field is null leaves the selection unchanged.
        switch (clickedView.getId()) {
            case R.id.allPersonBtn:
                if (allListener != null) {
                    selectTab(0);
                }
                break;
            case R.id.meBtn:
                if (meListener != null) {
                    selectTab(2);
                }
                break;
            case R.id.friendsBtn:
                if (friendsListener != null) {
                    selectTab(1);
                }
                break;
            case R.id.uploadBtn:
                break;
            case R.id.cancelBtn:
                break;
            default:
                break;
        }
    }

    /**
     * The BaseActivity is kept because selectTab pulls its drawable and text colors from it on
     * every call.
     */
    protected PersonFilterDialog(BaseActivity activity) {
        super(activity);
        this.activity = activity;
    }
}
