/*
 * Gives subclasses fixed colors and one drawable through getters they can override.
 * Resources.getDrawable hands back a new Drawable on each getSearchDrawable call, so callers may
 * change one without affecting others.
 */
package com.ralnenix.kalaok.pivot;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.ralnenix.kalaok.tv.R;

/**
 * Plain full-screen activity base; gives the selected-tab look (search button background, white
 * text) and the grey of unselected tabs.
 */
public abstract class BaseActivity extends Activity {
    public Drawable getSearchDrawable() {
        return getResources().getDrawable(R.drawable.karaoke_tv_search_ss);
    }

    public int getWhiteColor() {
        return Color.WHITE;
    }

    public int getHeadCenterTextColor() {
        return Color.LTGRAY;
    }
}
