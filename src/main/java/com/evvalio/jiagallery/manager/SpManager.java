package com.evvalio.jiagallery.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.evvalio.jiagallery.MainApplication;

/**
 * Small flags kept across starts ("isShowPush", "isShowBindPhone"…), in the application's
 * preferences, so they can be read and written without a Context at hand.
 */
public class SpManager {

    private static final String PREFS = "jia_sp_manager";

    private SpManager() {
    }

    private static SharedPreferences getPreferences() {
        return MainApplication.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getPreferences().getBoolean(key, defValue);
    }

    public static void setBoolean(String key, boolean value) {
        getPreferences().edit().putBoolean(key, value).apply();
    }

    public static String getString(String key, String defValue) {
        return getPreferences().getString(key, defValue);
    }

    public static void setString(String key, String value) {
        getPreferences().edit().putString(key, value).apply();
    }
}
