/*
 * Hosts one web page screen inside a HybridWebView. onCreate reads the start address from the
 * launching intent and fills the request headers from the IApplication. It then builds a tracker
 * and a ProtocolParser and runs the Operator, if any, that the parser returns for that address.
 * Every link the page tries to follow goes through the same parser instead of loading directly.
 * Login state is kept in status and checked again in onActivityResult, which either reloads with
 * updated headers or calls back into the page's JavaScript with returned data. Pages can ask to
 * refresh or close through the object exposed to JavaScript as Android.
 */
package com.selsavex.android.hybrid.core;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.evvalio.jiagallery.R;
import com.selsavex.android.data.JiaChannel;
import com.selsavex.android.hybrid.core.common.Log;
import com.selsavex.android.hybrid.core.common.Util;
import com.selsavex.android.hybrid.core.impl.ProtocolParser;
import com.selsavex.android.track.ITrack;
import com.selsavex.android.track.PhantomTracker;
import com.selsavex.android.track.TrackFactory;
import com.selsavex.share.core.ShareUtils;
import com.selsavex.tjj.Attachment;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.List;

@NBSInstrumented
public class HybridActivity extends FragmentActivity implements
        HybridWebView.WebClientListener, ITrack {

    /**
     * Hidden when a page finishes or fails to load; nothing in this class shows it again.
     */
    private ProgressBar mProgressBar;

    private static final String TAG = HybridActivity.class.getSimpleName();

    public static final String EXTRAS_URL_KEY = "url";
    public static final String EXTRAS_BACK_KEY = "databack";
    public static final String LATITUDE = "latitude";
    public static final String LONGITUDE = "longitude";
    private static final String USER_ID = "userId";
    public static final String LOCATION = "location";
    private static final String CHANNEL = "channel";
    public static final String APP_VERSION = "app-version";
    public static final String SIGN = "sign";
    public static final String DEVICE_ID = "device-id";
    public static final String PLATFORM_ID = "platform-id";
    private static final String ERROR_PAGE_URL = "file:///android_asset/error-page/html/network-error.html";
    public static final int REQUEST_CODE = 1;
    private HybridWebView mHybridWebView;
    private IParser parser;
    private String url;
    private IApplication app;
    private HtmlHandler handler;
    private PhantomTracker tracker;
    public static final String APP_SCHEME_KEY = "scheme";
    /**
     * Read from the activity's meta-data on every onCreate. Because the field is static, all
     * instances share one value, and the activity created last decides it.
     */
    public static String SCHEME_VALUE;
    private static final String APP_HOST_KEY = "host";
    public static String HOST_VALUE;
    public static final String SOURCE_KEY = "source_key";

    /**
     * Set once the page-create event has been sent, so later resumes of the same instance do not
     * report the page again; nothing here resets it.
     */
    protected boolean isPageBegin;

    /**
     * onCreate uses this layout. An override must still contain the progressbar and hybridWebView
     * ids, because onCreate looks them up and casts them.
     */
    public int getLayoutId() {
        return R.layout.layout_hybrid_core_content;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);

        setContentView(getLayoutId());
        mProgressBar = (ProgressBar) findViewById(R.id.progressbar);
        mHybridWebView = (HybridWebView) findViewById(R.id.hybridWebView);
        mHybridWebView.setHandleListener(this);
        // This local shadows the url field. The field stays null until loadUrl runs, and getPageId
        // and reload depend on it.
        String url = getIntent().getStringExtra(EXTRAS_URL_KEY);

        // 获取core模块中携带的scheme和host的属性
        SCHEME_VALUE = Util.getActivityMetaData(HybridActivity.this,
                APP_SCHEME_KEY);
        HOST_VALUE = Util.getActivityMetaData(HybridActivity.this,
                APP_HOST_KEY);

        ShareUtils.shareInit(getApplicationContext());
        // The Application must implement IApplication, or this cast throws ClassCastException.
        app = (IApplication) getApplication();
        app.addActivity(this);

        // status records the login state these headers were built from; onActivityResult compares
        // the current state against it.
        status = app.getLoginStatus();
        if (status) {
            // The user id header is sent only when the user is logged in and the id is non-empty;
            // otherwise it is removed so an old id is not sent.
            if (!Util.isNullOrEmpty(app.getUserId_2()))
                mHybridWebView.setHeader(USER_ID, app.getUserId_2());
            else
                mHybridWebView.removeHeader(USER_ID);
        } else {
            mHybridWebView.removeHeader(USER_ID);
        }

        mHybridWebView.setHeader(CHANNEL, JiaChannel.getChannelName());
        // A null encoded city is sent as an empty string.
        mHybridWebView.setHeader(LOCATION, app.getEncodeLocaltionCity() == null ? "" : app.getEncodeLocaltionCity());
        mHybridWebView.setHeader(APP_VERSION, app.getAppVersionName());
        mHybridWebView.setHeader(SIGN, app.getUserSignToken());
        mHybridWebView.setHeader(PLATFORM_ID, app.getCid());
        mHybridWebView.setHeader(LATITUDE, app.getLatitude());
        mHybridWebView.setHeader(LONGITUDE, app.getLongitude());
        mHybridWebView.setHeader(DEVICE_ID,
                Util.getDeviceId(getApplicationContext()));

        Log.v("url = " + url);

        tracker = TrackFactory.create(this, JiaChannel.getChannelName(), Util.getDeviceId(getApplicationContext()));
        // The tracker is created first because the parser receives it; pageBegin, called from
        // onResume, also needs it.
        parser = new ProtocolParser(this, tracker);

        if (TextUtils.isEmpty(url))
            finish();
        parser(url);
        initGuide(url);

        // The Handler is built on the main thread here, so its messages run on the main looper.
        // activity must be set before the JavaScript interface that posts to it is added.
        handler = new HtmlHandler();
        handler.activity = this;
        mHybridWebView.addJavascriptInterface(new JsInterface(), "Android");

        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        // Runs on every resume, but pageBegin's isPageBegin guard sends the page event only once.
        pageBegin();
        NBSAppInstrumentation.activityResumeEndIns();
    }


    @Override
    protected void onPause() {
        super.onPause();
        pageClose();
    }


    @Override
    public void onBackPressed() {
        // Back first steps through the web view's history, and leaves the activity only when there
        // is none.
        if (mHybridWebView.canGoBack())
            mHybridWebView.goBack();
        else
            super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        Log.v("requestCode" + requestCode + ",resultCode" + resultCode
                + ",data=" + intent);

        // 判断是由登录状态改变而返回，需要刷新使改变status
        if (intent == null) {
            // A null result intent is taken as a return from a screen that may have changed login,
            // so the login state is read again instead of looking for data.
            boolean newStatus = app.getLoginStatus();
            // True only when the state went from logged out to logged in. For status false and
            // newStatus true, (true) & true gives true. For status true and newStatus false, true
            // & false gives false, so that case reaches the logout branch below.
            if ((status ^ newStatus) & newStatus) {
                mHybridWebView.setHeader(USER_ID, app.getUserId_2());
                Log.d("登录状态改变->已登录" + app.getUserId_2());
                status = newStatus;
                // reload marks isReload, so the history is cleared once the reloaded page
                // finishes.
                reload();
            } else if (status ^ newStatus) {
                Log.d("登录状态改变->退出登录");
                status = newStatus;
                mHybridWebView.removeHeader(USER_ID);
                reload();
            } else {
                Log.d("登录状态未改变");
            }
            return;
        }

        // 由js操作后返回
        if (resultCode != RESULT_OK)
            Log.w(TAG, "activity finish result code " + resultCode);
        else {
            Log.v(TAG, "activity finsih result code is OK");
            // Data sent back by the finished screen for the page's pending callback.
            String databack = intent.getStringExtra(EXTRAS_BACK_KEY);
            // A callback name set through setStringJS and non-empty data are both needed, or
            // nothing is sent to the page.
            if (!Util.isNullOrEmpty(databack)
                    && !Util.isNullOrEmpty(stringJS)) {
                // 转义，使返回数据只能作为js字符串参数
                String escaped = databack.replace("\\", "\\\\").replace("'", "\\'")
                        .replace("\n", "\\n").replace("\r", "\\r")
                        .replace("\u2028", "\\u2028").replace("\u2029", "\\u2029");
                // Backslashes are doubled first so the backslashes added for quotes and line
                // breaks are not doubled again. For example, with callback cb and data it's, the
                // call becomes javascript:cb('it\'s');.
                String url = String.format("javascript:%s('%s');", stringJS,
                        escaped);
                Log.v("callback:" + url);
                mHybridWebView.loadUrl(url);
                // Cleared so a later result cannot call the same callback a second time.
                stringJS = null;
            } else {
                Log.v("databack = " + databack + " stringJS = " + stringJS);
            }
        }
    }

    /**
     * An empty address closes the screen. Otherwise the address is stored as the current page, for
     * reload and getPageId, before loading.
     */
    public void loadUrl(String url) {
        if (Util.isNullOrEmpty(url)) {
            finish();
            return;
        }

        this.url = url;
        mHybridWebView.loadUrl(url);
    }

    /**
     * Passes straight to the web view, which leaves javascript: addresses without the added query
     * parameters.
     */
    public void loadJavaScript(String url) {
        mHybridWebView.loadUrl(url);
    }

    /**
     * Addresses containing operate=receive-card are skipped and no operator runs for them.
     */
    private void parser(String url) {

        if (!TextUtils.isEmpty(url) && url.contains("operate=receive-card"))
            return;

        // The parser may return null, in which case nothing is loaded or done for this address.
        Operator oper = parser.parser(url);
        if (oper != null)
            oper.execute();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Log.v("view=" + view + ",url=" + url);
        parser(url);
        // Returning true stops the WebView from following the link itself, so navigation happens
        // only through what the parser's Operator does.
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap bitmap) {
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        mProgressBar.setVisibility(View.GONE);
        // After a reload the older entries are dropped, so Back does not return to pages from
        // before the reload.
        if (isReload) {
            // 重新加载后清除历史记录
            view.clearHistory();
            isReload = false;
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode,
                                String description, String failingUrl) {
        Log.e("view=" + view + ",errorCode=" + errorCode + ",description="
                + description + ",failingUrl=" + failingUrl);
        mProgressBar.setVisibility(View.GONE);
        mHybridWebView.loadUrl(ERROR_PAGE_URL);
    }

    private String stringJS;
    private boolean status = false;
    private boolean isReload = false;

    public void setStringJS(String stringJS) {
        this.stringJS = stringJS;
    }

    /**
     * Reloads the address last passed to loadUrl, not the intent's start address.
     */
    public void reload() {
        isReload = true;
        loadUrl(url);
    }

    public List<FragmentActivity> getActivityList() {
        return app.getActivityList();
    }

    @Override
    public void finish() {
        super.finish();
        // The activity is removed from the shared list in both finish and onDestroy. List.remove
        // on an element that is already gone just returns false.
        app.getActivityList().remove(this);
    }

    @Override
    protected void onDestroy() {
        app.getActivityList().remove(this);
        super.onDestroy();
    }

    public String getUserId_2() {
        return app.getUserId_2();
    }

    public String getPageId() {
        // Falls back to "untracked_page" while no address has gone through loadUrl.
        return !TextUtils.isEmpty(url) ? url : "untracked_page";
    }

    /**
     * Takes the last path segment of the current address: a path of /exp/article/42 gives "42".
     */
    private String getEntityId() {
        Uri uri = Uri.parse(url);
        if (uri != null) {
            String entityID = uri.getPath();
            return entityID.substring(entityID.lastIndexOf("/") + 1);
        }
        return url;
    }

    /**
     * Any message, whatever its content, triggers a reload of the stored address on the main
     * thread.
     */
    final static class HtmlHandler extends Handler {
        HybridActivity activity;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            activity.reload();
        }
    }

    public final class JsInterface {

        /**
         * 刷新页面
         */
        @JavascriptInterface
        public void refreshPage() {
            // WebView calls JavascriptInterface methods on a background thread, so the refresh is
            // posted to the main-thread handler instead of calling reload here.
            handler.sendEmptyMessage(0);
        }

        /**
         * 返回到上一级页面
         */
        @JavascriptInterface
        public void back() {
            // Closes the screen directly, which also removes it from the activity list.
            finish();
        }
    }

    /**
     * Only resolves a page name for the address and logs it. Branches are checked in order and the
     * first match wins. getIdentifier returns 0 for a missing resource, which is why id must be
     * above 0.
     */
    private void initGuide(String url) {
        int id = 0;
        if (url == null)
            return;
        if (url.contains("/exp/article/")) {
            // 攻略页
            id = getResources().getIdentifier("learn_decoration_page", "string",
                    this.getPackageName());
        } else if (url.contains("/exp/topic/")) {
            // 话题详情页
            id = getResources().getIdentifier("learn_decoration_topic", "string",
                    this.getPackageName());
        } else if (url.contains("/new-bid/list/")) {
            id = getResources().getIdentifier("house_type_list_page", "string",
                    this.getPackageName());
        } else if (url.contains("/new-bid/user/requirement")) {
            // "申请发布新的户型需求"
            id = getResources().getIdentifier("apply_design_house_page", "string",
                    this.getPackageName());
        } else if (url.contains("/new-bid/detail/")) {
            // "我的户型需求详情页"
            id = getResources().getIdentifier("my_house_detail_page", "string",
                    this.getPackageName());
        } else if (url.contains("/coins/sign") && !url.contains("/coins/sign-rules")) {
            // 签到
            id = getResources().getIdentifier("coins_sign", "string",
                    this.getPackageName());
        } else if (url.contains("/coins/my-coins")) {
            // 我的积分
            id = getResources().getIdentifier("coins_my_coins", "string",
                    this.getPackageName());
        } else if (url.contains("/coins/record")) {
            id = getResources().getIdentifier("coins_record", "string",
                    this.getPackageName());
        } else if (url.contains("/coins/preface")) {
            id = getResources().getIdentifier("coins_preface", "string",
                    this.getPackageName());
        } else if (url.contains("/coins/sign-rules")) {
            id = getResources().getIdentifier("coins_sign_rules", "string",
                    this.getPackageName());
        } else if (url.contains("/coins/rules")) {
            // 活动规则页
            id = getResources().getIdentifier("coins_rules", "string",
                    this.getPackageName());
        }
        if (id > 0) {
            String pageName = this.getString(id);
            Log.d(TAG, "pagename:" + pageName);
        }

    }

    @Override
    public void pageBegin() {
        // An object id is attached only when getObjectId returns a non-empty value; the default
        // here returns "", so nothing is attached unless a subclass overrides it.
        if (!isPageBegin) {
            Attachment attachment = new Attachment();
            if (!TextUtils.isEmpty(getObjectId())) {
                attachment.putObjectId(getObjectId());
            }
            tracker.onPageCreate(getPageId(), null, attachment);
            isPageBegin = true;
        }
    }

    @Override
    public void pageClose() {
    }

    @Override
    public void allowTrack() {
    }

    @Override
    public void forbidTrack() {
    }

    /**
     * Subclasses override this to tag the page-create event with an object id.
     */
    protected String getObjectId() {
        return "";
    }

    public static final void setHeader(String header, String value) {

    }

    /**
     * This override and the lifecycle overrides below only wrap the superclass call in
     * performance-tracing hooks.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }

    public NBSTraceUnit _nbs_trace;
}
