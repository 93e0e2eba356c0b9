package com.selsavex.android.data;

import android.util.Log;

import com.alibaba.fastjson.JSON;

/**
 * Logging for the data layer; json() pretty-prints a response body.
 */
public final class LogUtils {
    private static final String TAG = "JiaData";

    private LogUtils() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }

    /**
     * Logs a JSON text indented; text that is not JSON is logged as it is.
     */
    public static void json(String json) {
        if (json == null || json.length() == 0) {
            Log.d(TAG, "empty json");
            return;
        }
        String pretty;
        try {
            pretty = JSON.toJSONString(JSON.parse(json), true);
        } catch (Exception e) {
            pretty = json;
        }
        Log.d(TAG, pretty);
    }
}
