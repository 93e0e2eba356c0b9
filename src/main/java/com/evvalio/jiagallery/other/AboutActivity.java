/*
 * Shows the about screen: it inflates the layout, sets a fixed title, wires the back button to
 * close the activity, and appends the app's version name to the description text. The lifecycle
 * and key overrides only wrap the superclass calls with tracing hooks.
 */
package com.evvalio.jiagallery.other;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.evvalio.jiagallery.BaseActivity;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.utils.Util;

@NBSInstrumented
public class AboutActivity extends BaseActivity implements View.OnClickListener {
    public NBSTraceUnit _nbs_trace;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_about_us);
        initViews();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void initViews() {
        TextView titleTextView = (TextView) findViewById(R.id.tv_title);
        // The title is a literal instead of a string resource, so it stays the same whatever the
        // device locale.
        titleTextView.setText("关于我们");
        findViewById(R.id.ibtn_left).setOnClickListener(this);
        ((TextView) findViewById(R.id.instr)).append("\n版本号：V"+ Util.getVersionName(this));
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v,this);
        int viewId = v.getId();
        // Only the back button is handled; a click from any other view falls through with no
        // action, but the enter and exit hooks still record it.
        switch (viewId) {
            case R.id.ibtn_left:
                finish();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @NonNull
    @Override
    public String getPageId() {
        // Identifier this screen returns to BaseActivity.
        return "AboutUsPage";
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Logs the key to instrumentation, then defers to the default handling so Back still
        // closes the screen.
        NBSActionInstrumentation.onKeyDownAction(keyCode,this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        // The state monitor is notified before super.onStart runs; onStop mirrors this for
        // stopping.
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());   super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());   super.onStop();
    }
}
