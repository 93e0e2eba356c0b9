/*
 * Each one-argument method delegates to its two-argument twin with TAG, and each two-argument
 * method passes the message through String.valueOf before the platform call. DEBUG is read on
 * every call, so changing it at run time takes effect at once.
 */
package com.selsavex.android.hybrid.core.common;

/**
 * The hybrid module's log: android.util.Log under the tag "Hybrid" unless a tag is given.
 * Verbose and debug lines are written only while DEBUG is on.
 */
public final class Log {

    public static final String TAG = "Hybrid";

    /**
     * Public and mutable; i, w and e ignore it.
     */
    public static boolean DEBUG = true;

    private Log() {
    }

    public static void v(String msg) {
        v(TAG, msg);
    }

    public static void v(String tag, String msg) {
        if (DEBUG) {
            // String.valueOf turns a null message into "null", because the platform log methods
            // reject a null message.
            android.util.Log.v(tag, String.valueOf(msg));
        }
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (DEBUG) {
            android.util.Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, String.valueOf(msg));
    }

    public static void w(String msg) {
        w(TAG, msg);
    }

    public static void w(String tag, String msg) {
        android.util.Log.w(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, String.valueOf(msg));
    }

    /**
     * The only overload that takes a throwable, so its stack trace goes into the log.
     */
    public static void e(String tag, String msg, Throwable tr) {
        android.util.Log.e(tag, String.valueOf(msg), tr);
    }
}
