package com.selsavex.android.data;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.evvalio.jiagallery.MainApplication;

/**
 * Device facts the requests carry, such as the device token sent with votes.
 */
public class Ext {

    private static Ext sInstance;

    private String deviceId;

    private Ext() {
    }

    public static synchronized Ext getInstance() {
        if (sInstance == null) {
            sInstance = new Ext();
        }
        return sInstance;
    }

    /**
     * The id of this device (Android id), read once and kept.
     */
    public String getDeviceId() {
        if (TextUtils.isEmpty(deviceId)) {
            Context context = MainApplication.getInstance().getApplicationContext();
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            deviceId = TextUtils.isEmpty(id) ? "" : id;
        }
        return deviceId;
    }
}
