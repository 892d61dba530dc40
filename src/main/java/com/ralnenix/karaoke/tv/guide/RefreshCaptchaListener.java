/*
 * Click handler for the refresh hint: asks the page for a new captcha, which cancels any load
 * still running.
 */
package com.ralnenix.karaoke.tv.guide;

import android.view.View;

final class RefreshCaptchaListener implements View.OnClickListener {
    final LoginFragment fragment;

    RefreshCaptchaListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.refreshCaptcha();
    }
}
