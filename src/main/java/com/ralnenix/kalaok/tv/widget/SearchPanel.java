/*
 * Focusable search tile for a ConfirmDialog. A single-line, centered text view fills the panel,
 * and the panel's own background is swapped between two drawables as focus arrives and leaves.
 */
package com.ralnenix.kalaok.tv.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.ralnenix.common.ui.GroupView;
import com.ralnenix.common.ui.TextContainer;
import com.ralnenix.kalaok.tv.R;

final class SearchPanel extends GroupView {
        final ConfirmDialog owner;

        TextContainer searchView;

        public SearchPanel(ConfirmDialog owner, Context context) {
            super(context);
            this.owner = owner;
            searchView = new TextContainer(context);
            searchView.setSize(-1, -1);
            searchView.setText("搜索");
            searchView.setBackgroundResource2(R.drawable.karaoke_tv_sk);
            searchView.setTextLayout(Gravity.CENTER, 45, -1);
            searchView.makeSingleLine();
            addChild(searchView);

            // Focus must be enabled, or onFocusChange never runs and the highlight background
            // never swaps.
            enableFocus();

            setBackgroundResource2(R.drawable.karaoke_tv_focus_tm);


        }

        public final void setSearchText(String value) {
            searchView.setText(value);
        }

        @Override
        public final void onFocusChange(View view, boolean focused) {
            if (focused) {
                setBackgroundResource2(R.drawable.karaoke_tv_focus);
            } else {
                setBackgroundResource2(R.drawable.karaoke_tv_focus_tm);
            }
            // The base handler still runs after the background swap, so GroupView's own focus
            // handling is kept.
            super.onFocusChange(view, focused);
        }
    }
