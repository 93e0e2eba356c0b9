package com.selsavex.android.data;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * The distribution channel of this build, read once from the manifest's application meta-data
 * "JIA_CHANNEL" (name) and "JIA_CHANNEL_CODE" (code); a build without them is the official one.
 */
public final class JiaChannel {
    public static final String DEFAULT_CHANNEL_NAME = "official";
    public static final String DEFAULT_CHANNEL_CODE = "1000";

    private static String channelName;
    private static String channelCode;

    private JiaChannel() {
    }

    /**
     * Called by the application at start; before that the defaults are answered.
     */
    public static void init(Context context) {
        String name = null;
        String code = null;
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            if (meta != null) {
                Object n = meta.get("JIA_CHANNEL");
                Object c = meta.get("JIA_CHANNEL_CODE");
                name = n == null ? null : String.valueOf(n);
                code = c == null ? null : String.valueOf(c);
            }
        } catch (Exception e) {
            LogUtils.e("JiaChannel", "no channel meta-data", e);
        }
        channelName = name == null || name.length() == 0 ? DEFAULT_CHANNEL_NAME : name;
        channelCode = code == null || code.length() == 0 ? DEFAULT_CHANNEL_CODE : code;
    }

    public static String getChannelName() {
        return channelName == null ? DEFAULT_CHANNEL_NAME : channelName;
    }

    public static String getChannelCode() {
        return channelCode == null ? DEFAULT_CHANNEL_CODE : channelCode;
    }
}
