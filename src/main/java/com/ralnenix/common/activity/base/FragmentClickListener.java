/*
 * Installed on every BaseFragment page view by onAttach, holding the fragment it was made for.
 */
package com.ralnenix.common.activity.base;

import android.view.View;

final class FragmentClickListener implements View.OnClickListener {
    final BaseFragment fragment;

    FragmentClickListener(BaseFragment fragment) {
        this.fragment = fragment;
    }

    // consumes clicks on the page background
    @Override
    public final void onClick(View view) {
    }
}
