/*
 * Forwards the password input's direction callbacks to the dialog's matching focus methods. Every
 * direction returns FocusResult.hasFocus, and the boolean each dialog method returns is discarded.
 */
package com.ralnenix.kalaok.tv.widget;

import com.ralnenix.common.ui.FocusCallback;
import com.ralnenix.kalaok.util.FocusResult;

final class PasswordDialogListener implements FocusCallback {
    final ActivityPasswordDialog dialog;

    PasswordDialogListener(ActivityPasswordDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final FocusResult onLeft() {
        this.dialog.focusLeft();
        return FocusResult.hasFocus;
    }

    @Override
    public final FocusResult onRight() {
        this.dialog.focusRight();
        return FocusResult.hasFocus;
    }

    @Override
    public final FocusResult onUp() {
        this.dialog.focusUp();
        return FocusResult.hasFocus;
    }

    @Override
    public final FocusResult onDown() {
        this.dialog.focusDown();
        return FocusResult.hasFocus;
    }
}
