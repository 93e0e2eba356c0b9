package com.evvalio.jiagallery.mine;

import android.content.Intent;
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
import com.networkbench.agent.impl.instrumentation.NBSWebLoadInstrument;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;
import com.evvalio.jiagallery.BaseActivity;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.designer.RecommendDesignForMeActivity;

@NBSInstrumented
public class LocalHtmlActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra keys a caller must use: the header title, the asset file name relative to the
     * assets folder, and a rows value already written as JavaScript. LvHtmlActivity uses the same
     * three key strings.
     */
    public static final String TITLE_NAME = "titlename";
    public static final String FILE_NAME = "filename";
    public static final String ROWSJSON = "rows";
    public NBSTraceUnit _nbs_trace;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate, so the measured creation span also covers the base
        // class setup. activityCreateEndIns at the end of this method closes it.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_html);
        String title = getIntent().getStringExtra(TITLE_NAME);
        String filename = getIntent().getStringExtra(FILE_NAME);
        String url = String.format("%s%s", "file:///android_asset/", filename);
        final String rowsJson = getIntent().getStringExtra(ROWSJSON);
        WebView webView = (WebView) findViewById(R.id.content_web);
        webView.loadUrl(url);
        webView.getSettings().setJavaScriptEnabled(true);//允许JS

        // The JavaScript setting on the line above is needed by this client, whose only job is to
        // run a script call once the asset page has loaded.
        android.webkit.WebViewClient vc = new NBSWebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // rowsJson is spliced in unchanged, so it must already be a valid JavaScript
                // expression. With [{"a":1}] the call becomes insertToTable([{"a":1}]);, and a
                // missing extra becomes insertToTable(null);. Running it from onPageFinished means
                // it runs after the page that defines insertToTable has loaded, not right after
                // loadUrl.
                view.loadUrl("javascript:insertToTable(" + rowsJson + ");");
            }
        };
        if (!(webView instanceof WebView)) {
            webView.setWebViewClient(vc);
        } else {
            NBSWebLoadInstrument.setWebViewClient(webView, vc);
        }
        initTitle(title);
        // Opens RecommendDesignForMeActivity with an explicit intent and no extras. The enter and
        // exit calls bracket the handler for click reporting.
        findViewById(R.id.tv_recommend_design).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                Intent intent = new Intent();
                intent.setClass(getContext(),RecommendDesignForMeActivity.class);
                startActivity(intent);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void initTitle(String title) {
        findViewById(R.id.ibtn_left).setOnClickListener(this);
        TextView textView = (TextView) findViewById(R.id.tv_title);
        textView.setText(title);
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view,this);
        switch (view.getId()) {
            case R.id.ibtn_left:
                finish();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public String getName() {
        String title = getIntent().getStringExtra(TITLE_NAME);
        // equals is called on the resource string, so a null title matches neither branch and
        // falls through to the base name.
        if ( getString(R.string.description_lv_rule).equals(title)) {
            return getString(R.string.lv_description_page);
        } else if  ( getString(R.string.integration_rule).equals(title)) {
            return getString(R.string.score_rule_page);
        }
        return super.getName();
    }

    @Override
    public String getPageId() {
        String title = getIntent().getStringExtra(TITLE_NAME);
        if ( getString(R.string.description_lv_rule).equals(title)) {
            return getString(R.string.lv_description_page_id);
        } else if ( getString(R.string.integration_rule).equals(title)) {
            return getString(R.string.score_rule_page_id);
        }
        // Any other title, including a missing one, reports this fixed id.
        return "page_design_fee_info";
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reports the key code, then defers to the base class, so Back and other keys keep their
        // normal behavior.
        NBSActionInstrumentation.onKeyDownAction(keyCode,getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        // Each lifecycle override from here on brackets its super call with monitoring reports.
        // onStart and onStop tell the application state monitor that this activity has started or
        // stopped.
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
