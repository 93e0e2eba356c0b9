/*
 * Shows the membership center screen: a header with the member center title, a back button, and
 * one image that opens SnatchBidCenterActivity. Clicks from both views go through the activity's
 * single onClick, which switches on the view id. Lifecycle methods report begin and end events to
 * the monitoring library around their super calls.
 */
package com.evvalio.jiagallery.mine;

import android.content.Context;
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
import com.evvalio.jiagallery.mine.campaign.SnatchBidCenterActivity;

/**
 * 会员中心
 */
@NBSInstrumented
public class MemberShipCenterActivity extends BaseActivity implements View.OnClickListener {
    public NBSTraceUnit _nbs_trace;

    /**
     * Builds an explicit intent with no extras, so callers need nothing else to open this screen.
     */
    public static Intent getStartIntent(Context context) {
        return new Intent(context, MemberShipCenterActivity.class);
    }

    @NonNull
    @Override
    public String getPageId() {
        // The page id is the runtime simple class name, here "MemberShipCenterActivity". A
        // subclass would report its own name instead.
        return getClass().getSimpleName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_membership_center);
        initViews();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void initViews() {
        // The activity itself is the listener for both clickable views, so onClick must handle
        // every id registered here.
        findViewById(R.id.ibtn_left).setOnClickListener(MemberShipCenterActivity.this);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.member_center);
        findViewById(R.id.image_view_1).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v,this);
        switch (v.getId()) {
            case R.id.ibtn_left:
                finish();
                break;
            case R.id.image_view_1:
                // Uses the target's own intent factory and does not call finish, so this screen
                // stays in the back stack.
                startActivity(SnatchBidCenterActivity.getStartIntent(this));
                break;
            // Other ids are ignored, but the exit report below still runs.
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reports the key code, then defers to the base class so Back keeps its normal behavior.
        NBSActionInstrumentation.onKeyDownAction(keyCode,getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        // The begin and end reports bracket super.onRestart. onResume and onStart follow the same
        // pattern.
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
        // The state monitor is told the activity stopped before the base class handles onStop.
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
