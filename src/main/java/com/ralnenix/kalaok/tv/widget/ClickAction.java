/*
 * No-argument callback that UploadProgressDialog runs on a cancel click or dialog cancel.
 */
package com.ralnenix.kalaok.tv.widget;

public interface ClickAction {
    void perform();
}
