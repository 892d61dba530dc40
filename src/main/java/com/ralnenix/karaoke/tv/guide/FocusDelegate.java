/*
 * Forwards directional key events from each input box to LoginFragment's own handlers, so all
 * three fields share one navigation routine that knows the whole page layout.
 */
package com.ralnenix.karaoke.tv.guide;

import com.ralnenix.common.ui.FocusCallback;
import com.ralnenix.kalaok.util.FocusResult;

final class FocusDelegate implements FocusCallback {
    final LoginFragment fragment;

    FocusDelegate(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final FocusResult onLeft() {
        return fragment.onLeft();
    }

    @Override
    public final FocusResult onRight() {
        return fragment.onRight();
    }

    @Override
    public final FocusResult onUp() {
        return fragment.onUp();
    }

    @Override
    public final FocusResult onDown() {
        return fragment.onDown();
    }
}
