/*
 * Base for screens that show a single web page in a HandleWebView, with the page address and link
 * handling left to subclasses through getUrl and handUri. onCreate inflates the layout and sets up
 * the web view. Setup adds channel, app-version and sign request headers, registers the "Android"
 * JavaScript bridge and installs callbacks for link taps, page completion and load errors. Only
 * after that does onCreate load getUrl, so the first request already carries those headers. The
 * bridge's refreshPage routes through a Handler so the reload runs on the thread that created the
 * activity.
 */
package com.evvalio.jiagallery.designcase;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.selsavex.android.data.JiaChannel;
import com.evvalio.jiagallery.BaseActivity;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.html.HandleWebView;
import com.evvalio.jiagallery.utils.Log;
import com.evvalio.jiagallery.utils.Util;
import com.evvalio.jiagallery.widget.JiaProgressBar;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * this activity only define the webview to use
 */
public abstract class HtmlBaseActivity extends BaseActivity {
    private JiaProgressBar mProgressBar;
    protected HandleWebView mHandleWebView;

    /**
     * Created without an explicit Looper, so it runs on the thread that constructs the activity,
     * normally the main thread. Message 0 reloads getUrl; other codes are ignored.
     */
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0:
                    loadUrl(getUrl());
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_act_home);
        setupViews();
        loadUrl(getUrl());
    }

    private void setupViews() {
        mProgressBar = (JiaProgressBar) findViewById(R.id.progressbar);
        mHandleWebView = (HandleWebView) findViewById(R.id.handlewebview);
        String channelName = "";
        try {
            // The channel name is URL-encoded as UTF-8 for use as a header value; if encoding
            // throws, the raw name is sent instead.
            channelName = URLEncoder.encode(JiaChannel.getChannelName(), "utf-8");
        } catch (UnsupportedEncodingException e) {
            channelName = JiaChannel.getChannelName();
            e.printStackTrace();
        }
        mHandleWebView.setHeader("channel", channelName);
        mHandleWebView.setHeader("app-version", app.getAppVersionName());
        mHandleWebView.setHeader("sign", app.getUserSignToken());
        // Page scripts can call JsInterface methods through the global name "Android".
        mHandleWebView.addJavascriptInterface(new JsInterface(), "Android");
        mHandleWebView.setHandleListener(new HandleWebView.HandleListener() {
            @Override
            public boolean handle(String url) {
                Uri uri = Uri.parse(url);
                Log.i("TAG", "scheme=" + uri.getScheme() + ",host=" + uri.getHost() + ",path=" + uri.getPath() + ",url=" + url + ",query=" + uri.getEncodedQuery());
                // Returns the subclass's verdict to HandleWebView, telling it whether this
                // activity handled the link.
                boolean handled = handUri(url);
                return handled;
            }

            @Override
            public void onPageFinished() {
                mProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError() {
                mProgressBar.setVisibility(View.GONE);
                // On a load error the web view switches to the bundled offline error page from the
                // app's assets.
                mHandleWebView.loadUrl("file:///android_asset/error-page/html/network-error.html");
            }
        });
    }

    protected void loadUrl(String url){
        // Nothing is loaded when Util.stringIsNotEmpty rejects the url, for example when getUrl
        // returns null or empty.
        if (!Util.stringIsNotEmpty(url)) {
            return;
        }
        mHandleWebView.loadUrl(url);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics session tracking requires the onResume call here to be matched by the onPause
        // call below.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    public final class JsInterface {

        @JavascriptInterface
        public void refreshPage() {
            // JavaScript bridge methods run on a WebView background thread, not the main thread,
            // so the reload is posted to the handler instead of touching the web view here.
            handler.sendEmptyMessage(0);
        }

        @JavascriptInterface
        public void back() {
            // Lets the page close this activity, for example from an in-page back control.
            finish();
        }


    }

    protected abstract String getUrl();

    /**
     * @return whether the url was handled by the activity
     */
    protected abstract boolean handUri(String url);

}
