package org.a.a;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Stand-in for the obfuscated JSON library's array type (JSON.org style JSONArray).
 * A thin wrapper: parsing, storage and text output are the platform's org.json.JSONArray.
 */
public class a_2 {
    final JSONArray arr;

    public a_2() {
        arr = new JSONArray();
    }

    public a_2(String text) throws b {
        try {
            arr = new JSONArray(text);
        } catch (JSONException e) {
            throw new b(e);
        }
    }

    a_2(JSONArray arr) {
        this.arr = arr;
    }

    /** length */
    public int a() {
        return arr.length();
    }

    /** get */
    public Object a(int index) throws b {
        try {
            return c.wrap(arr.get(index));
        } catch (JSONException e) {
            throw new b(e);
        }
    }

    /** put */
    public a_2 a(Object value) {
        arr.put(c.unwrap(value));
        return this;
    }

    @Override
    public String toString() {
        return arr.toString();
    }
}
