package com.a.a;

/**
 * Stand-in for the obfuscated request library's error listener (Volley-style
 * Response.ErrorListener): receives the failure on the main thread.
 */
public interface t {
    void a(z error);
}
