/*
 * Forwards log calls to android.util.Log: the one-argument forms use TAG, and the two- and
 * three-argument forms use the caller's tag. Every message goes through String.valueOf, so a null
 * message is logged as "null" instead of being passed on as null.
 */
package com.evvalio.jiagallery.utils;

/**
 * Thin wrapper over android.util.Log. The one-argument forms log under the tag "JiaGallery" and
 * accept any object (a message, an exception, an event), printed with String.valueOf.
 */
public final class Log {
    public static final String TAG = "JiaGallery";

    private Log() {
    }

    public static void v(Object msg) {
        android.util.Log.v(TAG, String.valueOf(msg));
    }

    public static void v(String tag, String msg) {
        android.util.Log.v(tag, String.valueOf(msg));
    }

    public static void d(Object msg) {
        android.util.Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, String.valueOf(msg));
    }

    public static void i(Object msg) {
        android.util.Log.i(TAG, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, String.valueOf(msg));
    }

    public static void w(Object msg) {
        android.util.Log.w(TAG, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        android.util.Log.w(tag, String.valueOf(msg));
    }

    public static void e(Object msg) {
        // A Throwable is logged with its own message as the text and is also passed as the
        // throwable, so its stack trace is printed; a throwable without a message logs "null" plus
        // its trace.
        if (msg instanceof Throwable) {
            android.util.Log.e(TAG, String.valueOf(((Throwable) msg).getMessage()), (Throwable) msg);
        } else {
            android.util.Log.e(TAG, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        android.util.Log.e(tag, String.valueOf(msg), tr);
    }
}
