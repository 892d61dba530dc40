package com.ralnenix.karaoke.tv.mine;

import com.ralnenix.common.ui.PlainContainer;

/**
 * Three callbacks that pass a container item when it is focused, selected or chosen.
 */
public interface ItemInteractionListener {
    void onItemFocused(PlainContainer current);

    void onItemSelected(PlainContainer current);

    void onItemChosen(PlainContainer current);
}
