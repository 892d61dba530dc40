/*
 * CommentListActivity posts this after a load to settle focus. It moves focus from the title to
 * the list once the list has items, then either focuses the bottom visible row when a next page
 * was requested or gives focus to the list as a whole.
 */
package com.ralnenix.karaoke.tv.mine;

import android.view.View;
import android.widget.ListView;

final class FocusLastItemRunnable implements Runnable {
    final CommentListActivity fragment;

    FocusLastItemRunnable(CommentListActivity fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        if (this.fragment.contentList.getItems() != null && this.fragment.contentList.getItems().size() > 0 && !this.fragment.contentList.isFocused()) {
            this.fragment.contentList.requestFocusWithAnimation();
            this.fragment.titleLabel.disableFocus();
        }
        // This takes the ListView's last child, the bottom visible row; it is null when no rows
        // are shown.
        View view = ((ListView) this.fragment.contentList.getContentView()).getChildAt(((ListView) this.fragment.contentList.getContentView()).getChildCount() - 1);
        if (view != null) {
            if (this.fragment.pendingFocus) {
                // The flag is cleared first, so each next-page request focuses the last row in
                // only one pass.
                this.fragment.pendingFocus = false;
                view.setFocusable(true);
                view.setFocusableInTouchMode(true);
                view.requestFocus();
                return;
            }
        }
        this.fragment.contentList.requestFocusWithAnimation();
    }
}
