package com.image.loader.view;

import android.content.Context;

import com.a.a.a.m;
import com.a.a.a.v;
import com.a.a.r;

/**
 * Stand-in for the image library's network ImageView (used by common/ui/BitmapContainer): a
 * com.a.a.a.v that loads its URL through one shared image loader.
 */
public class NetImageView extends v {
    private static m loader;

    public NetImageView(Context context) {
        super(context);
    }

    public void loadUrl(String url) {
        synchronized (NetImageView.class) {
            if (loader == null) {
                loader = new m(new r(getContext().getApplicationContext()), null);
            }
        }
        a(url, loader);
    }
}
