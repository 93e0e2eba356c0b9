/*
 * Shows one switch that turns a push reminder setting on or off for the signed-in designer. The
 * caller passes the current state as a boolean extra. onCreate reads that extra, sets the switch,
 * then creates the presenter and binds this activity as its view. Each user toggle calls the
 * presenter's open or close method. The view methods supply the designer id, the success message
 * texts and the toast display. The remaining lifecycle overrides only wrap the base calls with NBS
 * trace hooks.
 */
package com.evvalio.jiagallery.mine.campaign;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.selsavex.android.domain.mine.campaign.IReminderSettingPresenter;
import com.selsavex.android.domain.mine.campaign.ReminderSettingPresenter;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.evvalio.jiagallery.BaseActivity;
import com.evvalio.jiagallery.R;

@NBSInstrumented
public class SetReminderActivity extends BaseActivity
        implements View.OnClickListener, IReminderSettingPresenter.IReminderSettingView {
    /**
     * Intent key for the reminder's current state. A missing extra reads as false, so the switch
     * then starts unchecked.
     */
    public static final String EXTRA_OPENED = "extra_opened";
    public NBSTraceUnit _nbs_trace;
    private boolean mOpened;
    private IReminderSettingPresenter mPresenter;

    /**
     * Builds the launch intent. The opened flag becomes the switch's initial checked state.
     */
    public static Intent getStartIntent(Context context, boolean opened) {
        Intent intent = new Intent(context, SetReminderActivity.class);
        intent.putExtra(EXTRA_OPENED, opened);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_reminder);
        mOpened = getIntent().getBooleanExtra(EXTRA_OPENED, false);
        // initViews runs while mPresenter is still null. That is fine because the switch state is
        // set before its listener is attached, so no presenter call can happen here.
        initViews();
        mPresenter = new ReminderSettingPresenter();
        mPresenter.setView(this);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @NonNull
    @Override
    public String getPageId() {
        return getClass().getSimpleName();
    }

    private void initViews() {
        findViewById(R.id.ibtn_left).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.snatch_rules);
        Switch mainSwitch = (Switch) findViewById(R.id.switchButton);
        // The state is set before the listener is added, so showing the incoming value does not
        // send an open or close request.
        mainSwitch.setChecked(mOpened);
        mainSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Checked means the user turned reminders on. Both branches go through the
                // presenter bound in onCreate.
                if (isChecked) {
                    mPresenter.openUserPushConfig();
                } else {
                    mPresenter.closeUserPushConfig();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.ibtn_left:
                finish();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public String getDesignerId() {
        return app.getUserId_2();
    }

    @Override
    public void showSuccessToast(String tipMsg) {
        showToast(tipMsg);
    }

    @Override
    public void showFailedToast() {

    }

    @Override
    public String getOpenSuccessMsg() {
        return getString(R.string.open_push_config_prompt);
    }

    @Override
    public String getCloseSuccessMsg() {
        return getString(R.string.close_push_config_prompt);
    }

    /**
     * Only records the key for NBS tracing. Key handling itself is left to the base class.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        // The begin and end hooks surround the super call, so the NBS trace spans the base class's
        // work.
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
        // The stop is reported before the base call, unlike the start, which also gets an end hook
        // after it.
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
