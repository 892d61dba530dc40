/*
 * Toggles the agreement flag on each click and swaps the checkbox drawable to match, so what is
 * shown stays in step with what the login button checks.
 */
package com.ralnenix.karaoke.tv.guide;

import android.view.View;

import com.ralnenix.kalaok.tv.R;

final class AgreementToggleListener implements View.OnClickListener {
    final LoginFragment fragment;

    AgreementToggleListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // The flag starts true, so the first click clears it.
        if (fragment.agreed) {
            fragment.agreed = false;
            fragment.agreeCheckbox.setBackgroundResource2(R.drawable.karaoke_tv_dl_wxz);
        } else {
            fragment.agreed = true;
            fragment.agreeCheckbox.setBackgroundResource2(R.drawable.karaoke_tv_dl_xz);
        }
    }
}
