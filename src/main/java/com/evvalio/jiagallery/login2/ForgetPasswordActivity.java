/*
 * Screen for resetting a password by phone: the user enters a mobile number, requests a validation
 * code, then submits both. Two InputLine objects notify Observers on change, and these re-evaluate
 * whether the next-step and get-code buttons are enabled. Clicks hand work to an
 * IForgetPasswordPresenter, which pulls request data back through getValidateCodeParams and
 * getRegisterParams and reports through the success, failure and error callbacks. A successful
 * code request starts a 60-second countdown on the get-code button, driven by a Handler. A
 * successful reset saves the returned user and moves on to InitPasswordActivity.
 */
package com.evvalio.jiagallery.login2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.selsavex.android.data.entity.User;
import com.selsavex.android.data.entity.capthca.CaptchaParams;
import com.selsavex.android.data.entity.login.ValidateParams;
import com.selsavex.android.domain.Login.ForgetPasswordPresenter;
import com.selsavex.android.domain.Login.IForgetPasswordPresenter;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.evvalio.jiagallery.BaseActivity;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.captcha.CaptchaDialog;
import com.evvalio.jiagallery.network.RequestUtil;
import com.evvalio.jiagallery.trackid.TrackingIdManager;
import com.evvalio.jiagallery.utils.Util;

import java.util.Observable;
import java.util.Observer;

@NBSInstrumented
public class ForgetPasswordActivity extends BaseActivity implements IForgetPasswordPresenter.IForgetPasswordView {

    /**
     * Intent extra key for a mobile number that is used to prefill the mobile field.
     */
    static final String MOBILE_KEY = "mobile";
    public NBSTraceUnit _nbs_trace;

