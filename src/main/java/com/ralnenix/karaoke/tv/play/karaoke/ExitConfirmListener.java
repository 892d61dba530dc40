/*
 * Runs when the user confirms leaving during a recording: it stops the fragment's player, finishes
 * the host activity and applies the slide exit animation.
 */
package com.ralnenix.karaoke.tv.play.karaoke;

import com.ralnenix.kalaok.tv.R;
import com.ralnenix.kalaok.tv.widget.ConfirmListener;

/** 退出确认对话框回调 */
final class ExitConfirmListener implements ConfirmListener {

    final KaraokePlayFragment fragment;

    ExitConfirmListener(KaraokePlayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onConfirm() {
        fragment.stopPlayer();
        fragment.getActivity().finish();
        fragment.getActivity().overridePendingTransition(R.anim.slideinleft, R.anim.slideoutright);
    }
}
