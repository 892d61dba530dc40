package com.ralnenix.kalaok.tv.widget;

import com.ralnenix.kalaok.util.FocusResult;

/**
 * This callback lets a widget set the host's vocal and accompaniment volumes and hand focus moves
 * to its host.
 */
public interface WidgetCallback {
    void setVocalVolume(int volume);

    void setAccompanimentVolume(int volume);

    FocusResult findFocusView(int direction);

    void focusPrevious();

    void focusNext();
}
