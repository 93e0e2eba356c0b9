/*
 * WebView that loads pages with app identification attached: for pages on the first host it loads,
 * loadUrl(String) appends device, channel, user and version query parameters and sends a shared
 * header map. Link clicks go through the client's shouldOverrideUrlLoading, which first lets the
 * HandleListener consume the URL and otherwise reloads it inside this view. Pages on other hosts
 * are loaded plainly. Page-finish and error events are forwarded to the same listener. Below API
 * 19, images are held back until a page finishes.
 */
package com.evvalio.jiagallery.html;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.selsavex.android.data.JiaChannel;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;
import com.evvalio.jiagallery.MainApplication;
import com.evvalio.jiagallery.utils.Util;

import java.util.HashMap;

/**
 * 处理URL
 * 1、公共参数设置{@link #setHeader(String, String)}
 * 2、拦截URL，页面回调{@link #setHandleListener(HandleListener)}
 */
public class HandleWebView extends WebView {

    protected final String TAG = getClass().getSimpleName();
    private HandleListener mListener;
    /**
     * A shared, mutable header map: it is filled in init, changed by setHeader and sent with
     * own-host loads, so a later setHeader call affects every load after it.
     */
    private HashMap<String, String> header;
    // Host of the first URL with a host that this view loaded; only it gets parameters and headers.
    private String ownHost;

    public HandleWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, android.R.attr.webViewStyle);
        init(context);
    }

    public HandleWebView(Context context) {
        this(context, null);
    }

    public HandleWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init(Context context) {
        // These are the default headers sent with every loadUrl(String) call to the own host.
        // setHeader can add entries or replace them by key.
        header = new HashMap<>();
        header.put("from-app", "y");
        header.put("app-version", Util.getVersionName(context));
        header.put("device-id", Util.getDeviceId());
        header.put("platform", "Android");

        WebSettings webSettings = getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setAppCachePath(getContext().getDir("cache", Context.MODE_PRIVATE).getPath());

        // Below API 19, automatic image loading starts off and is switched on in onPageFinished,
        // so images on the first page load only after it finishes.
        if (Build.VERSION.SDK_INT >= 19) {
            getSettings().setLoadsImagesAutomatically(true);
        } else {
            getSettings().setLoadsImagesAutomatically(false);
        }
        getSettings().setDomStorageEnabled(true);
        setWebChromeClient(new WebChromeClient());
        setWebViewClient(new NBSWebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                Log.d(TAG, "page load start.");
                if (mListener != null) {
                    // A listener that returns true consumes the URL, and nothing is loaded.
                    if (mListener.handle(url)) {
                        return true;
                    }
                }
                // Own-host URLs that already carry session_id are loaded with the header but
                // without appending the parameters again; all other URLs go through
                // loadUrl(String), which adds the parameters for own-host URLs or loads other
                // hosts plainly.
                if ((url.contains("?session_id=") || url.contains("&session_id=")) && !isOtherHost(url)) {
                    webView.loadUrl(url, header);
                } else {
                    webView.loadUrl(url);
                }
                // Returning true after loading by hand keeps the default navigation from loading
                // the URL a second time.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (!getSettings().getLoadsImagesAutomatically()) {
                    getSettings().setLoadsImagesAutomatically(true);
                }
                Log.d(TAG, "page load finished.");
                if (mListener != null) {
                    mListener.onPageFinished();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                Log.d(TAG, "page load error.");
                if (mListener != null) {
                    mListener.onReceivedError();
                }
            }

        });
    }

    /**
     * 处理URL
     */
    public void setHandleListener(HandleListener listener) {
        mListener = listener;
    }

    /**
     * 设置公共的Header
     */
    public void setHeader(String key, String value) {
        header.put(key, value);
    }

    /**
     * True when the URL has a host other than the first one this view loaded.
     */
    private boolean isOtherHost(String url) {
        String host = Uri.parse(url).getHost();
        // A URL with no host, such as a javascript: URL, never counts as another host; before
        // ownHost is set, any URL with a host does.
        return !TextUtils.isEmpty(host) && !host.equals(ownHost);
    }

    @Override
    public void loadUrl(String url) {
        String host = Uri.parse(url).getHost();
        // The first loaded URL that has a host fixes ownHost for the lifetime of this view; later
        // loads never change it.
        if (ownHost == null && !TextUtils.isEmpty(host)) {
            ownHost = host;
        }
        // A URL on another host is loaded plainly, without query parameters or header.
        if (isOtherHost(url)) {
            super.loadUrl(url);
            return;
        }
        if (url.indexOf("javascript") < 0) {
            String userId = MainApplication.getInstance().getUserInfo() == null ? ""
                    : MainApplication.getInstance().getUserInfo().user_id;
            url += (url.indexOf("?") < 0) ? "?session_id=" : "&session_id=";
            url += "&udid=" + Util.getDeviceId(getContext());
            url += "&channel=" + JiaChannel.getChannelName();
            url += "&user_id=" + userId;
            url += "&app_version=" + Util.getVersionName(getContext());
            url += "&device_id=" + Util.getDeviceId(getContext());
            url += "&network_type=" + Util.getNetWorkType(getContext());
        }

        Log.e("url=", url);
        // The header map goes with every load not on another host, including unchanged
        // javascript URLs.
        loadUrl(url, header);
    }

    public interface HandleListener {
        /**
         * 处理URL
         *
         * @return True: 已处理URL，不再进行loadUrl
         */
        boolean handle(String url);

        /**
         * web page load done.
         */
        void onPageFinished();

        /**
         * web page load error.
         */
        void onReceivedError();
    }
}
