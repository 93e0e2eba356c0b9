/*
 * Hosts either the unfreeze or the freeze content fragment in R.id.linear_layout, with a matching
 * title. The choice comes from MainApplication's isDesignerFreeze flag. The first fragment is
 * added only on first creation. The two public changeTo methods swap the fragment and the title
 * together.
 */
package com.evvalio.jiagallery.designer.ponits;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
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
import com.evvalio.jiagallery.MainApplication;
import com.evvalio.jiagallery.R;

@NBSInstrumented
public class FreezeActivity extends BaseActivity implements View.OnClickListener {

    public NBSTraceUnit _nbs_trace;
    private TextView titleTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_freeze_layout);
        titleTextView = (TextView) findViewById(R.id.title_bar);
        findViewById(R.id.ibtn_left).setOnClickListener(this);

        // A true flag selects UnFreezeFragment and the first title. A false flag selects
        // FreezeFragment and the second title. The title is set from the flag on every creation.
        boolean isUnfreeze = MainApplication.getInstance().isDesignerFreeze();
        changeTitle(isUnfreeze);
        // The fragment is added only on first creation. After recreation the fragment manager
        // restores the one it had, and adding another would place a second fragment in the same
        // container.
        if (savedInstanceState == null) {
            changeFragment(isUnfreeze);
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void changeFragment(boolean isUnfreeze) {
        Fragment fragment = isUnfreeze ? UnFreezeFragment.getFragment() : FreezeFragment.getFragment();
        // add is used instead of replace because the container starts empty on first creation.
        getSupportFragmentManager().beginTransaction().add(R.id.linear_layout, fragment).commit();
    }

    public static Intent getStartIntent(Context context) {
        return new Intent(context, FreezeActivity.class);
    }


    /**
     * true sets the unfreeze title, and false sets the title explaining the freeze.
     */
    private void changeTitle(boolean isUnfreeze) {
        titleTextView.setText(isUnfreeze ? "取消冻结" : "为什么要冻结接单资格");
    }

    /**
     * Sets the freeze title, then replaces whatever fragment the container holds with a new
     * FreezeFragment.
     */
    public void changeToFreezeFragment() {
        changeTitle(false);
        getSupportFragmentManager().beginTransaction().replace(R.id.linear_layout, FreezeFragment.getFragment()).commit();
    }

    /**
     * Sets the unfreeze title, then replaces the current fragment with a new UnFreezeFragment.
     */
    public void changeToUnFreezeFragment() {
        changeTitle(true);
        getSupportFragmentManager().beginTransaction().replace(R.id.linear_layout, UnFreezeFragment.getFragment()).commit();
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Only the left title-bar button is handled, and it closes the screen.
        switch (v.getId()) {
            case R.id.ibtn_left:
                finish();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    @NonNull
    public String getPageId() {
        // The page id is a fixed literal here rather than a string resource, so it does not change
        // with the device language.
        return "冻结解冻操作页面";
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
