/*
 * Carries the fragment's auto-hide. The fragment posts message 1 with a delay of 8, 15, 30 or 40
 * seconds and removes it whenever the user acts, so only an undisturbed delay reaches this
 * handler.
 */
package com.ralnenix.common.play.ugc;

import android.os.Handler;
import android.os.Message;

/**
 * Message 1 auto-hides the controls, the share dialog and the coin dialog.
 */
final class CommentHandler extends Handler {
    final UgcPlayFragment owner;

    CommentHandler(UgcPlayFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // Visibility 0 is View.VISIBLE, so the bar is hidden only while shown; the share
                // panel and coin dialog are checked on their own.
                if (owner.playbackBar != null && owner.playbackBar.getVisibility2() == 0) {owner.hideControls();
                }
                owner.hideShareDialog();
                if (owner.coinDialog != null && owner.coinDialog.isShowing()) {
                    owner.coinDialog.dismiss();
                }
                break;
        }
    }
}
