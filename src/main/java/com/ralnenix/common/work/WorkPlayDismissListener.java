/*
 * Routes the progress dialog's click action to dismissDialogs, which cancels the upload and clears
 * the dialog field.
 */
package com.ralnenix.common.work;

import com.ralnenix.kalaok.tv.widget.ClickAction;

/**
 * 弹窗点击隐藏监听器
 */
final class WorkPlayDismissListener implements ClickAction {
    final WorkPlayBase owner;

    WorkPlayDismissListener(WorkPlayBase playbackfragment) {
        owner = playbackfragment;
    }

    @Override
    public final void perform() {
        owner.dismissDialogs();
    }
}
