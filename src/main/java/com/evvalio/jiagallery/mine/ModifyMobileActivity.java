/*
 * A two-phase Android screen for changing the phone number bound to an account. When started with
 * a phone extra it works in old-number mode: the number field is locked, the code button requests
 * a code straight away, and the next-step button calls the presenter's quickLogin. unBindSuccess
 * then clears the form and switches to new-number mode: the field opens, the code button first
 * verifies the number, and submit calls updateMobile. The presenter calls back into the view
 * methods here, which build request payloads from the two InputLine fields and drive a 60-second
 * countdown on the code button. A successful update returns the new number to the caller.
 */
package com.evvalio.jiagallery.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selsavex.android.data.entity.StatusResult;
import com.selsavex.android.data.entity.capthca.CaptchaParams;
import com.selsavex.android.domain.mine.mobile.IModifyMobilePresenter;
import com.selsavex.android.domain.mine.mobile.ModifyMobilePresenter;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.evvalio.jiagallery.BaseActivity;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.captcha.CaptchaDialog;
import com.evvalio.jiagallery.login2.InputLine;
import com.evvalio.jiagallery.login2.Validator;
import com.evvalio.jiagallery.utils.Util;

import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;

/**
 * Acts as the presenter's view. It also handles clicks on the back, code and next-step controls.
 */
