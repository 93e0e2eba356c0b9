package com.selsavex.android.data;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.evvalio.jiagallery.MainApplication;

/**
 * Owns the app's one Volley request queue.
 * <p>
 * When the system property {@value #SERVER_PROPERTY} names a server (for example
 * http://127.0.0.1:40123), every request URL scheme://host/path?q is sent to
 * &lt;server&gt;/host/path?q instead; when it is not set, URLs go out unchanged. The property is
 * read for each request.
 */
public final class NetworkManager {
    public static final String SERVER_PROPERTY = "jiagallery.server";

    private static RequestQueue requestQueue;

    private NetworkManager() {
    }

    /**
     * Builds the queue on first use, from the application context.
     */
    public static synchronized void init(Context context) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext(), new HurlStack(new HurlStack.UrlRewriter() {
                @Override
                public String rewriteUrl(String originalUrl) {
                    return rewrite(originalUrl);
                }
            }));
        }
    }

    public static synchronized RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            init(MainApplication.getInstance());
        }
        return requestQueue;
    }

    /**
     * scheme://host/path?q becomes &lt;server&gt;/host/path?q when the server property is set.
     */
    public static String rewrite(String url) {
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null || server.trim().length() == 0 || url == null) {
            return url;
        }
        server = server.trim();
        if (url.startsWith(server)) {
            return url;
        }
        int schemeEnd = url.indexOf("://");
        if (schemeEnd < 0) {
            return url;
        }
        while (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        return server + "/" + url.substring(schemeEnd + 3);
    }
}
