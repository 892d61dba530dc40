package org.a.a;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Stand-in for the obfuscated JSON library's object type (JSON.org style JSONObject).
 * A thin wrapper: parsing, storage and text output are the platform's org.json.JSONObject.
 * Serializable as its JSON text, so that it can travel in an Intent.
 */
public class c implements Serializable {
    transient JSONObject o;

    public c() {
        o = new JSONObject();
    }

    public c(String text) throws b {
        try {
            o = new JSONObject(text);
        } catch (JSONException e) {
            throw new b(e);
        }
    }

    c(JSONObject o) {
        this.o = o;
    }

    /**
     * Unlike JSON.org's JSONObject, which is not Serializable, this stub writes the object out as
     * its JSON text and readObject parses it back into a new org.json object; if that text fails
     * to parse, readObject throws an IOException.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.writeObject(o.toString());
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        try {
            o = new JSONObject((String) in.readObject());
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    /** put */
    public c a(String key, Object value) throws b {
        try {
            o.put(key, unwrap(value));
        } catch (JSONException e) {
            throw new b(e);
        }
        return this;
    }

    /** put */
    public c a(String key, int value) throws b {
        try {
            o.put(key, value);
        } catch (JSONException e) {
            throw new b(e);
        }
        return this;
    }

    /** get */
    public Object a(String key) throws b {
        try {
            return wrap(o.get(key));
        } catch (JSONException e) {
            throw new b(e);
        }
    }

    /** getInt */
    public int b(String key) throws b {
        try {
            return o.getInt(key);
        } catch (JSONException e) {
            throw new b(e);
        }
    }

    /** getJSONArray */
    public a_2 c(String key) throws b {
        try {
            return new a_2(o.getJSONArray(key));
        } catch (JSONException e) {
            throw new b(e);
        }
    }

    /** getJSONObject */
    public c d(String key) throws b {
        try {
            return new c(o.getJSONObject(key));
        } catch (JSONException e) {
            throw new b(e);
        }
    }

    /** has */
    public boolean e(String key) {
        return o.has(key);
    }

    @Override
    public String toString() {
        return o.toString();
    }

    static Object wrap(Object value) {
        if (value instanceof JSONObject) {
            return new c((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            return new a_2((JSONArray) value);
        }
        return value;
    }

    static Object unwrap(Object value) {
        if (value instanceof c) {
            return ((c) value).o;
        }
        if (value instanceof a_2) {
            return ((a_2) value).arr;
        }
        return value;
    }
}
