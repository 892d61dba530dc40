/*
 * Wraps one org.a.a.c instance so callers never handle exceptions: each accessor catches any
 * failure, prints the stack trace and returns null, false or -1. The no-argument constructor
 * builds an org.a.a.c from AppConfig.sessionJson. It passes that instance "apiversion" and,
 * outside debug mode, a random "reqkey" through a(), then hands it to a fresh instance under
 * "common". A request is filled through the put methods and serialized last by toString.
 */
package com.ralnenix.kalaok.util;

import com.ralnenix.libs.Karaoke;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.UUID;

/**
 * API JSON 封装工具类
 */

public final class ApiJson implements Serializable {

    /**
     * Stays null when the no-argument or String constructor fails. Every accessor then returns its
     * fallback, and toJsonString and toString return null.
     */
    org.a.a.c json = null;

    public ApiJson() {
        try {
            org.a.a.c common = new org.a.a.c(AppConfig.sessionJson);
            common.a("apiversion", "3.0");

            // A new UUID per instance, so two requests built in a row carry different reqkey
            // values. With DebugConfig.enabled the key is left out.
            if (!DebugConfig.enabled) {
                UUID uuid = UUID.randomUUID();
                common.a("reqkey", uuid);
            }

            json = new org.a.a.c();
            json.a("common", common);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The byte argument is never read. It only selects this overload, which gives an instance
     * without the common block.
     */
    public ApiJson(byte flag) {
        json = new org.a.a.c();
    }

    public ApiJson(String jsonText) {
        try {
            json = new org.a.a.c(jsonText);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the given reference rather than a copy, so wrappers from getObject and getObjectArray
     * work on the same child object as their parent.
     */
    private ApiJson(org.a.a.c in) {
        json = in;
    }

    public final String toJsonString() {
        return (json == null) ? null : json.toString();
    }

    /**
     * Returns null when json is null, when a() throws, or when a() yields null, since calling
     * toString() on null throws inside the try.
     */
    public final String getString(String key) {
        String returnString = null;

        try {
            returnString = json.a(key).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return returnString;
    }

    public final boolean putObject(String key, Object value) {
        boolean returnValue = false;

        try {
            json.a(key, value);
            returnValue = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return returnValue;
    }

    public final boolean putInt(String key, int value) {
        boolean returnValue = false;

        try {
            json.a(key, value);
            returnValue = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return returnValue;
    }

    /**
     * A stored -1 and a failed lookup both return -1, so callers cannot tell them apart.
     */
    public final int getInt(String key) {
        int returnValue = -1;

        try {
            returnValue = json.b(key);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return returnValue;
    }

    public final boolean hasKey(String key) {
        boolean returnValue = false;

        try {
            returnValue = json.e(key);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return returnValue;
    }

    public final ApiJson getObject(String key) {
        ApiJson returnJson = null;

        try {
            org.a.a.c tempJson = json.d(key);
            returnJson = new ApiJson(tempJson);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return returnJson;
    }

    /**
     * All or nothing: with three elements where index 1 is not an org.a.a.c, the loop throws at i
     * = 1 and the method returns null rather than a partial array. Unlike the other accessors, it
     * prints nothing.
     */
    public final ApiJson[] getObjectArray(String key) {
        ApiJson[] returnElements = null;

        try {
            org.a.a.a_2 tempArray = json.c(key);
            returnElements = new ApiJson[tempArray.a()];

            for (int i = 0; i < returnElements.length; i++) {
                Object tempObject = tempArray.a(i);

                if (tempObject instanceof org.a.a.c) {
                    returnElements[i] = new ApiJson(
                            (org.a.a.c) tempObject);
                } else {
                    throw new org.a.a.b("JSONArray[" + i + "] is not a JSONObject.");
                }
            }
        } catch (Exception e) {
            returnElements = null;
        }

        return returnElements;
    }

    @Override
    public final String toString() {
        String str = null;

        if (json != null) {
            byte[] data;
            String retstr = null;
            String jsonstr = json.toString();
            try {
                data = jsonstr.getBytes("UTF-8");
                retstr = Base64Util.encode(data);
            } catch (UnsupportedEncodingException e) {
                return null;
            }

            // The sign is computed over the Base64 text retstr, not over jsonstr, so request and
            // sign always come from the same encoded string.
            str = "?request=" + retstr + "&sign=" + Karaoke.getKaraoke(retstr, 0, 1, 0) + "&type=APP_TYPE_PLACEHOLDER";

        }
        return str;
    }
}
