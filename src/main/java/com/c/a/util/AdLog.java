/*
 * Static log switch: each call writes to android.util.Log at its level only while logEnabled is
 * true, and String.valueOf turns a null message into "null".
 */
package com.c.a.util;

import android.util.Log;

/**
 * Log wrapper used across the SDK. Nothing is written until setLogEnabled(true).
 */
public class AdLog {
    private static boolean logEnabled = false;

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void d(String tag, String msg) {
        if (logEnabled) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    /**
     * Same as d, at debug level.
     */
    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void info(String tag, String msg) {
        if (logEnabled) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        if (logEnabled) {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
