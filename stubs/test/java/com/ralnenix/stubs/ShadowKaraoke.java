/*
 * getKaraoke is deterministic: equal arguments always give the same 32-character lowercase hex
 * string.
 */
package com.ralnenix.stubs;

import android.content.Context;

import com.ralnenix.libs.Karaoke;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.security.MessageDigest;

/**
 * Stand-in for the native library behind com.ralnenix.libs.Karaoke (the request signer and the
 * licence check) under Robolectric. The licence check always refuses; the signature is the MD5
 * hex of the data and the three numbers.
 */
@Implements(Karaoke.class)
public class ShadowKaraoke {
    @Implementation
    protected static void init(Context context, int arg1, int arg2) {
    }

    @Implementation
    protected static boolean isCheck(Context context) {
        return false;
    }

    @Implementation
    protected static String getKaraoke(String data, int arg1, int arg2, int arg3) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5")
                    .digest((data + ":" + arg1 + ":" + arg2 + ":" + arg3).getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
