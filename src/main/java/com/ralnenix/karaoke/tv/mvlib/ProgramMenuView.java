/*
 * Builds the menu-key hint for MvLibraryFragment: the text 按, the menu key icon, then 键编辑本地歌曲,
 * added in that order so they read as one phrase. The colour -1 equals 0xFFFFFFFF, the white used
 * elsewhere. Children are created from the fragment's activity rather than the context argument,
 * so the fragment must already be attached when this view is built.
 */
package com.ralnenix.karaoke.tv.mvlib;

import android.content.Context;

import com.ralnenix.common.ui.ImageWidget;
import com.ralnenix.common.ui.LinearContainer;
import com.ralnenix.common.ui.TextContainer;
import com.ralnenix.kalaok.tv.R;

final class ProgramMenuView extends LinearContainer {

    final MvLibraryFragment fragment;

    public ProgramMenuView(MvLibraryFragment mvLibraryFragment, Context context) {
        super(context);
        this.fragment = mvLibraryFragment;
        TextContainer createTextContainer = new TextContainer(mvLibraryFragment.getActivity());
        createTextContainer.setSize(40, 40);
        createTextContainer.setTextLayout(17, 30, -1);
        createTextContainer.setText("按");
        addChild(createTextContainer);
        ImageWidget imageWidget = new ImageWidget(mvLibraryFragment.getActivity());
        imageWidget.setSize(50, 50);
        imageWidget.setBackgroundResource2(R.drawable.karaoke_tv_yidian_menu);
        addChild(imageWidget);
        TextContainer createTextContainer2 = new TextContainer(mvLibraryFragment.getActivity());
        createTextContainer2.setSize(300, 40);
        createTextContainer2.setTextLayout(16, 30, -1);
        createTextContainer2.setText("键编辑本地歌曲");
        addChild(createTextContainer2);
    }
}
