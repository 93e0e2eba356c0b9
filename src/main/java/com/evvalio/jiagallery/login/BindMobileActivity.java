/*
 * Binds a mobile number to the current user. A validated phone field and a captcha-code field each
 * notify an observer, which stores the last valid value and enables or disables the buttons. The
 * send-code and save buttons re-validate the fields, then hand off to the presenter. At creation
 * the presenter receives this activity as its view. Through the view callbacks it pulls the JSON
 * bodies and captcha parameters, starts the resend countdown, shows the captcha dialog, and
 * finishes with bindSuccess, which returns the number to the caller.
 */
package com.evvalio.jiagallery.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.InputFilter;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.selsavex.android.data.entity.capthca.CaptchaParams;
import com.selsavex.android.domain.mine.mobile.BindMobilePresenter;
import com.selsavex.android.domain.mine.mobile.IBindMobilePresenter;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.evvalio.jiagallery.BaseActivity;
import com.evvalio.jiagallery.MainApplication;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.captcha.CaptchaDialog;
import com.evvalio.jiagallery.login2.InputLine;
import com.evvalio.jiagallery.login2.Validator;
import com.evvalio.jiagallery.utils.Util;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

@NBSInstrumented
public class BindMobileActivity extends BaseActivity implements View.OnClickListener, IBindMobilePresenter.IBindMobileView {

    public NBSTraceUnit _nbs_trace;

    private InputLine mMobileLine;
    private InputLine mCaptchaLine;

    private TextView saveBtn;

    /**
     * Non-null only while a resend countdown is running. It is cleared when the countdown finishes
     * and when the activity is destroyed.
     */
    private CountDownTimer mTimer;

    private TextView promptText;
    private TextView sendText;
    private EditText mobileEdit;
    private EditText captchaEdit;

