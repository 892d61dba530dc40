package com.ralnenix.kalaok.tv.widget;

import com.ralnenix.kalaok.util.FocusResult;

/**
 * This callback lets a widget show or hide pages by id and hand focus moves to its host.
 */
public interface WidgetCallback {
    void showPage(int id);

    void hidePage(int id);

    FocusResult findFocusView(int direction);

    void focusPrevious();

    void focusNext();
}
