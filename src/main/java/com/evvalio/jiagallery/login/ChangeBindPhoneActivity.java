/*
 * Runs a two-stage change of the account's phone number. First the user proves they own the
 * current number with an SMS code. Then they enter a new number and its code, and a success panel
 * appears while the new number is returned to the caller. The activity is the view for a
 * presenter: click handlers store the input in fields and call the presenter, which reads request
 * data back through the getter callbacks and reports results through the success callbacks.
 * currentType records which stage asked for a code, so the same getters and countdown serve both
 * the old and the new number, and three layouts are swapped by visibility, one per stage.
 */
package com.evvalio.jiagallery.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selsavex.android.data.LogUtils;
import com.selsavex.android.data.entity.capthca.CaptchaParams;
import com.selsavex.android.domain.mine.mobile.ChangeBindPhonePresenter;
import com.selsavex.android.domain.mine.mobile.IChangBindPhonePresenter;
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
import com.evvalio.jiagallery.utils.Util;

import java.util.HashMap;

@NBSInstrumented
public class ChangeBindPhoneActivity extends BaseActivity implements IChangBindPhonePresenter.IChangePhoneView {
    public NBSTraceUnit _nbs_trace;

    @BindView(R.id.tv_current_phone)
    TextView tvCurrentPhone;
    @BindView(R.id.tv_success)
    TextView tvSuccess;
    @BindView(R.id.tv_title2)
    TextView tvTitle2;
    @BindView(R.id.ly_bind)
    View lyBindLayout;
    @BindView(R.id.ly_change_bind)
    LinearLayout lyChangBindLayout;
    @BindView(R.id.ly_change_success)
    LinearLayout lyChangeSuccessLayout;
    @BindView(R.id.tv_phone_info)
    TextView tvPhoneInfo;
    @BindView(R.id.tv_bind)
    TextView tvNext;
    @BindView(R.id.et_code)
    TextView etCode;
    @BindView(R.id.btn_get_validate_code)
    TextView tvCode;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_code2)
    EditText etCode2;
    @BindView(R.id.btn_get_validate_code2)
    TextView tvGetCode2;
    @BindView(R.id.tv_new_next)
    TextView tvNewNext;
    @BindView(R.id.tv_status)
    TextView tvStatus;

    /**
     * Starts at 0, and in that state getCaptchaJson and getValidateCodeParams add no mobile number
     * at all.
     */
    private int currentType = 0;//1 第一次获取验证码 2 第二次绑定时获取验证码

    /**
     * The inputs are copied here at click time, so the presenter's later getter calls see the
     * values as they were when the button was pressed, not later edits.
     */
    private String mCode, mNewCode, mNewPhone;

    private CountDownTimer mTimer;

    private ChangeBindPhonePresenter mPresenter;
    private String mPhoneNum, mPhoneShowText;
    private String format;

    /**
     * Set only in updatePhoneSuccess; the back button returns the new number only when this is
     * true.
     */
    private boolean hasUpdateSuccess;

    /**
     * The current number travels under "user_phone" and is read back in initViews; the "newMobile"
     * result set later reaches the caller only if the activity was started for a result.
     */
    public static Intent getStartIntent(Context context, String from) {
        Intent intent = new Intent(context, ChangeBindPhoneActivity.class);
        intent.putExtra("user_phone", from);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_bind_phone);
        // Binding must come before initViews, because initViews uses the bound views at once.
        ButterKnife.bind(this);
        mPresenter = new ChangeBindPhonePresenter();
        // The view is attached before any click can reach the presenter, since the presenter calls
        // back into this activity for every request.
        mPresenter.setView(this);
        initViews();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void initViews() {
        // If the extra is missing this is null, and it is passed to Util.getPhoneShowText as is.
        mPhoneNum = getIntent().getStringExtra("user_phone");
        mPhoneShowText = Util.getPhoneShowText(mPhoneNum);
        lyBindLayout.setVisibility(View.VISIBLE);
        lyChangBindLayout.setVisibility(View.GONE);
        lyChangeSuccessLayout.setVisibility(View.GONE);
        // Kept in a field because updatePhoneSuccess reuses the same template to show the new
        // number.
        format = getResources().getString(R.string.bind_phone_current_number);
        tvPhoneInfo.setText(String.format(format, mPhoneShowText));
        tvNext.setText(R.string.next_step);
        tvNext.setEnabled(false);
        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Length is the only check: "123" keeps Next disabled, "1234" enables it, and
                // there is no upper limit and no digit check.
                if (s == null || s.toString().length() < 4) {
                    tvNext.setEnabled(false);
                } else {
                    tvNext.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @OnClick({R.id.btn_get_validate_code, R.id.btn_get_validate_code2, R.id.tv_bind, R.id.tv_new_next, R.id.tv_success, R.id.ibtn_left})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.btn_get_validate_code:
                // The type is set before getCaptcha because the presenter's callbacks pick the
                // mobile number by currentType.
                currentType = 1;
                mPresenter.getCaptcha();
                break;
            case R.id.btn_get_validate_code2:
                currentType = 2;
                // The new number is checked before any request; an invalid number only shows a
                // toast.
                mNewPhone = etPhone.getText().toString().trim();
                boolean phone = Util.isPhoneNumber(mNewPhone);
                if (phone) {
                    mPresenter.getCaptcha();
                } else {
                    showToast(R.string.phone_error_toast);
                }
                break;
            case R.id.tv_bind:
                // verifyOldMobile reads this code back through getVerifyMobileJson.
                mCode = etCode.getText().toString().trim();
                mPresenter.verifyOldMobile();
                break;
            case R.id.tv_new_next:
                mNewCode = etCode2.getText().toString().trim();
                mPresenter.updateMobile();
                break;
            // Always returns RESULT_OK with mNewPhone, then closes.
            case R.id.tv_success:
                setSuccessResult();
                finish();
                break;
            case R.id.ibtn_left:
                // Before a successful update no result is set, so the caller receives the platform
                // default of RESULT_CANCELED.
                if (hasUpdateSuccess) {
                    setSuccessResult();
                }
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Puts mNewPhone under "newMobile"; it is null if no new number was ever entered.
     */
    private void setSuccessResult() {
        Intent result = new Intent();
        result.putExtra("newMobile", mNewPhone);
        setResult(RESULT_OK, result);
    }

    /**
     * Disables and greys out the code button for the given stage, then counts down 60 seconds in
     * 1-second ticks and shows the seconds left on the button.
     */
    private void startCountDown(final int type) {
        if (1 == type) {
            tvCode.setEnabled(false);
            tvCode.setTextColor(ContextCompat.getColor(this, R.color.txt_light_gray));
        } else if (2 == type) {
            tvGetCode2.setEnabled(false);
            tvGetCode2.setTextColor(ContextCompat.getColor(this, R.color.txt_light_gray));
        }
        this.mTimer = new CountDownTimer(60 * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                if (1 == type) {
                    // Integer division truncates, so 42,700 ms left shows as "42s".
                    tvCode.setText(String.format("%ss", String.valueOf(millisUntilFinished / 1000)));
                } else if (2 == type) {
                    tvGetCode2.setText(String.format("%ss", String.valueOf(millisUntilFinished / 1000)));
                }
            }

            @Override
            public void onFinish() {
                // Clears the timer field before the restore, so later null checks see that no
                // countdown is running; the button to re-enable is chosen by currentType.
                cancel();
                mTimer = null;
                resumeCountDownStatus();
            }
        };
        mTimer.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here stops any further onTick or onFinish calls from touching views after the
        // activity is destroyed.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    @Override
    public String getCaptchaJson() {
        // Builds a flat string map, fills mobile from the old or the new number according to
        // currentType, and serializes it with Util.objectToJson.
        HashMap<String, String> params = new HashMap<>();
        params.put("appkey", "YOUR_APP_KEY");
        params.put("deviceid", Util.getDeviceId());
        params.put("platform", "android");
        if (1 == currentType) {
            params.put("mobile", mPhoneNum);
        } else if (2 == currentType) {
            params.put("mobile", mNewPhone);
        }
        params.put("client_ip", Util.getHostIp());
        return Util.objectToJson(params);
    }

    @Override
    public void getCodeSuccess() {
        // Called once the presenter reports that the code was sent; starts the countdown for the
        // stage that asked for it.
        showToast(R.string.text_get_validate_code_ok);
        startCountDown(currentType);
    }

    @Override
    public void showFailedToast() {

    }

    //恢复倒计时状态
    private void resumeCountDownStatus() {
        // The view null checks cover bound fields that the binding's unbind has set to null.
        if (mTimer != null) {
            mTimer.cancel();
        }
        if (1 == currentType) {
            if (tvCode != null) {
                tvCode.setEnabled(true);
                tvCode.setText(R.string.send_again);
                // Dark text when a current number is known, grey when mPhoneNum is null.
                tvCode.setTextColor(ContextCompat.getColor(this, mPhoneNum != null ? R.color.color_333333 : R.color.txt_light_gray));
            }
        } else if (2 == currentType) {
            if (tvGetCode2 != null) {
                tvGetCode2.setEnabled(true);
                tvGetCode2.setText(R.string.send_again);
                tvGetCode2.setTextColor(ContextCompat.getColor(this, mPhoneNum != null ? R.color.color_333333 : R.color.txt_light_gray));
            }
        }
    }

    @Override
    public String getVerifyMobileJson() {
        // Carries the current number and the code typed in the first stage.
        HashMap<String, String> params = new HashMap<>();
        params.put("appkey", "YOUR_APP_KEY");
        params.put("deviceid", Util.getDeviceId());
        params.put("platform", "android");
        params.put("client_ip", Util.getHostIp());
        params.put("mobile", mPhoneNum);
        params.put("code", mCode);
        return Util.objectToJson(params);
    }

    @Override
    public void onVerifySuccess() {
        // Switches to the second stage with Next disabled; the listeners below are added only
        // here, so they exist only in this stage.
        lyBindLayout.setVisibility(View.GONE);
        lyChangBindLayout.setVisibility(View.VISIBLE);
        tvNewNext.setEnabled(false);
        etPhone.setFocusable(true);
        etPhone.setFocusableInTouchMode(true);
        etPhone.requestFocus();
        etPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Only warns when focus leaves an invalid number; it blocks nothing.
                if (!hasFocus) {
                    boolean phone = Util.isPhoneNumber(etPhone);
                    if (!phone) {
                        showToast(R.string.phone_error_toast);
                    }
                }
            }
        });
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each watcher pairs its own new text with the other field's current text, so an
                // edit in either field re-evaluates the button.
                if (s != null) {
                    setEnableCheck(s.toString(), etCode2.getText().toString().trim());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etCode2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s != null) {
                    setEnableCheck(etPhone.getText().toString().trim(), s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Stops the first stage's countdown; a cancelled timer does not run onFinish, so that
        // button is not restored.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        LogUtils.i("ChangeBindPhoneActivity", " onVerifySuccess()");
    }

    /**
     * Enables Next only for a valid phone plus a code of at least 4 characters: a valid number
     * with "12" stays disabled, and with "1234" it is enabled.
     */
    private void setEnableCheck(String phone, String s) {
        boolean phoneNumber = Util.isPhoneNumber(phone);
        if (!phoneNumber || TextUtils.isEmpty(s) || s.length() < 4) {
            tvNewNext.setEnabled(false);
        } else {
            tvNewNext.setEnabled(true);
        }
    }

    @Override
    public String getUpdatePhoneJson() {
        // Besides the new number and its code, this request also carries the user id and session
        // from the MainApplication singleton.
        HashMap<String, String> params = new HashMap<>();
        params.put("appkey", "YOUR_APP_KEY");
        params.put("deviceid", Util.getDeviceId());
        params.put("platform", "android");
        params.put("mobile", mNewPhone);
        params.put("code", mNewCode);
        params.put("client_ip", Util.getHostIp());
        params.put("user_id", MainApplication.getInstance().getUserId_2());
        params.put("session_id", MainApplication.getInstance().getSession());
        return Util.objectToJson(params);
    }

    @Override
    public void updatePhoneSuccess() {
        // Updates the cached user info first, then sets the flag that lets the back button return
        // the result.
        MainApplication.getInstance().getUserInfo().phone = mNewPhone;
        hasUpdateSuccess = true;
        lyBindLayout.setVisibility(View.GONE);
        lyChangBindLayout.setVisibility(View.GONE);
        lyChangeSuccessLayout.setVisibility(View.VISIBLE);
        tvTitle2.setVisibility(View.GONE);
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        tvStatus.setText("更换成功");
        // Shows the new number with the template stored in initViews.
        tvCurrentPhone.setText(String.format(format, Util.getPhoneShowText(mNewPhone)));
    }

    @Override
    public void updatePhoneFailed() {

    }

    @Override
    public CaptchaParams getValidateCodeParams() {
        // Same fields as getCaptchaJson, given as an object, with the mobile again chosen by
        // currentType.
        CaptchaParams params = new CaptchaParams();
        params.setAppKey("YOUR_APP_KEY");
        params.setPlatform("android");
        params.setClientIp(Util.getHostIp());
        params.setDeviceId(Util.getDeviceId());
        if (1 == currentType) {
            params.setMobile(mPhoneNum);
        } else if (2 == currentType) {
            params.setMobile(mNewPhone);
        }

        return params;
    }

    @Override
    public void showCaptcha(String captchaId, String captcha) {
        // The dialog gets the captcha id and image data as arguments, and the presenter as its
        // code getter, so the answer goes straight back to the presenter.
        CaptchaDialog dialog = new CaptchaDialog();
        Bundle args = new Bundle();
        args.putString("captcha_id", captchaId);
        args.putString("captcha", captcha);
        dialog.setArguments(args);
        dialog.setValidateCodeGetter(mPresenter);
        dialog.show(getSupportFragmentManager(), "captcha_modify");
    }

    @NonNull
    @Override
    public String getPageId() {
        return "ChangePhone";
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // This and the lifecycle overrides below only wrap the super call with instrumentation
        // enter and exit calls; all other behavior comes from BaseActivity.
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }
    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }
    
    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }
    
    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }
    
    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
