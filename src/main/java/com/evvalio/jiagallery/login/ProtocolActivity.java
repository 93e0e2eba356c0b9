/*
 * Displays one of two bundled HTML documents in a WebView, with a matching title. onCreate reads
 * the boolean extra "isDesignerRule" before inflating the layout. It loads design_rule.html from
 * assets when the flag is true and agreement.html otherwise, then sets the title bar from
 * getPageId, which picks its text from the same flag. The back button only finishes the activity;
 * the other lifecycle overrides wrap the superclass calls in NBS tracing hooks.
 */
package com.evvalio.jiagallery.login;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.evvalio.jiagallery.BaseActivity;
import com.evvalio.jiagallery.R;

@NBSInstrumented
public class ProtocolActivity extends BaseActivity {
    public NBSTraceUnit _nbs_trace;
    private WebView webView;
    private TextView tvTitelBar;

    /**
     * Defaults to false, so the general agreement is shown when the extra is missing.
     */
    private boolean isDesignerRule = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        // A missing extra gives false; for example, a plain start intent loads agreement.html.
        isDesignerRule = getIntent().getBooleanExtra("isDesignerRule",false);
        setContentView(R.layout.user_protocol);
        webView = (WebView) findViewById(R.id.webView);
        tvTitelBar = (TextView) findViewById(R.id.title_bar);
        if(isDesignerRule){
            webView.loadUrl("file:///android_asset/design_rule.html");
        }else{
            webView.loadUrl("file:///android_asset/agreement.html");
        }
        // getPageId is called after the flag is read, so the title and the loaded page come from
        // the same value.
        tvTitelBar.setText(getPageId());
        findViewById(R.id.ibtn_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public String getPageId() {
        // Returns one of two fixed title strings, chosen by the same flag that selected the asset
        // file.
        return isDesignerRule ? "注册协议" : "用户协议";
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
