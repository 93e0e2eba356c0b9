/*
 * Stateless static helpers that read string meta-data from manifest entries, check blank strings,
 * and report the device's Android id, the app's version name and the active connection type.
 * Lookup failures are logged or swallowed and mapped to a fixed fallback (null, "unknown" or ""),
 * so callers never see NameNotFoundException.
 */
package com.selsavex.android.hybrid.core.common;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

/**
 * Small helpers of the hybrid module: meta-data, device and network facts.
 */
public final class Util {

    private Util() {
    }

    public static boolean isNullOrEmpty(String value) {
        // Whitespace-only text and the word null in any case and with padding count as empty: "  "
        // and " NULL " both give true.
        return value == null || value.trim().length() == 0 || "null".equalsIgnoreCase(value.trim());
    }

    /**
     * The string meta-data of the activity's manifest entry under key, or null.
     */
    public static String getActivityMetaData(Activity activity, String key) {
        try {
            // GET_META_DATA is required; without it the returned info carries no meta-data bundle.
            ActivityInfo info = activity.getPackageManager().getActivityInfo(activity.getComponentName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData != null && metaData.get(key) != null) {
                // String.valueOf also turns non-string meta-data, such as integers and booleans,
                // into text.
                return String.valueOf(metaData.get(key));
            }
        } catch (PackageManager.NameNotFoundException e) {
            // The failure is logged as a warning, and the method falls through to null.
            Log.w(Log.TAG, "no activity info: " + e.getMessage());
        }
        return null;
    }

    /**
     * The string meta-data of the application's manifest entry under key, or null.
     */
    public static String getApplicationMetaData(Context context, String key) {
        try {
            // Same lookup for the application entry; a missing bundle or key gives null.
            Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            if (metaData != null && metaData.get(key) != null) {
                return String.valueOf(metaData.get(key));
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.w(Log.TAG, "no application info: " + e.getMessage());
        }
        return null;
    }

    /**
     * The device's id (Android id); "unknown" when there is none.
     */
    public static String getDeviceId(Context context) {
        String id = null;
        try {
            // The read runs inside a try, so a runtime failure of the resolver yields the fallback
            // instead of an exception.
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (RuntimeException e) {
            Log.w(Log.TAG, "no device id: " + e.getMessage());
        }
        // Both null and the empty string map to "unknown".
        return TextUtils.isEmpty(id) ? "unknown" : id;
    }

    /**
     * The app's version name, or "" when unknown.
     */
    public static String getVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // A manifest without versionName gives "" rather than null.
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * The connection in use: "wifi", "2g", "3g", "4g", "mobile" (other mobile), "none"
     * (not connected) or "unknown".
     */
    @SuppressWarnings("deprecation")
    public static String getNetWorkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return "unknown";
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network, or one that is not yet connected, reports "none".
        if (info == null || !info.isConnected()) {
            return "none";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            // Subtypes are grouped by generation; any subtype not listed, newer or unknown,
            // reports "mobile".
            switch (info.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    return "2g";
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                    return "3g";
                case TelephonyManager.NETWORK_TYPE_LTE:
                    return "4g";
                default:
                    return "mobile";
            }
        }
        // Connected networks of other types, such as ethernet or bluetooth, report "unknown".
        return "unknown";
    }
}
