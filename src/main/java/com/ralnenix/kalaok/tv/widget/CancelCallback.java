/*
 * DownloadDialog calls onCancel from its cancel button and from dialog cancellation.
 */
package com.ralnenix.kalaok.tv.widget;

//取消下载逻辑
public interface CancelCallback {
    void onCancel();
}