@NBSInstrumented
public class ModifyMobileActivity extends BaseActivity implements View.OnClickListener,
        IModifyMobilePresenter.IModifyMobileView {
    /**
     * The same key carries the old number into this screen and the new number back out in the
     * result intent.
     */
    public final static String EXTRA_PHONE = "extra_phone";
    public NBSTraceUnit _nbs_trace;
    /**
     * Created in onCreate after the views exist, and detached in onDestroy.
     */
    private IModifyMobilePresenter presenter;
    /**
     * True when no phone extra was given, or after unBindSuccess. It picks the click actions, the
     * button label, the prompt and whether the number field is editable.
     */
    private boolean isNew;
    private String phone;
    private InputLine inputLineMobile;
    private InputLine inputLineValidateCode;
    private EditText mobileEdit;
    private EditText codeEdit;
    private TextView validateCodeBtn;
    private TextView nextStepBtn;
    private ImageView reminderIcon;
    private LinearLayout reminderLayout;
    private TextView reminderText;
    private TextView promptText;
    /**
     * Chooses between the "send again" and "get code" labels in resetStatus. doSendCaptcha sets it
     * and unBindSuccess clears it.
     */
    private boolean hasSend;
    /**
     * Stays empty unless unBindSuccess gets a non-empty session id, and is sent only in the update
     * payload.
     */
    private String sessionId = "";

    private final Handler handler = new Handler();
    /**
     * Seconds left on the code-button countdown. It is restored to 60 whenever the countdown is
     * reset.
     */
    private int time = 60;
    /**
     * Each tick decrements and shows the time, then reschedules itself one second later. Tracing
     * from 60: the first run shows 59 at once, and the sixtieth run shows 0. The next run, about
     * 60 seconds after the start, finds 0 and calls resetStatus to re-enable the button.
     */
    private final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (time == 0) {
                resetStatus();
                time = 60;
            } else {
                validateCodeBtn.setText(String.valueOf(--time));
                handler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * A null or empty phone opens the screen in new-number mode.
     */
    public static Intent getStartIntent(Context context, String phone) {
        Intent intent = new Intent(context, ModifyMobileActivity.class);
        intent.putExtra(EXTRA_PHONE, phone);
        return intent;
    }

    /**
     * Registered on both input lines, so any notification from either one re-evaluates the
     * next-step button.
     */
    private final Observer nextStepBtnObserver = new Observer() {
        @Override
        public void update(Observable observable, Object arg) {
            validateNextStep();
        }
    };

    /**
     * Registered only on the mobile line. Changing the number cancels a running countdown and
     * re-enables the code button only if the number is valid.
     */
    private final Observer validateBtnObserver = new Observer() {
        @Override
        public void update(Observable observable, Object arg) {
            resetStatus();
        }
    };

    private void validateNextStep() {
        // nextStepBtn is assigned only in initNextButton, the last init step, so this guard covers
        // notifications that arrive earlier.
        if (nextStepBtn != null) {
            nextStepBtn.setEnabled(inputLineValidateCode.validate() && inputLineMobile.validate());
        }
    }

    @NonNull
    @Override
    public String getPageId() {
        return getClass().getSimpleName();
    }

    @Override
    protected void onCreate(Bundle
                                    savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_mobile);
        // The mode must be settled before initViews, because the prompt, the number field and the
        // next button all read isNew and phone.
        if (!TextUtils.isEmpty(getIntent().getStringExtra(EXTRA_PHONE))) {
            phone = getIntent().getStringExtra(EXTRA_PHONE);
            isNew = false;
        } else {
            isNew = true;
        }
        initViews();
        presenter = new ModifyMobilePresenter();
        presenter.setView(this);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching the view and removing the pending tick stop later callbacks from touching a
        // destroyed activity's views.
        presenter.setView(null);
        handler.removeCallbacks(runnable);
    }

    private void initViews() {
        findViewById(R.id.ibtn_left).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.modify_mobile);
        // Order matters: initPrompt needs isNew, and initNextButton must run last because it uses
        // inputLineMobile and codeEdit from the two calls before it.
        initReminder();
        initPrompt();
        initPhoneNumberInput();
        initCaptchaInput();
        initNextButton();
    }

    private void initReminder() {
        reminderLayout = (LinearLayout) findViewById(R.id.reminder_container);
        reminderLayout.setBackgroundResource(R.drawable.light_blur_error_bg);
        // INVISIBLE rather than GONE keeps the banner's space, so the layout does not shift when
        // errors appear.
        reminderLayout.setVisibility(View.INVISIBLE);
        reminderIcon = (ImageView) findViewById(R.id.reminder_icon);
        reminderIcon.setImageResource(R.drawable.error_icon);
        reminderText = (TextView) findViewById(R.id.reminder_text);
        reminderText.setTextColor(ContextCompat.getColor(this, R.color.color_text_black));
        reminderText.setGravity(Gravity.LEFT);
    }

    private void initPhoneNumberInput() {
        View phoneNumberInputParent = findViewById(R.id.input_mobile);
        mobileEdit = (EditText) phoneNumberInputParent.findViewById(android.R.id.input);
        mobileEdit.setInputType(InputType.TYPE_CLASS_PHONE);
        mobileEdit.setHint(R.string.please_input_mobile_you_need_bind);
        // Eleven characters is exactly the length the mobile pattern accepts.
        mobileEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        mobileEdit.setTextColor(ContextCompat.getColor(this, R.color.color_text_black));
        inputLineMobile = new InputLine(phoneNumberInputParent, R.drawable.icon_mobile);
        inputLineMobile.addObserver(nextStepBtnObserver);
        inputLineMobile.addObserver(validateBtnObserver);
        inputLineMobile.setValidator(new Validator(R.string.phone_error_prompt) {
            @Override
            public boolean isValid(@Nullable CharSequence sequence) {
                // Accepts 11 digits starting with 1 whose second digit is 3, 4, 5, 7 or 8. For
                // example, "13812345678" passes and "12812345678" fails on the second digit.
                return sequence != null && sequence.toString().matches("^1([37584][0-9])\\d{8}$");
            }

            @Override
            public void onPass() {
                showNormal();
            }

            @Override
            public void onError(int error) {
                showError(getString(error));
            }
        });
        // Editable only in new-number mode. In old-number mode the prefilled number is fixed.
        mobileEdit.setEnabled(isNew);
    }

    private void initCaptchaInput() {
        View captchaInputParent = findViewById(R.id.input_validate_code);
        codeEdit = (EditText) captchaInputParent.findViewById(android.R.id.input);
        codeEdit.setInputType(InputType.TYPE_CLASS_TEXT);
        codeEdit.setHint(R.string.please_input_captcha);
        // The cap of 6 matches the upper bound of the 4-to-6-digit pattern below. Text input lets
        // letters be typed, but they fail validation.
        codeEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        validateCodeBtn = (TextView) captchaInputParent.findViewById(R.id.btn_get_validate_code);
        validateCodeBtn.setText(R.string.get_verify_number);
        validateCodeBtn.setOnClickListener(this);
        inputLineValidateCode = new InputLine(captchaInputParent, R.drawable.icon_code);
        inputLineValidateCode.addObserver(nextStepBtnObserver);
        inputLineValidateCode.setValidator(new Validator(R.string.captcha_error) {
            @Override
            public boolean isValid(@Nullable CharSequence sequence) {
                if (sequence == null)
                    return false;
                return sequence.toString().matches("^\\d{4,6}$");
            }

            @Override
            public void onPass() {
                showNormal();
            }

            @Override
            public void onError(int error) {
               // An empty field gets its own message instead of the generic format error.
               if (TextUtils.isEmpty(codeEdit.getText())) {
                   showError(getString(R.string.empty_captcha_error));
               } else {
                   showError(getString(error));
               }
            }
        });
    }

    private void initPrompt() {
        promptText = (TextView) findViewById(R.id.prompt_text);
        // The binding prompt appears only while the old number is being confirmed.
        if (isNew) {
            promptText.setVisibility(View.INVISIBLE);
        } else {
            promptText.setVisibility(View.VISIBLE);
            promptText.setText(R.string.mobile_bind_prompt);
        }
    }

    private void initNextButton() {
        nextStepBtn = (TextView) findViewById(R.id.btn_next_step);
        nextStepBtn.setText(isNew ? R.string.submit : R.string.next_step);
        nextStepBtn.setOnClickListener(this);
        if (!TextUtils.isEmpty(phone)) {
            // A passed-in phone that fails the mobile pattern is not placed in the field. A valid
            // one is filled in and focus moves to the code input.
            if (phone.matches("^1([37584][0-9])\\d{8}$")) {
                inputLineMobile.setInput(phone);
                inputLineMobile.setStatus(3);
                codeEdit.requestFocus();
            }
        }
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.btn_get_validate_code:
                // New numbers go through the presenter's verify step first, and verifySuccess then
                // sends the code. The button is disabled until a success or failure callback
                // resets it.
                if (isNew) {
                    validateCodeBtn.setEnabled(false);
                    presenter.doVerifyMobile();
                } else {
                    doSendCaptcha();
                }
                break;

            case R.id.ibtn_left:
                setBack();
                break;

            case R.id.btn_next_step:
                // In new-number mode this submits the update. Otherwise it runs quickLogin, whose
                // success callback is unBindSuccess.
                if (isNew) {
                    presenter.updateMobile();
                } else {
                    presenter.quickLogin();
                }
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private void doSendCaptcha() {
        // Set before the request, so any later reset, even after a failed send, shows the "send
        // again" label.
        hasSend = true;
        presenter.getCaptcha();
        validateCodeBtn.setEnabled(false);
        Util.hideSoftInput(getCurrentFocus());
    }

    @Override
    public void setBack() {
        onBackPressed();
    }

    @Override
    public void showNormal() {
        reminderLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showError(String message) {
        reminderLayout.setVisibility(View.VISIBLE);
        reminderText.setText(message);
    }

    @Override
    public void showFailedToast() {

    }

    @Override
    public String getSendCaptchaJson() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("appkey", "YOUR_APP_KEY");
        params.put("deviceid", Util.getDeviceId());
        params.put("platform", "android");
        params.put("mobile", String.valueOf(inputLineMobile.getInput()));
        params.put("client_ip", Util.getHostIp());
        return Util.objectToJson(params);
    }

    @Override
    public void sendCaptchaSuccess() {
        // Starts the countdown at once. handler.post runs the first tick without delay.
        showNormal();
        handler.post(runnable);
    }

    @Override
    public void sendCaptchaFailed() {
        Toast.makeText(this, R.string.text_get_validate_code_error, Toast.LENGTH_SHORT).show();
        resetStatus();
    }

    @Override
    public String getLoginJson() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("appkey", "YOUR_APP_KEY");
        params.put("deviceid", Util.getDeviceId());
        params.put("platform", "android");
        params.put("mobile", String.valueOf(inputLineMobile.getInput()));
        params.put("code", String.valueOf(inputLineValidateCode.getInput()));
        params.put("client_ip", Util.getHostIp());
        return Util.objectToJson(params);
    }

    @Override
    public String getUpdateJson() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("appkey", "YOUR_APP_KEY");
        params.put("deviceid", Util.getDeviceId());
        params.put("platform", "android");
        params.put("mobile", String.valueOf(inputLineMobile.getInput()));
        params.put("code", String.valueOf(inputLineValidateCode.getInput()));
        params.put("client_ip", Util.getHostIp());
        params.put("user_id", app.getUserId_2());
        params.put("session_id", sessionId);
        return Util.objectToJson(params);
    }

    @Override
    public void unBindSuccess(StatusResult result) {
        // An empty session id in the result leaves any earlier value in place.
        if (!TextUtils.isEmpty(result.getSessionId())) {
            sessionId = result.getSessionId();
        }
        // isNew and hasSend are reset before resetStatus, so the code button goes back to the "get
        // code" label. The form is then cleared so the user can enter the new number.
        isNew = true;
        hasSend = false;
        resetStatus();
        Util.hideSoftInput(getCurrentFocus());
        findViewById(R.id.main_layout).requestFocus();
        mobileEdit.setEnabled(isNew);
        promptText.setVisibility(View.INVISIBLE);
        inputLineMobile.setInput("");
        inputLineMobile.setStatus(0);
        inputLineValidateCode.setInput("");
        inputLineValidateCode.setStatus(0);
        nextStepBtn.setText(R.string.submit);
        showNormal();
    }

    @Override
    public void loginFailed() {
        Toast.makeText(this, R.string.unbind_old_mobile_failed, Toast.LENGTH_SHORT).show();
        resetStatus();
    }

    @Override
    public void updateSuccess() {
        showNormal();
        // Returns the new number to the caller under the same key used to pass the old one in.
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_PHONE, String.valueOf(inputLineMobile.getInput())));
        finish();
    }

    @Override
    public void updateFailed() {
        Toast.makeText(this, R.string.update_mobile_failed, Toast.LENGTH_SHORT).show();
        resetStatus();
    }

    @Override
    public void resetStatus() {
        // validateBtnObserver is attached in initPhoneNumberInput, before initCaptchaInput assigns
        // validateCodeBtn, so this guard covers those early notifications.
        if (validateCodeBtn != null) {
            handler.removeCallbacks(runnable);
            time = 60;
            validateCodeBtn.setText(hasSend ? R.string.send_again : R.string.get_verify_number);
            // The code button is re-enabled only if the current number passes the mobile pattern.
            validateCodeBtn.setEnabled(inputLineMobile.validate());
        }
    }

    @Override
    public String getVerifyJson() {
        HashMap<String, String> params = new HashMap<>();
        params.put("appkey", "YOUR_APP_KEY");
        params.put("deviceid", Util.getDeviceId());
        params.put("app_id", "YOUR_APP_ID");
        params.put("mobile", inputLineMobile.getInput().toString());
        params.put("client_ip", Util.getHostIp());
        return Util.objectToJson(params);
    }

    @Override
    public void verifySuccess() {
        showNormal();
        doSendCaptcha();
    }

    @Override
    public void verifyFailed() {
        Toast.makeText(this, R.string.verify_mobile_failed, Toast.LENGTH_SHORT).show();
        resetStatus();
    }

    @Override
    public CaptchaParams getValidateCodeParams() {
        CaptchaParams params = new CaptchaParams();
        params.setAppKey("YOUR_APP_KEY");
        params.setPlatform("android");
        params.setClientIp(Util.getHostIp());
        params.setDeviceId(Util.getDeviceId());
        params.setMobile(inputLineMobile.getInput().toString());
        return params;
    }

    @Override
    public void showCaptcha(String captchaId, String captcha) {
        // The dialog receives the presenter as its code getter, so the captcha typed there is
        // handed back to the presenter. The id and image travel in the fragment arguments.
        CaptchaDialog dialog = new CaptchaDialog();
        Bundle args = new Bundle();
        args.putString("captcha_id", captchaId);
        args.putString("captcha", captcha);
        dialog.setArguments(args);
        dialog.setValidateCodeGetter(presenter);
        dialog.show(getSupportFragmentManager(), "captcha_modify");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // This and the lifecycle overrides below only wrap the superclass calls with tracing
        // hooks. Start and resume are bracketed with begin and end calls, while stop only reports
        // the transition.
        NBSActionInstrumentation.onKeyDownAction(keyCode,getClass().getName());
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
