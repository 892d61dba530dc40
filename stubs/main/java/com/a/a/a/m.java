package com.a.a.a;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.a.a.r;
import com.a.a.u;
import com.a.a.z;

/**
 * Stand-in for the obfuscated request library's image loader (Volley-style ImageLoader):
 * fetches an image through the queue, decodes it from the bytes and hands it to the listener on
 * the main thread. With a disk cache (may be null) a cached image is answered at once and each
 * download is stored in it under its URL.
 */
public class m {
    private final r queue;
    private final d cache;

    public m(r queue, d cache) {
        this.queue = queue;
        this.cache = cache;
    }

    /** get */
    public s a(final String url, final t listener) {
        final s container = new s(null, url);
        Bitmap cached = cache == null ? null : cache.b(url);
        if (cached != null) {
            container.bitmap = cached;
            listener.a(container);
            return container;
        }
        y request = new y(0, url, new u() {
            @Override
            public void a(Object response) {
                container.bitmap = (Bitmap) response;
                listener.a(container);
            }
        }, new com.a.a.t() {
            @Override
            public void a(z error) {
                listener.a(error);
            }
        }) {
            @Override
            protected Object parse(byte[] body) throws Exception {
                Bitmap bitmap = BitmapFactory.decodeByteArray(body, 0, body.length);
                if (bitmap == null) {
                    throw new z("not an image: " + url);
                }
                if (cache != null) {
                    cache.a(url, body);
                }
                return bitmap;
            }
        };
        container.request = request;
        queue.a(request);
        return container;
    }
}
