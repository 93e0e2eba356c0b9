/*
 * Shows a screen telling the user that the phone number from the start intent is already bound to
 * another account, and offers two ways out. getStartIntent stores the number under EXTRA_PHONE.
 * onCreate inflates the layout and binds views through ButterKnife, then initViews reads that
 * number back and puts its display form into the message. onViewClick handles the back button, a
 * switch to LoginActivity carrying the same number, and a switch to BindPhoneActivity, each ending
 * this screen with finish. The other lifecycle overrides only wrap the superclass calls with NBS
 * tracing hooks.
 */
package com.evvalio.jiagallery.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.evvalio.jiagallery.BaseActivity;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.home.fragment.mine.events.EventNewLogin;
import com.evvalio.jiagallery.login2.LoginActivity;
import com.evvalio.jiagallery.utils.Util;

import org.greenrobot.eventbus.EventBus;

@NBSInstrumented
public class FailBindPhoneActivity extends BaseActivity {

    public static final String EXTRA_PHONE = "phone";

    /**
     * Callers should build the launch intent here so the number is stored under the key that
     * initViews reads; without it the extra is absent and getStringExtra returns null.
     */
    public static Intent getStartIntent(Context context, String phone) {
        Intent intent = new Intent(context, FailBindPhoneActivity.class);
        intent.putExtra(EXTRA_PHONE, phone);
        return intent;
    }

    /**
     * Trace handle for the NBS instrumentation; nothing in this class reads or writes it.
     */
    public NBSTraceUnit _nbs_trace;

    @BindView(R.id.tv_bind_phone)
    TextView tvBindPhone;

    private String mPhone;
    private String mPhoneShowText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fail_bind_phone);
        // Binding must follow setContentView so the views exist, and must come before initViews,
        // which writes into tvBindPhone.
        ButterKnife.bind(this);
        initViews();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void initViews() {
        // The raw number is kept in mPhone because it, not the display text, is later forwarded to
        // LoginActivity.
        mPhone = getIntent().getStringExtra(EXTRA_PHONE);
        mPhoneShowText = Util.getPhoneShowText(mPhone);
        tvBindPhone.setText(String.format("手机号%s已绑定了其他大象家秀账号，建议您：", mPhoneShowText));
    }

    @OnClick({R.id.ibtn_left, R.id.tv_go_login, R.id.tv_go_bind})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.ibtn_left:
                finish();
                break;
            case R.id.tv_go_login:
                // The login screen gets the raw number first, then EventNewLogin is posted on the
                // default bus and this screen closes.
                startActivity(LoginActivity.getStartIntent(this, mPhone));
                EventBus.getDefault().post(new EventNewLogin());
                finish();
                break;
            case R.id.tv_go_bind:
                startActivity(BindPhoneActivity.getStartIntent(this));
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reports the key press to NBS before normal handling, whose result is returned unchanged.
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
