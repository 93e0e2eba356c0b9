package com.selsavex.gettui.push;

import android.content.Context;

import com.evvalio.jiagallery.jiapush.JiaGetuiPushManager;

/**
 * Static access to the push client id; the id itself is kept by JiaGetuiPushManager, so every
 * caller reads the same one.
 */
public class JiaGetuiPushUtil {

    private JiaGetuiPushUtil() {
    }

    public static String getCID(Context context) {
        return JiaGetuiPushManager.getInstance().getCID(context);
    }
}
