package com.evvalio.jiagallery.mine;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.evvalio.jiagallery.designcase.HtmlBaseActivity;
import com.evvalio.jiagallery.designcase.SnapableActivity;
import com.evvalio.jiagallery.html.HtmlContanst;
import com.evvalio.jiagallery.utils.Log;

@NBSInstrumented
public class AttentionDesignerActivity extends HtmlBaseActivity {
    public NBSTraceUnit _nbs_trace;
    /**
     * Relative page path from the "path" extra; HtmlContanst.getAbsoluteUrl turns it into the URL
     * that show loads.
     */
    private String path;
    /**
     * Sent as the userId header; replaced from app.getUserInfo() after a RESULT_OK result.
     */
    private String user_id;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK refreshes the page; any other result code leaves the fields and the page
        // unchanged.
        if (resultCode == RESULT_OK) {
            Log.e("login success");
            user_id = app.getUserInfo().user_id;
            show();
        }
    }

    private void show() {
        // The headers are set before loadUrl is called, so the load uses the current values of
        // user_id and url.
        mHandleWebView.setHeader("userId", user_id);
        mHandleWebView.setHeader("returnUrl", url);
        loadUrl(HtmlContanst.getAbsoluteUrl(path));
    }
    @Override
    protected String getUrl() {
        Intent intent = getIntent();
        // A missing extra leaves its field null; show is still called with whatever was read.
        path = intent.getStringExtra("path");
        user_id=intent.getStringExtra("userId");
        url=intent.getStringExtra("returnUrl");
        Log.i("TAG",path+"==="+user_id+"=="+url);
        show();
        // Returns null because show above has already started the page load.
        return null;
    }

    @Override
    protected boolean handUri(String url) {
        Uri uri = Uri.parse(url);
        //点击按钮的url:activity://activity_finish?xxxx
        String host = uri.getHost();
        //点击设计师的url:activity://designer_detail/123
        String path = uri.getPath();

        Intent intent = new Intent();
        int id;
        // Each host is compared with equals on a literal, so a link without a host matches no
        // branch and the method returns false.
        if ("activity_finish".equals(host)) {
            finish();
            return true;
        } else if ("designer_detail".equals(host)) {
            //跳转到设计师详情页面
            // Both "/123" and "/designer/123" end in the id.
            String designer = path.substring(path.lastIndexOf("/") + 1);
            // The last path segment must be a decimal integer; "/123" gives 123, while a
            // non-numeric segment makes Integer.valueOf throw NumberFormatException.
            id = Integer.valueOf(designer).intValue();
            startActivity(InfoDesignActivity.getStartIntent(getContext(), id));
            return true;
        } else if ("design_case_detail".equals(host)) {
            //到达案例详情页面
            String designcase = path.substring("/design-case/".length());
            // The case id is everything after the fixed "/design-case/" prefix, so
            // "/design-case/abc" gives "abc"; a shorter path makes substring throw.
            startActivity(SnapableActivity.getStarIntent(this,designcase,0));
            return true;
        } else if ("user_show_home".equals(host)) {
            //秀场
            if (!TextUtils.isEmpty(path)) {
                // Drops the leading slash, so "/42" gives the id "42"; an empty path skips this
                // branch and falls through to return false.
                intent = InfoUserActivity.getStartIntent(this, path.substring(1, path.length()), null, null);
                startActivity(intent);
                return true;
            }
        }
        return false;
    }
    @NonNull
    @Override
    public String getPageId() {
        return "CaredDesignerPage";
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
