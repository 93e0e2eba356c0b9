package com.evvalio.jiagallery.html;

import android.text.TextUtils;

/**
 * Addresses of the app's web pages. Pages are named by a path relative to the web host.
 */
public class HtmlContanst {

    public static final String HOST = "http://wap.gallery.example/v1.2.4";

    /**
     * Turns a page path into a full address: "/user-center/attention-designer/42" becomes
     * HOST + that path. A full address (with a scheme) is returned unchanged.
     */
    public static String getAbsoluteUrl(String path) {
        if (TextUtils.isEmpty(path)) {
            return HOST;
        }
        if (path.startsWith("http://") || path.startsWith("https://") || path.startsWith("file://")) {
            return path;
        }
        return path.startsWith("/") ? HOST + path : HOST + "/" + path;
    }
}
