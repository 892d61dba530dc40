package com.ralnenix.kalaok.util;

import com.ralnenix.libs.Karaoke;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.UUID;

/**
 * API JSON 封装工具类
 */

public final class ApiJson implements Serializable {

    org.a.a.c json = null;

    public ApiJson() {
        try {
            org.a.a.c common = new org.a.a.c(AppConfig.sessionJson);
            common.a("apiversion", "3.0");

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

    public ApiJson(byte flag) {
        json = new org.a.a.c();
    }

    public ApiJson(String getString) {
        try {
            json = new org.a.a.c(getString);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private ApiJson(org.a.a.c in) {
        json = in;
    }

    public final String toJsonString() {
        return (json == null) ? null : json.toString();
    }

    public final String getString(String getString) {
        String returnString = null;

        try {
            returnString = json.a(getString).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return returnString;
    }

    public final boolean putObject(String putString, Object putObject) {
        boolean returnValue = false;

        try {
            json.a(putString, putObject);
            returnValue = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return returnValue;
    }

    public final boolean putInt(String putString, int putInt) {
        boolean returnValue = false;

        try {
            json.a(putString, putInt);
            returnValue = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return returnValue;
    }

    public final int getInt(String getString) {
        int returnValue = -1;

        try {
            returnValue = json.b(getString);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return returnValue;
    }

    public final boolean hasKey(String getString) {
        boolean returnValue = false;

        try {
            returnValue = json.e(getString);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return returnValue;
    }

    public final ApiJson getObject(String getString) {
        ApiJson returnJson = null;

        try {
            org.a.a.c tempJson = json.d(getString);
            returnJson = new ApiJson(tempJson);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return returnJson;
    }

    public final ApiJson[] getObjectArray(String getString) {
        ApiJson[] returnElements = null;

        try {
            org.a.a.a_2 tempArray = json.c(getString);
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

            str = "?request=" + retstr + "&sign=" + Karaoke.getKaraoke(retstr, 0, 1, 0) + "&type=APP_TYPE_PLACEHOLDER";

        }
        return str;
    }
}
