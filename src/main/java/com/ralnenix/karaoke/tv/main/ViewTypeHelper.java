/*
 * Maps the launching intent's "key_toView" extra to a start page index for TvMainActivity, with 1
 * as the default. For example, "valueRankingList" gives 4, and an unknown or missing value gives
 * 1. The instance holds no state.
 */
package com.ralnenix.karaoke.tv.main;

import android.app.Activity;

public final class ViewTypeHelper {
    public static ViewTypeHelper instance;

    public static int getViewType(Activity activity) {
        int index = 1;
        String toPage = activity.getIntent().getStringExtra("key_toView");

        // Calling equals on the literal means a missing extra simply matches nothing.
        if ("valueSongsSinged".equals(toPage)) {
            index = 2;
        } else if ("valueCompletement".equals(toPage)) {
            index = 5;
        } else if ("valueSongsUploaded".equals(toPage)) {
            index = 6;
        } else if ("valueNewSongsFirst".equals(toPage)) {
            // Gives the same index as the default.
            index = 1;
        } else if ("valueRankingList".equals(toPage)) {
            index = 4;
        }
        return index;
    }

    public static ViewTypeHelper getInstance() {
        if (instance == null)
            instance = new ViewTypeHelper();
        return instance;
    }
}
