/*
 * Wraps Dialog with a show() that only calls Dialog.show(), and builds it with a null context.
 */
package com.ralnenix.kalaok.tv.widget;

import android.app.Dialog;

public final class BaseDialog extends Dialog {
    @Override
    public final void show() {
        super.show();
    }

    protected BaseDialog() {
        super(null);
    }
}
