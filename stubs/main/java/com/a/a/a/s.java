package com.a.a.a;

import android.graphics.Bitmap;

/**
 * Stand-in for the obfuscated request library's image container (Volley-style
 * ImageLoader.ImageContainer): the loaded bitmap and the URL it came from.
 */
public class s {
    Bitmap bitmap;
    final String url;
    y request;

    s(Bitmap bitmap, String url) {
        this.bitmap = bitmap;
        this.url = url;
    }

    /** The bitmap (null until loaded). */
    public Bitmap b() {
        return bitmap;
    }

    /** The requested URL. */
    public String c() {
        return url;
    }
}
