/*
 * Turns bytes into Base64 text with no line breaks, however long the input.
 */
package com.ralnenix.kalaok.util;

import android.util.Base64;

/**
 * Base64编码（请求参数用）
 */
public final class Base64Util {
    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
