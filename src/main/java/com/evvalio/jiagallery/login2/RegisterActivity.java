/*
 * Runs the first registration screen: the user enters a mobile number, asks for a verification
 * code, types it in and accepts the user protocol, and the actual requests go to a
 * RegisterPresenter, which answers through the IRegisterView callbacks below. Observers on the two
 * InputLine objects keep the get-code and next-step buttons enabled only while their inputs pass.
 * After a code is sent, a Handler-driven 60-second countdown locks the get-code button. One
 * CaptchaParams object is filled for both the code request and the register request. On success
 * the user is saved and the flow moves on to InitPasswordActivity with the role the screen was
 * started with.
 */
package com.evvalio.jiagallery.login2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.selsavex.android.data.entity.User;
import com.selsavex.android.data.entity.capthca.CaptchaParams;
import com.selsavex.android.data.entity.login.ValidateParams;
import com.selsavex.android.domain.Login.IRegisterPresenter;
import com.selsavex.android.domain.Login.RegisterPresenter;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.evvalio.jiagallery.BaseActivity;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.captcha.CaptchaDialog;
import com.evvalio.jiagallery.login.ProtocolActivity;
import com.evvalio.jiagallery.mine.role.Role;
import com.evvalio.jiagallery.network.RequestUtil;
import com.evvalio.jiagallery.trackid.TrackingIdManager;
import com.evvalio.jiagallery.utils.Util;

import java.util.Observable;
import java.util.Observer;

@NBSInstrumented
public class RegisterActivity extends BaseActivity implements IRegisterPresenter.IRegisterView {

    /**
     * Intent extra keys written by getStartIntent; the mobile extra only pre-fills the field,
     * while the role extra is read again after a successful registration.
     */
    static final String MOBILE_KEY = "mobile";
    static final String USER_ROLE = "role";

    private InputLine inputLineValidateCode;
    private InputLine inputLineMobile;
    private TextView btnValidateCode;
    private TextView btnNextStep;
    private TextView txtErrorMessage;
    /**
     * Shared request object: getValidateCodeParams and getRegisterParams fill and return this same
     * instance, so a value set for one request stays on it for the next. It is created in
     * onCreate, so both getters need onCreate to have run.
     */
    private CaptchaParams params;

    /**
     * Created in onCreate and detached in onDestroy; both button handlers and the captcha dialog
     * route their work through it.
     */
    private IRegisterPresenter presenter;

    /**
     * Registered on both input lines, so a notification from either line re-runs validateNextStep
     * and the next-step button follows the current state of both fields and the switch.
     */
    private final Observer nextStepBtnObserver = new Observer() {
        @Override
        public void update(Observable o, Object arg) {
            validateNextStep();
        }
    };

    /**
     * Registered only on the mobile line, so a change to the number cancels a running countdown
     * and re-enables the get-code button only if the new number is valid.
     */
    private final Observer validateBtnObserver = new Observer() {
        @Override
        public void update(Observable o, Object arg) {
            resetBtnValidate();
        }
    };

