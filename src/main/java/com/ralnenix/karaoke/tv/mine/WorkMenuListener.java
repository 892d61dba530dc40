package com.ralnenix.karaoke.tv.mine;

import com.ralnenix.common.ui.PlainContainer;

/**
 * Callbacks for the four WorkMenuView buttons; each receives the button that was clicked.
 */
public interface WorkMenuListener {
    void onBrowseClicked(PlainContainer tipDialogV2);

    void onActivityClicked(PlainContainer tipDialogV2);

    void onMessageBoardClicked(PlainContainer tipDialogV2);

    void onRestrictionClicked(PlainContainer menuView);
}
