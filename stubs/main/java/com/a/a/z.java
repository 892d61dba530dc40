package com.a.a;

/**
 * Stand-in for the obfuscated request library's error (Volley-style VolleyError): the failure a
 * request reports to its error listener.
 */
public class z extends Exception {
    public z(String message) {
        super(message);
    }

    public z(Throwable cause) {
        super(cause);
    }
}
