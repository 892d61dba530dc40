package com.a.a.a;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.a.a.z;

/**
 * Stand-in for the obfuscated request library's network image view (Volley-style
 * NetworkImageView): an ImageView that shows the image at a URL.
 */
public class v extends ImageView {
    private String url;
    private s pending;

    public v(Context context) {
        super(context);
    }

    public v(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** setImageUrl: loads url through loader and shows it when it arrives. */
    public void a(String url, m loader) {
        a();
        this.url = url;
        if (url == null || url.length() == 0) {
            return;
        }
        pending = loader.a(url, new t() {
            @Override
            public void a(s response) {
                if (response.c().equals(v.this.url) && response.b() != null) {
                    setImageBitmap(response.b());
                }
            }

            @Override
            public void a(z error) {
            }
        });
    }

    /** Cancels the pending load, if any; the image shown stays. */
    public void a() {
        if (pending != null && pending.request != null) {
            pending.request.g();
        }
        pending = null;
        url = null;
    }
}
