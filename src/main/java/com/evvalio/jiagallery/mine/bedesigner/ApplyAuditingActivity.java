/*
 * Confirmation screen whose wording depends on the isNewApply extra, which defaults to true; false
 * switches it to text about edited designer details. The only way onward is the home button, which
 * opens HomeActivity, closes this screen and posts EventCheckPop. The lifecycle overrides only
 * wrap the superclass calls with NBS tracing hooks.
 */
package com.evvalio.jiagallery.mine.bedesigner;

import android.content.Intent;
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
import com.evvalio.jiagallery.home.HomeActivity;
import com.evvalio.jiagallery.home.fragment.mine.events.EventCheckPop;

import org.greenrobot.eventbus.EventBus;

@NBSInstrumented
public class ApplyAuditingActivity extends BaseActivity {
    public NBSTraceUnit _nbs_trace;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and ends at activityCreateEndIns, so the measured
        // span covers the whole setup.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_apply_success);
        // A missing extra counts as a new application, which keeps the layout's default texts.
        boolean isNewApply = getIntent().getBooleanExtra("isNewApply", true);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        TextView tv_msg = (TextView) findViewById(R.id.tv_msg);
        // For an edit, the title and message are replaced with modification wording and the second
        // message line is hidden.
        if (!isNewApply) {
            tv_title.setText("设计师资料修改");
            tv_msg.setText("资料修改成功");
            findViewById(R.id.tv_msg2).setVisibility(View.GONE);
        }
        // The back arrow in the title bar is hidden, so the user leaves through the home button.
        findViewById(R.id.ibtn_left).setVisibility(View.GONE);
        findViewById(R.id.to_home_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                Intent intent = new Intent(ApplyAuditingActivity.this, HomeActivity.class);
                // Passes the string "returnTab(0)" under the "data" key for HomeActivity to read.
                intent.putExtra("data", "returnTab(0)");
                startActivity(intent);
                finish();

                // EventCheckPop is posted on the default EventBus after home has been started and
                // this screen finished.
                EventBus.getDefault().post(new EventCheckPop());
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        NBSAppInstrumentation.activityCreateEndIns();
    }


    @NonNull
    @Override
    public String getPageId() {
        // Constant page identifier returned to BaseActivity.
        return "ApplyAuditingActivity";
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
