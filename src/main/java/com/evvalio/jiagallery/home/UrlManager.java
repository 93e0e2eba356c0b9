package com.evvalio.jiagallery.home;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.selsavex.android.hybrid.core.HybridActivity;
import com.evvalio.jiagallery.jiapush.ProcessPushUtils;

/**
 * Opens a link from a strategy or decoration card: an in-app link (tukuapp://…, or a page of the
 * app's own wap site) goes through the push router, any other web address opens in the hybrid
 * web page.
 */
public class UrlManager {

    private static final String APP_SCHEME = "tukuapp://";
    private static final String APP_WAP = "http://tuku-wap.m.selsavex.com/v1.2.4";

    private UrlManager() {
    }

    public static void SwitchOption(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        String link = url.trim();
        if (link.startsWith(APP_SCHEME) || link.startsWith(APP_WAP)
                || !(link.startsWith("http://") || link.startsWith("https://"))) {
            ProcessPushUtils.process(context, link);
        } else {
            Intent intent = new Intent(context, HybridActivity.class);
            intent.putExtra(HybridActivity.EXTRAS_URL_KEY, link);
            context.startActivity(intent);
        }
    }
}
