/*
 * Runs on the UI thread after CaptchaLoader posts it, turning the downloaded captcha bytes into a
 * bitmap and showing it in the captcha image widget.
 */
package com.ralnenix.karaoke.tv.guide;

import android.graphics.BitmapFactory;

final class CaptchaBitmapUpdater implements Runnable {
    final CaptchaLoader loader;

    CaptchaBitmapUpdater(CaptchaLoader loader) {
        this.loader = loader;
    }

    @Override
    public final void run() {
        // The previous captcha bitmap is recycled before it is replaced, which frees its pixels on
        // every refresh.
        if (loader.fragment.captchaBitmap != null && !loader.fragment.captchaBitmap.isRecycled()) {
            loader.fragment.captchaBitmap.recycle();
        }
        loader.fragment.captchaBitmap = BitmapFactory.decodeByteArray(loader.fragment.captchaImageBytes, 0, loader.fragment.captchaImageBytes.length);
        loader.fragment.captchaImageView.setBitmap(loader.fragment.captchaBitmap);
    }
}
