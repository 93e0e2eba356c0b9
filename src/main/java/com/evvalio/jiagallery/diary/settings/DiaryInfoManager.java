package com.evvalio.jiagallery.diary.settings;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers which first-use tips of the diary screens the user has already been shown. Each
 * question answers false the first time and true from then on.
 */
public class DiaryInfoManager {

    private static final String PREF_NAME = "diary_info";
    private static final String KEY_HAS_RELEASE = "has_release";
    private static final String KEY_HAS_ADD_PICTURES = "has_add_pictures";

    private static DiaryInfoManager sInstance;

    private DiaryInfoManager() {
    }

    public static synchronized DiaryInfoManager getInstance() {
        if (sInstance == null) {
            sInstance = new DiaryInfoManager();
        }
        return sInstance;
    }

    /**
     * Whether the release tip of the picture editor was already shown.
     */
    public boolean hasRelease(Context context) {
        return checkAndMark(context, KEY_HAS_RELEASE);
    }

    /**
     * Whether the tip shown after adding pictures to a diary was already shown.
     */
    public boolean hasAddPictures(Context context) {
        return checkAndMark(context, KEY_HAS_ADD_PICTURES);
    }

    private boolean checkAndMark(Context context, String key) {
        SharedPreferences preferences = context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        boolean shown = preferences.getBoolean(key, false);
        if (!shown) {
            preferences.edit().putBoolean(key, true).apply();
        }
        return shown;
    }
}
