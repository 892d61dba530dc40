package com.a.a;

/**
 * Stand-in for the obfuscated request library's retry policy (Volley-style RetryPolicy).
 */
public interface w {
    /** Timeout of each attempt, in ms. */
    int a();

    /** How many times a failed attempt is repeated. */
    int b();

    /** Told of each failed attempt before it is repeated; throwing stops the retries. */
    void a(z error) throws z;
}
