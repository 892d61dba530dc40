/*
 * Two MD5 helpers that hash the UTF-8 bytes of a string and return 32 hex characters, differing
 * only in letter case. Both return null on any failure, including a null input.
 */
package com.ralnenix.kalaok.util;

import java.security.MessageDigest;

public final class Md5Util {
    /**
     * 基于MD5算法和utf-8编码，得到一个大写加密串
     *
     * @param stringBuffer
     * @return MD5的大写
     */
    public static String md5Upper(String stringBuffer) {
        String returnString = null;

        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] digestData = md5.digest(stringBuffer.getBytes("utf-8"));
            StringBuffer sBuffer = new StringBuffer();
            for (int i = 0; i < digestData.length; i++) {
                // Masking with 0xFF turns the signed byte into 0 to 255. For example, byte -1
                // becomes 255 and gives "ff", and byte 10 gives "a", which the next step pads to
                // "0a" so every byte takes two characters.
                String digestString = Integer.toHexString(digestData[i] & 0xFF);
                if (digestString.length() == 1) {
                    sBuffer.append("0").append(digestString);
                } else {
                    sBuffer.append(digestString);
                }
            }
            // Only the case differs from md5Lower; both hash the same bytes.
            returnString = sBuffer.toString().toUpperCase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnString;
    }

    /**
     * 基于MD5算法和utf-8编码，得到一个小写加密串
     *
     * @param stringBuffer
     * @return MD5的小写
     */
    public static String md5Lower(String stringBuffer) {
        String returnString = null;

        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] digestData = md5.digest(stringBuffer.getBytes("utf-8"));
            StringBuffer sBuffer = new StringBuffer();
            for (int i = 0; i < digestData.length; i++) {
                String digestString = Integer.toHexString(digestData[i] & 0xFF);
                if (digestString.length() == 1) {
                    sBuffer.append("0").append(digestString);
                } else {
                    sBuffer.append(digestString);
                }
            }
            returnString = sBuffer.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnString;
    }
}