    /**
     * The protocol switch is one of the three conditions for next step, so each toggle
     * re-evaluates the button.
     */
    private final CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            validateNextStep();
        }
    };

    /**
     * The button is disabled before the presenter is asked, so a second tap cannot start a
     * duplicate request; onGetValidateCodeFailure and onGetValidateCodeError re-enable it, while
     * onGetValidateCodeSuccess keeps it off for the countdown.
     */
    private final View.OnClickListener validateCodeOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each click handler brackets its work between the monitoring agent's enter and exit
            // calls.
            NBSActionInstrumentation.onClickEventEnter(v, this);
            showProgress();
            Util.hideSoftInput(getCurrentFocus());
            v.setEnabled(false);
            presenter.getValidateCode();
            NBSActionInstrumentation.onClickEventExit();
        }
    };


    /**
     * Next step stays disabled while the request runs; onRegisterSuccess and onRegisterError turn
     * it back on, while onRegisterFailure leaves it off until an input or the switch changes and
     * validateNextStep runs again.
     */
    private final View.OnClickListener nextStepClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            btnNextStep.setEnabled(false);
            showProgress();
            Util.hideSoftInput(getCurrentFocus());
            presenter.register();
            NBSActionInstrumentation.onClickEventExit();
        }
    };

    private final View.OnClickListener closeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            finish();
            NBSActionInstrumentation.onClickEventExit();
        }
    };

    private Switch switchButton;
    private final View.OnClickListener userProtocelClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            Intent intent=new Intent(RegisterActivity.this,ProtocolActivity.class);
            startActivity(intent);
            NBSActionInstrumentation.onClickEventExit();
        }
    };
    /**
     * Role should be 0 or 1: onRegisterSuccess reads it back, with 0 as the default when it is
     * absent, and checkOrThrow rejects anything else, so role 2 makes onRegisterSuccess throw
     * IllegalArgumentException.
     */
    public static Intent getStartIntent(Context ctx, String mobile, @Role int role) {
        Intent intent = new Intent(ctx, RegisterActivity.class);
        intent.putExtra(MOBILE_KEY, mobile);
        intent.putExtra(USER_ROLE, role);
        return intent;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_register_1);
        findViewById(R.id.btn_back).setOnClickListener(closeClickListener);
        btnNextStep = (TextView) findViewById(R.id.btn_next_step);
        btnNextStep.setOnClickListener(nextStepClickListener);
        switchButton = (Switch) findViewById(R.id.register_switch);
        switchButton.setOnCheckedChangeListener(checkedChangeListener);
        // Both input lines are set up after btnNextStep and switchButton are assigned, because the
        // observers added here read them.
        initValidateCodeInputLine();
        initMobileInputLine();
        TextView text=(TextView) findViewById(R.id.user_protocol);
        // The protocol string is HTML markup rendered by Html.fromHtml, and the whole TextView
        // acts as the click target.
        text.setText(Html.fromHtml(getString(R.string.user_protocol)));
        text.setOnClickListener(userProtocelClickListener);
        txtErrorMessage = (TextView) findViewById(R.id.text_error_message);
        params = new CaptchaParams();


         // setView hands this activity to the presenter as the target of the IRegisterView
         // callbacks.
         presenter = new RegisterPresenter();
         presenter.setView(this);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onDestroy() {
        // The view is detached and the pending countdown tick is removed, so the runnable does not
        // keep rescheduling itself for a destroyed activity.
        super.onDestroy();
        presenter.setView(null);
        handler.removeCallbacks(runnable);
    }

    /**
     * The code field takes plain text capped at 6 characters by the LengthFilter, and the
     * validator also needs at least 4, so 3 typed characters keep next step disabled.
     */
    private void initValidateCodeInputLine() {
        View inputLine = findViewById(R.id.input_validate_code);
        EditText editText = (EditText) inputLine.findViewById(android.R.id.input);
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
        editText.setHint(R.string.validate_code);
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        btnValidateCode = (TextView) inputLine.findViewById(R.id.btn_get_validate_code);
        btnValidateCode.setOnClickListener(validateCodeOnClickListener);

        inputLineValidateCode = new InputLine(inputLine, R.drawable.icon_code);
        inputLineValidateCode.addObserver(nextStepBtnObserver);
        inputLineValidateCode.setValidator(new Validator(R.string.validate_code_input_err) {
            @Override
            public boolean isValid(@Nullable CharSequence s) {
                if (s == null) {
                    return false;
                }
                int len = s.length();
                // Any 4 to 6 characters pass: "12a4" is valid, "123" is not; the filter above
                // already stops input beyond 6.
                return len >= 4 && len <= 6;
            }

            @Override
            public void onPass() {
                // Both validators share txtErrorMessage, so whichever validator reports last
                // decides whether the message is shown.
                txtErrorMessage.setVisibility(View.GONE);
            }

            @Override
            public void onError(int error) {
                txtErrorMessage.setVisibility(View.VISIBLE);
                txtErrorMessage.setText(error);
            }
        });
    }

    /**
     * The phone field is limited to 11 characters, which is exactly the length the pattern below
     * accepts.
     */
    private void initMobileInputLine() {
        View inputLine = findViewById(R.id.input_mobile);
        EditText editText =(EditText) inputLine.findViewById(android.R.id.input);
        editText.setInputType(InputType.TYPE_CLASS_PHONE);
        editText.setHint(R.string.mobile);
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});

        inputLineMobile = new InputLine(inputLine, R.drawable.icon_mobile);
        inputLineMobile.addObserver(nextStepBtnObserver);
        inputLineMobile.addObserver(validateBtnObserver);
        inputLineMobile.setValidator(new Validator(R.string.mobile_input_err) {
            @Override
            public boolean isValid(@Nullable CharSequence s) {
                // The pattern needs 11 digits: a 1, then one of 3, 7, 5, 8 or 4, then nine more
                // digits. "13812345678" passes, "12812345678" fails on its second digit, and a
                // 10-digit number fails on length.
                return s != null && s.toString().matches("^1([37584][0-9])\\d{8}$");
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

        // The field is pre-filled only when the launching intent carries a number that matches the
        // same pattern, so a missing or malformed extra leaves the field empty.
        String mobile = getIntent().getStringExtra(MOBILE_KEY);

        if(!TextUtils.isEmpty(mobile) && mobile.matches("^1([37584][0-9])\\d{8}$")) {
            editText.setText(mobile);
        }
    }

    private void validateNextStep() {
        // Enabled only for a 4-6 character code, a valid mobile number and the switch on; &&
        // short-circuits, so when the code fails, the mobile line is not validated in that pass.
        btnNextStep.setEnabled(inputLineValidateCode.validate() && inputLineMobile.validate()&&switchButton.isChecked());
    }

    /**
     * Removing the queued tick first keeps it from overwriting the restored label afterwards; the
     * button comes back only for a valid mobile number.
     */
    private void resetBtnValidate() {
        handler.removeCallbacks(runnable);
        time = 60;
        btnValidateCode.setText(R.string.get_verify_number);
        btnValidateCode.setEnabled(inputLineMobile.validate());
    }

    @Override
    public CaptchaParams getValidateCodeParams() {
        params.setClientIp(Util.getHostIp());
        params.setDeviceId(Util.getDeviceId());
        params.setMobile(String.valueOf(inputLineMobile.getInput()));
        return params;
    }

    @Override
    public void onGetValidateCodeSuccess() {
        // The get-code button stays disabled and the countdown starts at once; the first tick
        // shows 59.
        hideProgress();
        txtErrorMessage.setVisibility(View.VISIBLE);
        txtErrorMessage.setText(getString(R.string.text_note, getString(R.string.text_get_validate_code_ok)));
        btnValidateCode.setEnabled(false);
        handler.post(runnable);
    }

    @Override
    public void onGetValidateCodeFailure(String msg) {
        hideProgress();
        btnValidateCode.setEnabled(true);
        inputLineMobile.setStatus(4);
        txtErrorMessage.setVisibility(View.VISIBLE);
        txtErrorMessage.setText(msg);
    }

    @Override
    public void showCaptcha(String id, String imgUrl) {
        // The dialog gets the captcha id and image URL as arguments and the presenter as its
        // validate-code getter.
        CaptchaDialog dialog = new CaptchaDialog();
        Bundle bundle = new Bundle();
        bundle.putString("captcha_id", id);
        bundle.putString("captcha", imgUrl);
        dialog.setArguments(bundle);
        dialog.setValidateCodeGetter(presenter);
        dialog.show(getSupportFragmentManager(), "captcha_rigister");
    }
    @Override
    public void onGetValidateCodeError() {
        // An error, unlike a failure, only re-enables the button and shows a toast, leaving the
        // message line and the mobile status as they were.
        hideProgress();
        btnValidateCode.setEnabled(true);
        Toast.makeText(this, R.string.text_get_validate_code_error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public ValidateParams getRegisterParams() {
        // Reuses the params instance from the code request and adds the typed code; the tracking
        // id is set only when it is non-empty, otherwise any earlier value stays on the object.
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
    public void onRegisterSuccess(User user) {
        // Order: report the behaviour events, save the user, check the role, open
        // InitPasswordActivity with the same role, then finish with RESULT_OK for the caller. A
        // role other than 0 or 1 throws after the user info is saved but before the next screen
        // starts.
        hideProgress();
        btnNextStep.setEnabled(true);
        RequestUtil.userBehaviorApi(String.valueOf(user.getUserId()), "XW00001");
        RequestUtil.userBehaviorApi(String.valueOf(user.getUserId()), "XW00004");
        RequestUtil.userGoldCoinsApi(String.valueOf(user.getUserId()), "XW00019", "\u6ce8\u518c\u8d26\u53f7");
        app.saveUserInfo(UserDataMapper.transform(user));
        checkOrThrow(getIntent().getIntExtra(USER_ROLE, 0));
        startActivity(InitPasswordActivity.getStartIntent(this, getString(R.string.text_register_title_2), getIntent().getIntExtra(USER_ROLE, 0)));
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onRegisterFailure(String msg) {
        // Next step stays disabled and the code line gets status 4; the button returns once an
        // input or the switch changes.
        hideProgress();
        btnNextStep.setEnabled(false);
        inputLineValidateCode.setStatus(4);
        txtErrorMessage.setVisibility(View.VISIBLE);
        txtErrorMessage.setText(msg);
    }

    @Override
    public void onRegisterError() {
        // A register error re-enables next step for a retry with the same inputs and only shows a
        // toast.
        hideProgress();
        btnNextStep.setEnabled(true);
        Toast.makeText(this, R.string.text_register_error, Toast.LENGTH_SHORT).show();
    }

    private void checkOrThrow(@Role int role) {
        // Only roles 0 and 1 pass; for example, 2 throws IllegalArgumentException.
        if (role != 0 && role != 1) {
            throw new IllegalArgumentException("role select error!");
        }
    }

    /**
     * Seconds left in the countdown; resetBtnValidate sets it back to 60.
     */
    private int time = 60;

    // Countdown shown on the validate code button, ticking once per second
    private final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Trace from 60: the first run shows 59 and reposts after 1000 ms; the run at about 59
            // s shows 0, and the next one, at about 60 s, finds 0 and restores the button.
            if (time == 0) {
                resetBtnValidate();
                time = 60;
            } else {
                btnValidateCode.setText(String.valueOf(--time));
                handler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * Created with the activity on the main thread, so the countdown runs on the main looper,
     * where the runnable may update views.
     */
    private final Handler handler = new Handler();

    @Override
    @NonNull
    public String getPageId() {
        return "page_register";
    }

    @Override
    public void showFailedToast() {

    }

    public NBSTraceUnit _nbs_trace;

    /**
     * Reports the key press to the monitoring agent, then handles it normally.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    protected void onRestart() {
        // Each lifecycle override surrounds its super call with the monitoring agent's begin and
        // end hooks.
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }



}
