/*
 * Callbacks from WorkMenuView's click handler, one for each menu button, each receiving the button
 * that was clicked.
 */
package com.ralnenix.karaoke.tv.mine;

import com.ralnenix.common.ui.PlainContainer;

public interface WorkMenuListener {
    void onBrowseClicked(PlainContainer button);

    void onActivityClicked(PlainContainer button);

    void onMessageBoardClicked(PlainContainer button);

    void onRestrictionClicked(PlainContainer menuView);
}