    /**
     * Re-checks both inputs whenever either input line notifies, and toggles the next-step button
     * to match.
     */
    private final Observer nextStepBtnObserver = new Observer() {
        @Override
        public void update(Observable o, Object arg) {
            validateNextStep();
        }
    };
    /**
     * Registered only on the mobile line: any change to the number cancels a running countdown and
     * re-enables the get-code button only if the number is valid.
     */
    private final Observer validateBtnObserver = new Observer() {
        @Override
        public void update(Observable o, Object arg) {
            resetBtnValidate();
        }
    };
    /**
     * The button is disabled before the request so it cannot be pressed twice. It is enabled again
     * by resetBtnValidate on failure or error, or when the countdown ends after success.
     */
    private final View.OnClickListener validateCodeOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            showProgress();
            Util.hideSoftInput(getCurrentFocus());
            v.setEnabled(false);
            presenter.getValidateCode();
            NBSActionInstrumentation.onClickEventExit();
        }
    };
    /**
     * Starts the reset request; the presenter reads the inputs back through getRegisterParams.
     */
    private final View.OnClickListener nextStepClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            showProgress();
            Util.hideSoftInput(getCurrentFocus());
            presenter.initPassword();
            NBSActionInstrumentation.onClickEventExit();
        }
    };
    private final View.OnClickListener closeOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            finish();
            NBSActionInstrumentation.onClickEventExit();
        }
    };
    private InputLine inputLineValidateCode;
    private InputLine inputLineMobile;
    private TextView txtErrorMessage;
    private TextView btnNextStep;
    private TextView btnValidateCode;
    private IForgetPasswordPresenter presenter;
    /**
     * Seconds left on the countdown; it is 60 whenever no countdown is running.
     */
    private int time = 60;
    /**
     * Each run decrements the count, shows it and reposts itself one second later. Example: posted
     * at t=0 it shows 59, at t=59s it shows 0, and the run at t=60s finds 0, restores the button
     * and sets time back to 60.
     */
    private final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (time == 0) {
                resetBtnValidate();
                time = 60;
            } else {
                btnValidateCode.setText(String.valueOf(--time));
                handler.postDelayed(this, 1000);
            }
        }
    };
    private final Handler handler = new Handler();
    /**
     * One object serves both the code request and the reset request, so values set for one, such
     * as the code, stay on it for later calls.
     */
    private CaptchaParams params;

    /**
     * The mobile may be null or empty, in which case the field starts blank.
     */
    public static Intent getStartIntent(Context context, String mobile) {
        Intent intent = new Intent(context, ForgetPasswordActivity.class);
        intent.putExtra(MOBILE_KEY, mobile);
        return intent;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_forget_password);
        findViewById(R.id.btn_back).setOnClickListener(closeOnClickListener);
        btnNextStep = (TextView) findViewById(R.id.btn_next_step);
        btnNextStep.setOnClickListener(nextStepClickListener);
        // The validate-code line and its button are set up before the mobile line, because the
        // mobile line's observers call validateNextStep and resetBtnValidate, which read them.
        initValidateCodeInputLine();
        initMobileInputLine();
        txtErrorMessage = (TextView) findViewById(R.id.text_error_message);
        params = new CaptchaParams();
        presenter = new ForgetPasswordPresenter();
        presenter.setView(this);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Removing the runnable stops the countdown from reposting once the screen is gone; the
     * presenter's view is also cleared.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.setView(null);
        handler.removeCallbacks(runnable);
    }

    @Override
    public void showFailedToast() {

    }


    private void initValidateCodeInputLine() {
        View v = findViewById(R.id.input_validate_code);
        EditText editText = (EditText) v.findViewById(android.R.id.input);
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
        editText.setHint(R.string.validate_code);
        // Input is capped at 6 characters, so with the 4–16 length rule below only codes of 4 to 6
        // characters pass: 3 characters fail and 6 pass.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        btnValidateCode = (TextView) v.findViewById(R.id.btn_get_validate_code);
        btnValidateCode.setOnClickListener(validateCodeOnClickListener);
        inputLineValidateCode = new InputLine(v, R.drawable.icon_code);
        inputLineValidateCode.addObserver(nextStepBtnObserver);
        inputLineValidateCode.setValidator(new Validator(R.string.validate_code_input_err) {
            @Override
            public boolean isValid(@Nullable CharSequence input) {
                if (input == null) {
                    return false;
                }
                int length = input.length();
                return length >= 4 && length <= 16;
            }

            @Override
            public void onPass() {
                txtErrorMessage.setVisibility(View.GONE);
            }

            @Override
            public void onError(int error) {
                txtErrorMessage.setVisibility(View.VISIBLE);
                txtErrorMessage.setText(error);
            }
        });
    }

    private void initMobileInputLine() {
        View v = findViewById(R.id.input_mobile);
        EditText mobile = (EditText) v.findViewById(android.R.id.input);
        mobile.setInputType(InputType.TYPE_CLASS_PHONE);
        mobile.setHint(R.string.mobile);
        // Capped at 11 characters to match the pattern below: a 1, then one of 3, 7, 5, 8 or 4,
        // then nine more digits. For example, 13812345678 passes and 12812345678 fails.
        mobile.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        inputLineMobile = new InputLine(v, R.drawable.icon_mobile);
        inputLineMobile.addObserver(nextStepBtnObserver);
        inputLineMobile.addObserver(validateBtnObserver);
        inputLineMobile.setValidator(new Validator(R.string.mobile_input_err) {
            @Override
            public boolean isValid(@Nullable CharSequence input) {
                return input != null && input.toString().matches("^1([37584][0-9])\\d{8}$");
            }

            @Override
            public void onPass() {
                txtErrorMessage.setVisibility(View.GONE);
            }

            @Override
            public void onError(int error) {
                txtErrorMessage.setVisibility(View.VISIBLE);
                txtErrorMessage.setText(error);
            }
        });
        String defaultMobile = getIntent().getStringExtra(MOBILE_KEY);
        if (!TextUtils.isEmpty(defaultMobile)) {
            mobile.setText(defaultMobile);
        }
    }

    /**
     * && short-circuits, so when the code is invalid the mobile line's validate() is not called.
     */
    private void validateNextStep() {
        btnNextStep.setEnabled(inputLineValidateCode.validate() && inputLineMobile.validate());
    }

    /**
     * Cancels any pending countdown before restoring the label, so a stale tick cannot overwrite
     * it.
     */
    private void resetBtnValidate() {
        handler.removeCallbacks(runnable);
        time = 60;
        btnValidateCode.setText(R.string.get_verify_number);
        btnValidateCode.setEnabled(inputLineMobile.validate());
    }


    /**
     * 以下为 IForgetPasswordView 的实现方法。
     */

    @Override
    public CaptchaParams getValidateCodeParams() {
        // Fills the shared params object with the current IP, device id and mobile text each time
        // a code is requested.
        params.setClientIp(Util.getHostIp());
        params.setDeviceId(Util.getDeviceId());
        params.setMobile(String.valueOf(inputLineMobile.getInput()));
        return params;
    }

    @Override
    public void onGetValidateCodeSuccess() {
        hideProgress();
        txtErrorMessage.setVisibility(View.VISIBLE);
        txtErrorMessage.setText(getString(R.string.text_note, getString(R.string.text_get_validate_code_ok)));
        // Keeps the get-code button disabled while the countdown runs; the runnable is posted to
        // run at once.
        btnValidateCode.setEnabled(false);
        handler.post(runnable);
    }

    @Override
    public void onGetValidateCodeFailure(String message) {
        hideProgress();
        resetBtnValidate();
        inputLineMobile.setStatus(4);
        txtErrorMessage.setVisibility(View.VISIBLE);
        txtErrorMessage.setText(message);
    }

    @Override
    public void onGetValidateCodeError() {
        hideProgress();
        resetBtnValidate();
        Toast.makeText(this, getString(R.string.text_get_validate_code_error), Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns the same object the code request uses, here typed as ValidateParams. The tracking id
     * is set only when it is non-empty; otherwise any earlier value stays.
     */
    @Override
    public ValidateParams getRegisterParams() {
        params.setClientIp(Util.getHostIp());
        params.setDeviceId(Util.getDeviceId());
        params.setMobile(String.valueOf(inputLineMobile.getInput()));
        params.setCode(String.valueOf(inputLineValidateCode.getInput()));
        if (!TextUtils.isEmpty(TrackingIdManager.getInstance().getTrackingId())) {
            params.setTrackingId(TrackingIdManager.getInstance().getTrackingId());
        }
        return params;
    }

    @Override
    public void onRestPasswordSuccess(User data) {
        hideProgress();
        // Records behaviour and coin events for the user id and stores the mapped user on the
        // application. It then opens InitPasswordActivity and finishes with RESULT_OK for the
        // caller.
        RequestUtil.userBehaviorApi(String.valueOf(data.getUserId()), "XW00004");
        RequestUtil.userGoldCoinsApi(String.valueOf(data.getUserId()), "XW00003", "登陆APP");
        app.saveUserInfo(UserDataMapper.transform(data));
        startActivity(InitPasswordActivity.getStartIntent(this, getString(R.string.text_forget_password_title_2), 0));
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onResetPasswordFailure(String message) {
        hideProgress();
        inputLineValidateCode.setStatus(4);
        txtErrorMessage.setVisibility(View.VISIBLE);
        txtErrorMessage.setText(message);
    }

    @Override
    public void onResetPasswordError() {
        hideProgress();
        Toast.makeText(this, R.string.text_validate_error, Toast.LENGTH_SHORT).show();
    }

    /**
     * data is passed as the captcha id and image as the captcha. The presenter is handed to the
     * dialog as its code getter.
     */
    @Override
    public void showCaptcha(String data, String image) {
        CaptchaDialog dialog = new CaptchaDialog();
        Bundle bundle = new Bundle();
        bundle.putString("captcha_id", data);
        bundle.putString("captcha", image);
        dialog.setArguments(bundle);
        dialog.setValidateCodeGetter(presenter);
        dialog.show(getSupportFragmentManager(), "captcha_forgetpwd");
    }


    @NonNull
    @Override
    public String getPageId() {
        return "page_forget_pwd";
    }



    /**
     * This and the lifecycle overrides below only wrap the superclass calls with the tracing
     * agent's begin and end hooks.
     */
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
