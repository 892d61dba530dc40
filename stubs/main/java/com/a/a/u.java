package com.a.a;

/**
 * Stand-in for the obfuscated request library's success listener (Volley-style
 * Response.Listener): receives the parsed reply on the main thread.
 */
public interface u {
    void a(Object response);
}
