package com.selsavex.share.obj;

import android.util.Log;

/**
 * Debug log of the share library, under one tag.
 */
public class ShareLog {
    private static final String TAG = "JiaShare";

    private ShareLog() {
    }

    public static void log(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
