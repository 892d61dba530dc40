package org.a.a;

/**
 * Stand-in for the obfuscated JSON library's checked exception (JSON.org style JSONException),
 * built into the app as the library was. The work is done by the platform's org.json.
 */
public class b extends Exception {
    public b(String message) {
        super(message);
    }

    public b(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
