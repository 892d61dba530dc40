/*
 * Sends debug, info and error lines to android.util.Log under the shared tag, unless the caller
 * passes its own tag. The varargs methods go through format. The single-string methods use
 * String.valueOf, so a null message is logged as "null".
 */
package com.ralnenix.kalaok.util;

import android.util.Log;

/**
 * 日志输出（android.util.Log 的封装）
 */
public final class Logger {
    static final String TAG = "SingBox";

    /**
     * Runs String.format only when there are arguments, so a message with a stray % and no
     * arguments is logged as written. A null pattern becomes "null".
     */
    private static String format(String fmt, Object... args) {
        if (fmt == null) return "null";
        if (args == null || args.length == 0) return fmt;
        try {
            return String.format(fmt, args);
        } catch (Exception e) {
            // A pattern that does not fit its arguments throws, for example "%d" given "x". The
            // raw pattern is then kept and each argument appended after a space, giving "%d x".
            StringBuilder sb = new StringBuilder(fmt);
            for (Object o : args) sb.append(' ').append(o);
            return sb.toString();
        }
    }

    public static void log(String fmt, Object... args) {
        Log.d(TAG, format(fmt, args));
    }

    public static void logFormat(String fmt, Object... args) {
        Log.d(TAG, format(fmt, args));
    }

    public static void info(String fmt, Object... args) {
        Log.i(TAG, format(fmt, args));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void debugWithTag(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void logWithTag(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
