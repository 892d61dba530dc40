/*
 * Builds a settings menu: a 2-by-3 grid of six focusable MenuTile icons, plus a shadow strip and a
 * version label pinned to the page bottom. Each tile's index doubles as its view id. A shared
 * MenuClickListener maps that id to the page to push and stores it in selectedIndex. The arrow
 * handlers move focus through the grid by testing which tile is focused, and handleBack returns
 * focus to the tile whose page was last opened.
 */
package com.ralnenix.karaoke.tv.guide;

import android.view.Gravity;
import android.widget.RelativeLayout;

import com.ralnenix.common.activity.base.PageFragment;
import com.ralnenix.common.ui.PlainContainer;
import com.ralnenix.common.ui.TextContainer;
import com.ralnenix.common.ui.UiComponent;
import com.ralnenix.kalaok.tv.R;
import com.ralnenix.kalaok.util.AppConfig;
import com.ralnenix.kalaok.util.FocusResult;

public final class MainMenuPage extends PageFragment {
    /**
     * Indices 0-2 form the top row and 3-5 the bottom row. Each index is also that tile's view id.
     */
    private MenuTile[] tiles;
    private TextContainer titleView;
    private MenuClickListener tileClickListener;
    /**
     * The icon for tile i is tileIcons[i], so this order must match the id-to-page mapping in
     * MenuClickListener.
     */
    private int[] tileIcons = {R.drawable.karaoke_tv_sz_xz, R.drawable.karaoke_tv_sz_bd,
            R.drawable.karaoke_tv_sz_mv, R.drawable.karaoke_tv_sz_mk,
            R.drawable.karaoke_tv_sz_kf, R.drawable.karaoke_tv_sz_sq};
    /**
     * Package-visible so MenuClickListener can record the clicked tile id. handleBack uses this
     * value as an index into tiles, so it must stay within 0..5.
     */
    int selectedIndex = 0;

    @Override
    public final void setVisible(boolean visible) {
        super.setVisible(visible);
        // After any setVisible call, handleBack targets tile 0 until another tile is clicked.
        this.selectedIndex = 0;
    }

    @Override
    public final int getThemeId() {
        // Offsets the inherited themeIndex by 10000; for example, themeIndex 3 yields 13000.
        return themeIndex + 10000;
    }

    @Override
    protected final void onInit() {
        super.onInit();

        PlainContainer shadow = new PlainContainer(getActivity());
        shadow.setBackgroundResource2(R.drawable.karaoke_tv_shadow);
        // The 1570-wide shadow is centred horizontally and lifted 70 above the bottom edge by the
        // rules on the next lines.
        shadow.setMarginsAndSize(0, 0, 1570, 104);
        shadow.setBottomMargin(70);
        pageView.addChildWithRules(shadow, RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.CENTER_HORIZONTAL);

        titleView = new TextContainer(getActivity());
        titleView.setTextLayout(Gravity.CENTER, 30, 0xFFAEEEEE);
        titleView.setText("悦音歌房   TV版   " + AppConfig.versionName);
        titleView.setSize(400, 50);
        titleView.makeSingleLine();
        titleView.setRightMargin(20);
        titleView.setBottomMargin(20);
        pageView.addChildWithRules(titleView, RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.ALIGN_PARENT_RIGHT);

        tileClickListener = new MenuClickListener(this);
        tiles = new MenuTile[6];
        // Top row: tile i is placed at x 495 + i * 300, giving 495, 795 and 1095 at y 140. Each
        // tile is 300 wide, so neighbours touch.
        for (int i = 0; i < 3; i++) {
            tiles[i] = new MenuTile(this, getActivity());
            tiles[i].setMarginsAndSize(495 + i * 300, 140, 300, 300);
            tiles[i].setImage(getActivity().getResources().getDrawable(tileIcons[i]));
            tiles[i].enableFocus();
            tiles[i].enableFocusAnimation();
            // The view id set here is what MenuClickListener reads to pick which page to open.
            tiles[i].setViewId(i);
            pageView.addChild((UiComponent) tiles[i]);
            tiles[i].setClickListener(tileClickListener);
        }

        // The bottom row reuses the columns by subtracting 3, so tiles 3, 4 and 5 land under 0, 1
        // and 2. Their y of 440 is directly below the 300-tall top row (140 + 300).
        for (int i = 3; i < 6; i++) {
            tiles[i] = new MenuTile(this, getActivity());
            tiles[i].setMarginsAndSize(495 + (i - 3) * 300, 440, 300, 300);
            tiles[i].setImage(getActivity().getResources().getDrawable(tileIcons[i]));
            tiles[i].enableFocus();
            tiles[i].enableFocusAnimation();
            tiles[i].setViewId(i);
            pageView.addChild((UiComponent) tiles[i]);
            tiles[i].setClickListener(tileClickListener);
        }

        super.onShown();

    }

