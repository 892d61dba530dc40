/*
 * A SeekBar that consumes every key down and key up by returning true without calling super. Keys
 * never move its thumb or reach its parents, so only touch or code changes its progress.
 */
package com.ralnenix.kalaok.tv.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.SeekBar;

public class TlcySeekBar extends SeekBar {
    public TlcySeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    public TlcySeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return true;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return true;
    }
}