    /**
     * Set only when the mobile field passes validation, so it keeps the last valid number even
     * after the field becomes invalid.
     */
    private String mobileNumber;// 手机号码
    /**
     * Set only when the captcha field is non-empty, and, like the number, not cleared when the
     * field is emptied.
     */
    private String captchaCode;
    private IBindMobilePresenter presenter;
    /**
     * Single instance refilled in place by getValidateCodeParams.
     */
    private CaptchaParams params;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate, and its end marker comes after all setup.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_mobile);
        initViews();
        params = new CaptchaParams();
        presenter = new BindMobilePresenter();
        presenter.setView(this);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void initViews() {
        findViewById(R.id.ibtn_left).setOnClickListener(this);// 返回
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.title_mobile_number);// 标题
        saveBtn = (TextView) findViewById(R.id.btn_save);
        saveBtn.setOnClickListener(this);

        promptText = (TextView) findViewById(R.id.text_error_message);// 输入错误的提醒

        View mobileLayout = findViewById(R.id.input_mobile);
        mobileEdit = (EditText) mobileLayout.findViewById(android.R.id.input);
        mobileEdit.setInputType(InputType.TYPE_CLASS_PHONE);
        mobileEdit.setHint(R.string.mobile);
        // The 11-character cap matches the 11 digits the validator's pattern requires.
        mobileEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        mMobileLine = new InputLine(mobileLayout, R.drawable.icon_mobile);
        Validator mMobileLineV = new Validator(R.string.mobile_input_err) {
            @Override
            public boolean isValid(@Nullable CharSequence text) {
                // Needs exactly 11 digits: a 1, then one of 3, 4, 5, 7 or 8, then nine more.
                // "13812345678" passes; "12812345678" and "1381234567" fail.
                return text != null && text.toString().matches("^1([37584])\\d{9}$");
            }

            @Override
            public void onPass() {
                promptText.setVisibility(View.GONE);
            }

            @Override
            public void onError(int stringRes) {
                promptText.setVisibility(View.VISIBLE);
                promptText.setText(stringRes);
            }
        };
        mMobileLine.setValidator(mMobileLineV);
        // On a valid number, this stores it, colours the send text as active, and enables save
        // only if the captcha field is also valid. On an invalid number, it greys the send text
        // and disables save.
        mMobileLine.addObserver(new Observer() {
            @Override
            public void update(Observable observable, Object o) {
                if (mMobileLine.validate()) {
                    mobileNumber = mMobileLine.getInput().toString();
                    promptText.setVisibility(View.GONE);
                    sendText.setTextColor(ContextCompat.getColor(BindMobileActivity.this, R.color.txt_bg));
                    // mCaptchaLine is assigned later in initViews, so a notification before then
                    // finds it null.
                    if (mCaptchaLine != null) {
                        saveBtn.setEnabled(mCaptchaLine.validate());
                    }
                } else {
                    sendText.setTextColor(ContextCompat.getColor(BindMobileActivity.this, R.color.txt_light_gray));
                    saveBtn.setEnabled(false);
                }
            }
        });

        View captchaLayout = findViewById(R.id.input_captcha);
        sendText = (TextView) captchaLayout.findViewById(R.id.btn_get_validate_code);
        sendText.setTextColor(ContextCompat.getColor(this, R.color.txt_light_gray));
        sendText.setText(R.string.get_verify_number);
        sendText.setEnabled(true);
        sendText.setOnClickListener(this);

        captchaEdit = (EditText) captchaLayout.findViewById(android.R.id.input);
        captchaEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        captchaEdit.setHint(R.string.validate_code);
        // The 6-character cap is the only length limit, because the validator below only checks
        // for non-empty input.
        captchaEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        mCaptchaLine = new InputLine(captchaLayout, R.drawable.icon_code);
        Validator mCaptchaLineV = new Validator(R.string.captcha_input_err) {
            @Override
            public boolean isValid(@Nullable CharSequence text) {
                return text != null && text.length() > 0;
            }

            @Override
            public void onError(int stringRes) {
                promptText.setVisibility(View.VISIBLE);
                promptText.setText(stringRes);
            }

            @Override
            public void onPass() {
                promptText.setVisibility(View.GONE);
            }
        };
        mCaptchaLine.setValidator(mCaptchaLineV);
        mCaptchaLine.addObserver(new Observer() {
            @Override
            public void update(Observable observable, Object o) {
                if (mCaptchaLine.validate()) {
                    captchaCode = mCaptchaLine.getInput().toString();
                    promptText.setVisibility(View.GONE);
                    // Save needs both fields valid, mirroring the mobile observer.
                    saveBtn.setEnabled(mMobileLine.validate());
                } else {
                    saveBtn.setEnabled(false);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.ibtn_left:
                this.finish();
                break;
            case R.id.btn_get_validate_code:// 发送验证码
                mobileEdit.clearFocus();
                if (mMobileLine.validate()) {
                    // Nothing is sent while the number is invalid, and the validator shows its
                    // error.
                    presenter.validateMobileNumber();
                }
                break;
            case R.id.btn_save:// 保存
                // Both fields are checked again at click time, whatever the button's enabled
                // state.
                if (mMobileLine.validate() && mCaptchaLine.validate()) {
                    presenter.save();
                }
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void showPrompt(String msg) {
        promptText.setVisibility(View.VISIBLE);
        promptText.setText(msg);
    }

    @Override
    public void showFailedToast() {

    }

    @Override
    public String getValidateJson() {
        Map<String, Object> params = new HashMap<>();
        params.put("appkey", "YOUR_APP_KEY");
        params.put("deviceid", Util.getDeviceId());
        params.put("app_id", "YOUR_APP_ID");
        params.put("mobile", mobileNumber);
        params.put("client_ip", Util.getHostIp());
        return Util.objectToJson(params);
    }

    @Override
    public String getSendCaptchaJson() {
        Map<String, Object> params = new HashMap<>();
        params.put("appkey", "YOUR_APP_KEY");
        params.put("deviceid", Util.getDeviceId());
        params.put("platform", "android");
        params.put("mobile", mobileNumber);
        params.put("client_ip", Util.getHostIp());
        return Util.objectToJson(params);
    }

    @Override
    public String getBindJson() {
        // Adds the entered code plus the user id and session from `app` to the common fields.
        // `app` comes from BaseActivity.
        Map<String, Object> params = new HashMap<>();
        params.put("appkey", "YOUR_APP_KEY");
        params.put("deviceid", Util.getDeviceId());
        params.put("platform", "android");
        params.put("mobile", mobileNumber);
        params.put("client_ip", Util.getHostIp());
        params.put("code", captchaCode);
        params.put("user_id", app.getUserId_2());
        params.put("session_id", app.getSession());
        return Util.objectToJson(params);
    }

    @Override
    public void bindSuccess() {
        // The result intent carries the number under "mobile", and the number is also written into
        // the application's cached user info.
        Intent intent = new Intent();
        intent.putExtra("mobile", mobileNumber);
        MainApplication.getInstance().getUserInfo().phone = mobileNumber;
        setResult(Activity.RESULT_OK, intent);
        this.finish();
    }

    @Override
    public void startCountDown() {
        // Requests the code, then locks the send button and runs a 60-second countdown that ticks
        // once per second.
        presenter.getCaptcha();
        sendText.setEnabled(false);
        sendText.setTextColor(ContextCompat.getColor(this, R.color.txt_light_gray));
        mTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long l) {
                // Uses integer division of the remaining milliseconds: 59000 shows "59s" and 1500
                // shows "1s".
                sendText.setText(String.format("%ss", String.valueOf(l / 1000)));
            }

            @Override
            public void onFinish() {
                cancel();
                // Cleared before resumeStatus, so resumeStatus does not cancel it again.
                mTimer = null;
                resumeStatus();
            }
        };
        mTimer.start();
    }

    @Override
    public void resumeStatus() {
        // Stops any running countdown, re-enables sending with the send-again text, and colours it
        // active only if the current number is valid.
        if (mTimer != null) {
            mTimer.cancel();
        }
        // These null checks let this run even if the views have not been set up.
        if (sendText != null) {
            sendText.setEnabled(true);
            sendText.setText(R.string.send_again);
            sendText.setTextColor(ContextCompat.getColor(this, mMobileLine != null && mMobileLine.validate() ? R.color.txt_bg : R.color.txt_light_gray));
        }
    }

    @Override
    public CaptchaParams getValidateCodeParams() {
        // Refills the same params object each call with the current number, so every caller
        // receives one shared instance.
        params.setAppKey("YOUR_APP_KEY");
        params.setPlatform("android");
        params.setClientIp(Util.getHostIp());
        params.setDeviceId(Util.getDeviceId());
        params.setMobile(mobileNumber);
        return params;
    }

    @Override
    public void showCaptcha(String captchaId, String captcha) {
        // The captcha id and image data go in the dialog's arguments. The presenter is passed as
        // the code getter, so the dialog reports back to it.
        CaptchaDialog dialog = new CaptchaDialog();
        Bundle bundle = new Bundle();
        bundle.putString("captcha_id", captchaId);
        bundle.putString("captcha", captcha);
        dialog.setArguments(bundle);
        dialog.setValidateCodeGetter(presenter);
        dialog.show(getSupportFragmentManager(), "captcha_bind");
    }

    @Override
    public
    @NonNull
    String getPageId() {
        return "BindPhone";
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Each lifecycle and key hook below reports to the instrumentation library around the call
        // to super.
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

    @Override
    protected void onDestroy() {
        // Cancelling stops later ticks from updating the send text after the activity is gone.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        super.onDestroy();
    }
}
