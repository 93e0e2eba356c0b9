/*
 * Shows an external web page inside a WebView, taking a title and URL packed as a JSON string in
 * the "data" intent extra. The static factories build that extra, and onCreate parses it into
 * UrlData, sets the title text and loads the URL with a "from-app: Y" request header. A custom
 * WebViewClient hands links with the "tukuapp" scheme to ProcessPushUtils instead of loading them,
 * and reveals the page once loading finishes. Back navigation walks the WebView history before
 * closing the activity, and activity results are forwarded to the chrome client.
 */
package com.evvalio.jiagallery.outlink;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mobstat.StatService;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.networkbench.agent.impl.instrumentation.NBSWebLoadInstrument;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;
import com.evvalio.jiagallery.MainApplication;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.Tracker;
import com.evvalio.jiagallery.jiapush.ProcessPushUtils;
import com.evvalio.jiagallery.widget.FileWebChromeClient;
import com.evvalio.jiagallery.widget.JiaProgressBar;

import java.util.HashMap;

/**
 * 外链页面中转Activity
 */
@NBSInstrumented
public class OutLinkActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Target of the JSON parse in onCreate; its public fields are filled from the "title" and
     * "weburl" keys that getStartIntent writes.
     */
    static class UrlData {
        public String title;
        public String weburl;
    }

    public NBSTraceUnit _nbs_trace;

    /**
     * Kept as a field so onActivityResult can forward results to the same instance that is
     * installed on the WebView.
     */
    private FileWebChromeClient chromeClient;
    private WebView webView;

    /**
     * Extra request headers passed with the loadUrl call in loadUrl; onCreate fills in from-app=Y
     * before any page is loaded.
     */
    private HashMap<String, String> header = new HashMap<>();

    private RelativeLayout titleBar;
    private TextView textView;

    private JiaProgressBar progressbar;
    private Tracker track;

    private final static String DATA="data";
    /**
     * Takes an already serialised JSON string, which must carry the same title and weburl keys
     * that onCreate reads.
     */
    public static Intent getStartOutLinkIntent(Context context, String urlData) {
        Intent starter = new Intent(context, OutLinkActivity.class);
        starter.putExtra(DATA, urlData);
        return starter;
    }

    /**
     * Serialises title and weburl into a two-key JSON object, so callers get the format onCreate
     * expects without building the string themselves.
     */
    public static Intent getStartIntent(Context ctx, String title, String weburl) {
        JSONObject json = new JSONObject();
        json.put("title", title);
        json.put("weburl", weburl);
        String dataJson = json.toJSONString();
        Intent intent = new Intent(ctx, OutLinkActivity.class);
        intent.putExtra(DATA,dataJson);
        return intent;
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * android.support.v4.app.FragmentActivity#onActivityResult(int, int,
     * android.content.Intent)
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // The null check covers a result arriving while chromeClient has not yet been created.
        super.onActivityResult(requestCode, resultCode, intent);
        if (chromeClient != null) {
            chromeClient.onActivityResult(requestCode, resultCode, intent);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_outer_link);
        header.put("from-app", "Y");
        track = MainApplication.getInstance().getTrack();
        track.onPageCreate("page_3d_detail");
        StatService.onPageStart(getApplicationContext(), "page_3d_detail");

        progressbar = (JiaProgressBar) findViewById(R.id.progressbar);
        webView = (WebView) findViewById(R.id.webview);
        findViewById(R.id.ibtn_left).setOnClickListener(this);
        textView = (TextView) findViewById(R.id.tv_title);

        titleBar = (RelativeLayout) findViewById(R.id.title_bar);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAppCacheEnabled(true);
        // The app cache is kept in a private app directory named "cache", which getDir creates if
        // it does not exist.
        String cacheDirPath = webView.getContext().getDir("cache", Context.MODE_PRIVATE)
                .getPath();
        webSettings.setAppCachePath(cacheDirPath);
        // 旧版本系统先不加载图片，页面加载完成后再开启
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webSettings.setLoadsImagesAutomatically(true);
        } else {
            webSettings.setLoadsImagesAutomatically(false);
        }
        webSettings.setDomStorageEnabled(true);
        chromeClient = new FileWebChromeClient(this);
        webView.setWebChromeClient(chromeClient);

        NBSWebViewClient webViewClient = new NBSWebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Turns image loading back on for the pre-KitKat case set in onCreate, once a page
                // has finished loading.
                if (!webView.getSettings().getLoadsImagesAutomatically()) {
                    webView.getSettings().setLoadsImagesAutomatically(true);
                }
                // Shows the title bar and WebView and hides the progress bar; each check skips a
                // visibility change that is already in place.
                if (titleBar.getVisibility() != View.VISIBLE) {
                    titleBar.setVisibility(View.VISIBLE);
                }
                if (progressbar.getVisibility() != View.GONE) {
                    progressbar.setVisibility(View.GONE);
                }
                if (webView.getVisibility() != View.VISIBLE) {
                    webView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only the scheme is compared: a tukuapp URL is passed whole to ProcessPushUtils,
                // and returning true stops the WebView from navigating to it. A URL with no scheme
                // gives null and falls through to the default handling.
                Uri parse = Uri.parse(url);
                if (parse.getScheme() != null && parse.getScheme().equals("tukuapp")) {
                    ProcessPushUtils.process(OutLinkActivity.this, url);
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        };

        if (webView instanceof WebView){
            NBSWebLoadInstrument.setWebViewClient(webView, webViewClient);
        } else {
            webView.setWebViewClient(webViewClient);
        }

        // Missing or empty data closes the activity at once, while a parse error is only logged
        // and leaves the activity open with nothing loaded.
        String dataJson = getIntent().getStringExtra("data");
        if (!TextUtils.isEmpty(dataJson)) {
            try {
                UrlData urlData = JSON.parseObject(dataJson, UrlData.class);
                // The title is parsed as HTML, so markup in it is rendered rather than shown
                // literally.
                if (!TextUtils.isEmpty(urlData.title))
                    textView.setText(Html.fromHtml(urlData.title));
                if (!TextUtils.isEmpty(urlData.weburl)) {
                    loadUrl(urlData.weburl);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            finish();
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * An empty URL ends the activity; otherwise the page is requested with the header map.
     */
    void loadUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            finish();
        } else {
            webView.loadUrl(url, header);
        }
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        // The left title-bar button is the only view registered with this listener, so any click
        // closes the page.
        finish();
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onBackPressed() {
        // Back first steps through the WebView's history and leaves the activity only when there
        // is no earlier page.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
