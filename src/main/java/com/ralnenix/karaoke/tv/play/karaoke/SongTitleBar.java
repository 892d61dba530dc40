/*
 * Focusable bar that shows a song title next to two tag labels. setTitle fills in the title and
 * hides both tags, and focus changes swap the background between the focused and unfocused
 * drawables. It keeps a reference to the control view that created it.
 */
package com.ralnenix.karaoke.tv.play.karaoke;

import android.content.Context;
import android.view.View;

import com.ralnenix.common.ui.RelativeContainer;
import com.ralnenix.common.ui.TextContainer;
import com.ralnenix.kalaok.tv.R;

/**
 * 歌曲标题栏(带标签+标题)
 */
final class SongTitleBar extends RelativeContainer implements View.OnFocusChangeListener {

    final KaraokeControlView controlView;
    private TextContainer leftTag;
    private TextContainer rightTag;
    private TextContainer titleText;

    public SongTitleBar(KaraokeControlView parent, Context context) {
        super(context);
        this.controlView = parent;
        setBackgroundResource2(R.drawable.karaoke_tv_ugc_anbj_wdj);
        enableFocus();

        leftTag = new TextContainer(context);
        leftTag.setMarginsAndSize(20, 0, 80, 78);
        leftTag.setTextLayout(16, 30, -1);
        addChild(leftTag);

        rightTag = new TextContainer(context);
        rightTag.setMarginsAndSize(111, 0, 50, 78);
        rightTag.setTextLayout(16, 30, -1);
        addChild(rightTag);

        titleText = new TextContainer(context);
        titleText.setMarginsAndSize(0, 0, 210, 78);
        titleText.setTextLayout(17, 30, -1);
        addChild(titleText);
    }

    /**
     * Both tags are hidden whenever a title is set, and nothing here shows them again.
     */
    public final void setTitle(String title) {
        titleText.setText(title);
        leftTag.setVisible(false);
        rightTag.setVisible(false);
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // The superclass handles the focus change first, and then the background is switched to
        // match.
        super.onFocusChange(view, hasFocus);
        if (hasFocus) {
            setBackgroundResource2(R.drawable.karaoke_tv_ugc_anbj_dj);
        } else {
            setBackgroundResource2(R.drawable.karaoke_tv_ugc_anbj_wdj);
        }
    }
}
