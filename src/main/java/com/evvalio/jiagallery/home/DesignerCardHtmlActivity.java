package com.evvalio.jiagallery.home;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.evvalio.jiagallery.designcase.HtmlBaseActivity;
import com.evvalio.jiagallery.html.HtmlContanst;
import com.evvalio.jiagallery.jiapush.ProcessPushUtils;

/**
 * The designer's business-card page (extra "path": the page address, or a path on the web host),
 * opened to activate or show the card. The page closes itself with activity://activity_finish and
 * opens app pages through tukuapp:// links.
 */
@NBSInstrumented
public class DesignerCardHtmlActivity extends HtmlBaseActivity {
    public NBSTraceUnit _nbs_trace;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Back from login: the page is loaded again for the signed-in user.
            loadUrl(getUrl());
        }
    }

    @Override
    protected String getUrl() {
        mHandleWebView.setHeader("userId", app.getUserId_2());
        return HtmlContanst.getAbsoluteUrl(getIntent().getStringExtra("path"));
    }

    @Override
    protected boolean handUri(String url) {
        Uri uri = Uri.parse(url);
        if ("activity".equals(uri.getScheme()) && "activity_finish".equals(uri.getHost())) {
            finish();
            return true;
        }
        if ("tukuapp".equals(uri.getScheme())) {
            ProcessPushUtils.process(this, url);
            return true;
        }
        return false;
    }

    @Override
    public String getPageId() {
        return "page_designer_card";
    }
}
