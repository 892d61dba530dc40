/*
 * Hides the fragment's on-screen controls after an idle delay. When message 1 arrives, it hides
 * the control bar and the progress bar if either reports visibility 0, and it dismisses the volume
 * and reverb menu if that menu is showing. The fragment posts and cancels message 1, and any other
 * message is ignored.
 */
package com.ralnenix.karaoke.tv.play.karaoke;

import android.os.Handler;
import android.os.Message;

/** 自动隐藏控件Handler */
final class AutoHideHandler extends Handler {

    final KaraokePlayFragment fragment;

    AutoHideHandler(KaraokePlayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // 隐藏控制栏
                if (fragment.controlBar != null && fragment.controlBar.getVisibility2() == 0) {
                    fragment.controlBar.setVisible(false);
                }
                // 隐藏音量混响菜单
                if (fragment.menuDialog != null && fragment.menuDialog.isShowing()) {
                    fragment.menuDialog.dismiss();
                }
                // 隐藏进度条
                if (fragment.progressBar != null && fragment.progressBar.getVisibility2() == 0) {
                    fragment.progressBar.setVisible(false);
                }
                break;
            default:
                break;
        }
    }
}
