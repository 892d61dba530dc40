package com.a.a.a;

import com.a.a.z;

/**
 * Stand-in for the obfuscated request library's image listener (Volley-style
 * ImageLoader.ImageListener): told on the main thread when an image arrived or failed.
 */
public interface t {
    void a(s response);

    void a(z error);
}
