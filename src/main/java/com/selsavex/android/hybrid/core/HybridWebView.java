/*
 * A WebView that runs JavaScript and DOM storage and forwards page events to one
 * WebClientListener. It also changes what loadUrl sends. A header map, seeded in init and edited
 * through setHeader and removeHeader, goes with every load that reaches loadUrl(url, header). The
 * first non-file, non-javascript host loaded becomes firstHost. Later addresses on that host get
 * app query parameters, while file addresses and other hosts are loaded plain without headers.
 */
package com.selsavex.android.hybrid.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.selsavex.android.hybrid.core.common.Log;
import com.selsavex.android.hybrid.core.common.Util;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;

import java.util.HashMap;

class HybridWebView extends WebView {

    public interface WebClientListener {
        boolean shouldOverrideUrlLoading(WebView view, String url);

        void onPageStarted(WebView view, String url, Bitmap bitmap);

        void onPageFinished(WebView view, String url);

        void onReceivedError(WebView view, int errorCode, String description,
                             String failingUrl);
    }

    protected final String TAG = getClass().getSimpleName();
    /**
     * Starts with the init entries. HybridActivity adds its own, and loadUrl reads the channel and
     * userId entries into the query string.
     */
    private HashMap<String, String> header;
    // host of the first web address loaded; only it gets the app parameters and header
    private String firstHost;

    /**
     * When no listener is set, links are loaded in place by the client's fallback.
     */
    private WebClientListener mListener;

    public HybridWebView(Context context) {
        this(context, null);
    }

    public HybridWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HybridWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init(Context context) {
        header = new HashMap<String, String>();
        header.put("from-app", "Y");
        header.put("app-version", Util.getVersionName(context));
        header.put(HybridActivity.DEVICE_ID,
                Util.getDeviceId(getContext()));
        header.put("platform", "Android");

        WebSettings webSettings = getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setAppCachePath(getContext().getDir("cache", Context.MODE_PRIVATE).getPath());
        // Before KitKat, images stay off while the first page loads and are turned on in
        // onPageFinished.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            webSettings.setLoadsImagesAutomatically(true);
        }else {
            webSettings.setLoadsImagesAutomatically(false);
        }

        webSettings.setDomStorageEnabled(true);

        setWebChromeClient(new WebChromeClient());

        setWebViewClient(new NBSWebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.v(TAG, "shouldOverrideUrlLoading view=" + view + ",url="
                        + url);
                if (mListener != null) {
                    return mListener.shouldOverrideUrlLoading(view, url);
                } else {
                    // The fallback goes through the overridden loadUrl, so the link still gets the
                    // query parameters and headers.
                    view.loadUrl(url);
                    return true;
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap bitmap) {
                super.onPageStarted(view, url, bitmap);
                Log.v(TAG, "page load started. view=" + view + ",url=" + url
                        + ",bitmap=" + bitmap);
                if (mListener != null) {
                    mListener.onPageStarted(view, url, bitmap);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Turns images on once the first page finishes; they stay on for later pages.
                if(!getSettings().getLoadsImagesAutomatically()){
                    getSettings().setLoadsImagesAutomatically(true);
                }
                Log.v(TAG, "page load finished. view=" + view + ",url=" + url);
                if (mListener != null) {
                    mListener.onPageFinished(view, url);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                    String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                Log.v(TAG, "page load error.");
                if (mListener != null) {
                    mListener.onReceivedError(view, errorCode, description,
                            failingUrl);
                }
            }
        });
    }

    public void setHandleListener(WebClientListener listener) {
        // Only one listener is kept; a new call replaces the previous one.
        this.mListener = listener;
    }

    public void setHeader(String key, String value) {
        header.put(key, value);
    }

    public void removeHeader(String key) {
        header.remove(key);
    }

    @Override
    public void loadUrl(String url) {
        // Local file addresses, such as the error page, skip both headers and parameters.
        if (url.startsWith("file://")) {
            super.loadUrl(url);
            return;
        }

        if (!url.startsWith("javascript:")) {
            String host = Uri.parse(url).getHost();
            // firstHost is fixed by the first qualifying load and never reset.
            if (firstHost == null) {
                firstHost = host;
            }
            // An address with no host or with a different host is loaded plain, so no headers or
            // app parameters go to it.
            if (host == null || !host.equalsIgnoreCase(firstHost)) {
                super.loadUrl(url);
                return;
            }
            // The fragment is cut off and put back after the parameters, so they land in the
            // query. For p?x=1#top the result is p?x=1&session_id=&udid=…&network_type=…#top.
            int hashIndex = url.indexOf('#');
            String fragment = hashIndex >= 0 ? url.substring(hashIndex) : "";
            if (hashIndex >= 0) {
                url = url.substring(0, hashIndex);
            }
            // session_id is always appended with an empty value; it picks "?" or "&" depending on
            // whether the address already has a query.
            url += url.contains("?") ? "&session_id=" : "?session_id=";
            url += "&udid=" + Util.getDeviceId(getContext());
            // A header that was removed or never set is concatenated as the text "null".
            url += "&channel=" + header.get("channel");
            url += "&user_id=" + header.get("userId");
            url += "&app_version=" + Util.getVersionName(getContext());
            url += "&network_type=" + Util.getNetWorkType(getContext());
            url += fragment;
        }
        android.util.Log.e("url=", url);
        // javascript: addresses reach this point unchanged, while decorated addresses on firstHost
        // carry the header map.
        loadUrl(url, header);
    }

}
