/*
 * Shared click handler for the three quality options. It matches the clicked view against each
 * option's content view, stores that level through AppConfig.setMvQuality, then asks the page to
 * redraw the check marks.
 */
package com.ralnenix.karaoke.tv.guide;

import android.view.View;

import com.ralnenix.kalaok.util.AppConfig;

public final class QualityClickListener implements View.OnClickListener {
    final QualityPage owner;

    public QualityClickListener(QualityPage page) {
        this.owner = page;
    }

    @Override
    public final void onClick(View view) {
        // These are separate ifs rather than else-ifs. A view equals at most one option's content
        // view, so at most one level is written per click.
        if (view == this.owner.highQualityItem.getContentView()) {
            AppConfig.setMvQuality(owner.getActivity(), 2);
            this.owner.refreshSelection();
        }
        if (view == this.owner.standardQualityItem.getContentView()) {
            AppConfig.setMvQuality(owner.getActivity(), 1);
            this.owner.refreshSelection();
        }
        if (view == this.owner.normalQualityItem.getContentView()) {
            AppConfig.setMvQuality(owner.getActivity(), 0);
            this.owner.refreshSelection();
        }
    }
}
