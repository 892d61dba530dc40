package org.a.a;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Stand-in for the obfuscated JSON library's array type (JSON.org style JSONArray).
 * A thin wrapper: parsing, storage and text output are the platform's org.json.JSONArray.
 * Serializable as its JSON text, as c is.
 */
public class a_2 implements Serializable {
    transient JSONArray arr;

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

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.writeObject(arr.toString());
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        try {
            arr = new JSONArray((String) in.readObject());
        } catch (JSONException e) {
            throw new IOException(e);
        }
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
