/*
 * Help screen about getting designer orders. onCreate sets the title and an HTML-formatted
 * explanation from string resources, then routes taps. The left button closes the screen, button_1
 * opens the bid centre and button_2 opens FreezeActivity.
 */
package com.evvalio.jiagallery.designer.ponits;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Html;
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

@NBSInstrumented
public class DesignerOrderRecommendActivity extends BaseActivity implements View.OnClickListener {

    public NBSTraceUnit _nbs_trace;

    @Override
    @NonNull
    public String getPageId() {
        // The page id is the same localized string used as the title, so its value depends on the
        // device language.
        return getString(R.string.how_get_designer_order);
    }

    public static Intent getStartIntent(Context context) {
        return new Intent(context, DesignerOrderRecommendActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_designer_order_recomment);
        findViewById(R.id.ibtn_left).setOnClickListener(this);
        ((TextView) findViewById(R.id.title_bar)).setText(getString(R.string.how_get_designer_order));
        ((TextView) findViewById(R.id.text_view_1)).setText(Html.fromHtml(getString(R.string.get_order_method_1)));

        findViewById(R.id.button_1).setOnClickListener(this);
        findViewById(R.id.button_2).setOnClickListener(this);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.ibtn_left:
                finish();
                break;
            case R.id.button_1:
                // Both buttons start their screens through the tapped view's context. button_2
                // builds its intent with the activity itself.
                v.getContext().startActivity(SnatchBidCenterActivity.getStartIntent(v.getContext()));
                break;
            case R.id.button_2:
                v.getContext().startActivity(FreezeActivity.getStartIntent(this));
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // This override and the lifecycle overrides below each wrap the superclass call with
        // instrumentation hooks. onStop reports the stop before calling super.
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
