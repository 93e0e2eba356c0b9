package com.evvalio.jiagallery.jiapush;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.evvalio.jiagallery.utils.Log;

import java.util.UUID;

/**
 * Stand-in for the push service's client (with com.selsavex.gettui.push.JiaGetuiPushUtil): it makes
 * this install's client id (CID) on the phone and keeps the user id and city it is bound to in
 * SharedPreferences, so that the bindings survive restarts. No push service delivers messages: a
 * push reaches the app only as a link or through the splash's push_url extra, and ProcessPushUtils
 * routes it from there.
 */
public class JiaGetuiPushManager {
    private static final String TAG = "JiaGetuiPushManager";
    private static final String PREFS = "jia_push";
    private static final String KEY_CID = "cid";
    private static final String KEY_ALIAS = "alias";
    private static final String KEY_CITY = "city";

    private static JiaGetuiPushManager instance;

    private JiaGetuiPushManager() {
    }

    public static synchronized JiaGetuiPushManager getInstance() {
        if (instance == null) {
            instance = new JiaGetuiPushManager();
        }
        return instance;
    }

    /**
     * Registers this install with the push service: it gets its client id once.
     */
    public void init(Context context) {
        getCID(context);
    }

    /**
     * The client id of this install.
     */
    public String getCID(Context context) {
        SharedPreferences sp = prefs(context);
        String cid = sp.getString(KEY_CID, null);
        if (TextUtils.isEmpty(cid)) {
            cid = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString(KEY_CID, cid).apply();
        }
        return cid;
    }

    /**
     * Pushes for the user reach this install from now on.
     */
    public void bindAppUserId(String userId, Context context) {
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        prefs(context).edit().putString(KEY_ALIAS, userId).apply();
        Log.d(TAG, "bind alias " + userId + " to " + getCID(context));
    }

    /**
     * The user signed out: the binding to the user id is dropped.
     */
    public void unBindAppUserId(String userId, Context context) {
        SharedPreferences sp = prefs(context);
        String bound = sp.getString(KEY_ALIAS, "");
        if (TextUtils.isEmpty(userId) || userId.equals(bound)) {
            sp.edit().remove(KEY_ALIAS).apply();
            Log.d(TAG, "unbind alias " + bound);
        }
    }

    public String getBoundUserId(Context context) {
        return prefs(context).getString(KEY_ALIAS, "");
    }

    /**
     * Pushes for the city (its tag) reach this install instead of those of the former city.
     */
    public void bindCity(String city, Context context) {
        prefs(context).edit().putString(KEY_CITY, city == null ? "" : city).apply();
        Log.d(TAG, "bind city tag " + city);
    }

    public String getBoundCity(Context context) {
        return prefs(context).getString(KEY_CITY, "");
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