    @Override
    public final boolean handleBack() {
        // Refocuses the tile whose page was last opened, and returns true in every case.
        tiles[selectedIndex].requestFocusWithAnimation();
        return true;
    }

    @Override
    public final FocusResult onLeft() {
        // Left steps back through the tiles in index order, so tile 3 (bottom-left) jumps to tile
        // 2 at the end of the top row. Tile 0 has no branch, so focus stays put.
        if (tiles[4].isFocused()) {
            tiles[3].requestFocusWithAnimation();
        } else if (tiles[3].isFocused()) {
            tiles[2].requestFocusWithAnimation();
        } else if (tiles[2].isFocused()) {
            tiles[1].requestFocusWithAnimation();
        } else if (tiles[1].isFocused()) {
            tiles[0].requestFocusWithAnimation();
        } else if (tiles[5].isFocused()) {
            tiles[4].requestFocusWithAnimation();
        }
        return FocusResult.hasFocus;
    }

    @Override
    public final FocusResult onRight() {
        // Right mirrors onLeft in index order: tile 2 moves on to tile 3, wrapping onto the bottom
        // row, and tile 5 has no branch.
        if (tiles[0].isFocused()) {
            tiles[1].requestFocusWithAnimation();
        } else if (tiles[1].isFocused()) {
            tiles[2].requestFocusWithAnimation();
        } else if (tiles[2].isFocused()) {
            tiles[3].requestFocusWithAnimation();
        } else if (tiles[3].isFocused()) {
            tiles[4].requestFocusWithAnimation();
        } else if (tiles[4].isFocused()) {
            tiles[5].requestFocusWithAnimation();
        }
        return FocusResult.hasFocus;
    }

    @Override
    public final FocusResult onUp() {
        // Only bottom-row tiles move up, each to the tile three indices lower. From the top row,
        // noFocus is returned instead.
        if (tiles[3].isFocused()) {
            tiles[0].requestFocusWithAnimation();
            return FocusResult.hasFocus;
        } else if (tiles[4].isFocused()) {
            tiles[1].requestFocusWithAnimation();
            return FocusResult.hasFocus;
        } else if (tiles[5].isFocused()) {
            tiles[2].requestFocusWithAnimation();
            return FocusResult.hasFocus;
        }
        else {
            return FocusResult.noFocus;
        }
    }

    @Override
    public final FocusResult onDown() {
        // Each top-row tile moves to the tile three indices higher. On the bottom row nothing
        // changes, yet hasFocus is still returned.
        if (tiles[0].isFocused()) {
            tiles[3].requestFocusWithAnimation();
        } else if (tiles[1].isFocused()) {
            tiles[4].requestFocusWithAnimation();
        } else if (tiles[2].isFocused()) {
            tiles[5].requestFocusWithAnimation();
        }
        return FocusResult.hasFocus;
    }

    @Override
    public final void onShown() {
        super.onShown();
    }
}
