/*
 * Click handler shared by the six menu tiles. It stores the clicked view's id in selectedIndex,
 * then pushes the page for that id: 0 download, 1 bind, 2 quality, 3 microphone guide, 4 contact,
 * 5 service terms.
 */
package com.ralnenix.karaoke.tv.guide;

import android.view.View;

public final class MenuClickListener implements View.OnClickListener {
    final MainMenuPage owner;

    public MenuClickListener(MainMenuPage page) {
        this.owner = page;
    }

    @Override
    public final void onClick(View view) {
        // The id is stored before any page is pushed, so handleBack can refocus this tile later.
        // An id outside 0..5 is still stored but opens nothing.
        this.owner.selectedIndex = view.getId();

        if (view.getId() == 0) {
            DownloadPage.showDownloadPage(owner);
        } else if (view.getId() == 1) {
            BindAccountPage.showBindPage(owner);
        } else if (view.getId() == 2) {
            QualityPage.showQualityPage(owner);
        } else if (view.getId() == 3) {
            MicGuidePage.showMicGuidePage(owner);
        } else if (view.getId() == 4) {
            ContactPage.showContactPage(owner);
        } else if (view.getId() == 5) {
            ServiceTermsPage.showServiceTerms(owner);
        }

    }
}
