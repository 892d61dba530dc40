/*
 * Callback that ConfirmDialog fires after its confirm button is clicked.
 */
package com.ralnenix.kalaok.tv.widget;

public interface ConfirmListener {
    void onConfirm();
}
