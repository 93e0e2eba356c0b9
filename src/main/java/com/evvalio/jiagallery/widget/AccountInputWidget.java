/*
 * A custom LinearLayout that collects a phone number, an SMS captcha and a password for the login
 * screens, and requests the captcha over the network. The constructor inflates the layout and
 * binds the views, then applies XML attributes that hide sections or set hints; the hidden flags
 * it records later decide which fields checkEnable() validates. Tapping the captcha button starts
 * a BtnCountDownTimer on that button and calls LoginInteractor, whose callback resets the timer or
 * shows a toast. Hosts read the trimmed values through the getters and should call release() to
 * cancel a running countdown.
 */
package com.evvalio.jiagallery.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selsavex.android.data.OnApiListener;
import com.selsavex.android.data.api.login.LoginInteractor;
import com.selsavex.android.data.entity.capthca.CaptchaEntity;
import com.selsavex.android.data.entity.capthca.CaptchaResult;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.login2.EditTextChangeListener;
import com.evvalio.jiagallery.login2.ForgetPasswordActivity;
import com.evvalio.jiagallery.login2.LoginActivity;
import com.evvalio.jiagallery.utils.ToastUtil;
import com.evvalio.jiagallery.utils.Util;

import java.net.HttpURLConnection;

@NBSInstrumented
public class AccountInputWidget extends LinearLayout implements View.OnClickListener {
    private static final String TAG = "AccountInputWidget";

    /**
     * Hidden flags are set from XML or the setters, and checkEnable() skips validation of any
     * hidden field.
     */
    private boolean isHideCaptcha;
    private boolean isHideForgetPwd;
    @BindView(R.id.account_userName)
    ClearAppCompatEditText mPhone;
    @BindView(R.id.account_captcha)
    ClearAppCompatEditText mCaptcha;
    @BindView(R.id.account_pwd)
    ClearAppCompatEditText mPwd;

    @BindView(R.id.account_getCaptcha)
    TextView mGetCaptchaBtn;
    @BindView(R.id.account_showPwd)
    ImageView mShowPwdBtn;
    @BindView(R.id.account_forgrtPwd)
    TextView mFrogetPwd;


    /**
     * Remembers the last password-visibility choice so each tap on the eye button flips it.
     */
    private boolean isShowPwdText;
    private boolean isHidePhone;
    private boolean isHidePwdLayout;

    /**
     * Countdown driving the captcha button; at most one is kept, replaced on each request and
     * nulled by release().
     */
    private BtnCountDownTimer mTimer;
    /**
     * Optional receiver for the captcha value returned with a non-OK status; null means that value
     * is dropped.
     */
    private CustomCaptchaCallback mCaptchaCallback;

    public AccountInputWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        // initView() must run first, because initAttrs() sets hints, padding and visibility on the
        // views that it inflates and binds.
        initView();
        initAttrs(attrs);

    }

    private void initView() {
        // Before the widget is attached, getRootView() resolves to the widget itself, so the
        // layout is inflated into this view and the bind call below fills the @BindView fields
        // from it.
        inflate(getContext(), R.layout.widget_account_input, (ViewGroup) this.getRootView());
        ButterKnife.bind(this.getRootView());
        // Limits which characters the password field accepts.
        mPwd.setKeyListener(Util.PWD_ALLOW_DIGITS);
        // In the layout editor preview no click handling is wired, only the views are shown.
        if (!isInEditMode()) {
            mGetCaptchaBtn.setOnClickListener(this);
            mShowPwdBtn.setOnClickListener(this);
            mFrogetPwd.setOnClickListener(this);
        }
    }

    /**
     * Each attribute updates both the stored flag and the matching view at once; an attribute left
     * out of the XML keeps the flag false and the view as inflated.
     */
    private void initAttrs(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.AccountInputWidget);
        int indexCount = typedArray.getIndexCount();
        // Only attributes set in XML are visited.
        for (int i = 0; i < indexCount; i++) {
            int index = typedArray.getIndex(i);
            if (index == R.styleable.AccountInputWidget_aiw_hidePhone) {
                // hide the phone input
                isHidePhone = typedArray.getBoolean(index, false);
                findViewById(R.id.account_layout_userName).setVisibility(isHidePhone ? GONE : VISIBLE);
            } else if (index == R.styleable.AccountInputWidget_aiw_hideCaptcha) {
                // hide the captcha input
                isHideCaptcha = typedArray.getBoolean(index, false);
                findViewById(R.id.account_layout_captcha).setVisibility(isHideCaptcha ? GONE : VISIBLE);
            } else if (index == R.styleable.AccountInputWidget_aiw_hidePwdLayout) {
                // hide the password input
                isHidePwdLayout = typedArray.getBoolean(index, false);
                findViewById(R.id.account_layout_pwd).setVisibility(isHidePwdLayout ? GONE : VISIBLE);
            } else if (index == R.styleable.AccountInputWidget_aiw_phoneHint) {
                mPhone.setHint(typedArray.getString(index));
            } else if (index == R.styleable.AccountInputWidget_aiw_captchaHint) {
                mCaptcha.setHint(typedArray.getString(index));
            } else if (index == R.styleable.AccountInputWidget_aiw_pwdHint) {
                mPwd.setHint(typedArray.getString(index));
            } else if (index == R.styleable.AccountInputWidget_aiw_hideShowPwd) {
                // hide the show-password button
                mShowPwdBtn.setVisibility(typedArray.getBoolean(index, false) ? GONE : VISIBLE);
            } else if (index == R.styleable.AccountInputWidget_aiw_hideForgetPwd) {
                // hide the forget-password link
                isHideForgetPwd = typedArray.getBoolean(index, false);
                mFrogetPwd.setVisibility(isHideForgetPwd ? GONE : VISIBLE);
            }
            // hide the phone prefix and shrink the left padding of the inputs
            if (index == R.styleable.AccountInputWidget_aiw_hidePhonePrefix && typedArray.getBoolean(index, false)) {
                // All three inputs get the same 2dp left inset with zero top, right and bottom
                // padding, so their text stays aligned once the prefix is gone.
                int paddingLeft = Util.dp2px(getContext(), 2.0F);
                mPhone.setPadding(paddingLeft, 0, 0, 0);
                mCaptcha.setPadding(paddingLeft, 0, 0, 0);
                mPwd.setPadding(paddingLeft, 0, 0, 0);
                findViewById(R.id.account_userNamePreFix).setVisibility(GONE);
            }
        }
        // The TypedArray is returned to the system after use and must not be read after this call.
        typedArray.recycle();
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);

        switch (v.getId()) {
            case R.id.account_showPwd:
                changePwdState(!isShowPwdText);
                break;
            case R.id.account_getCaptcha:
                // A captcha is only requested when the phone field holds a valid number; otherwise
                // a toast asks for a correct one and no timer starts.
                if (Util.isPhoneNumber(mPhone)) {
                    getCaptcha(getEditTextTrim(mPhone));
                } else {
                    ToastUtil.showToast(getContext(), R.string.input_right_phone);
                }
                break;
            case R.id.account_forgrtPwd:
                gotoFrogetPwd();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * The countdown starts before the request is sent, so the button is busy while waiting; the
     * callbacks call resetTimer() to free it again.
     */
    private void getCaptcha(String phone) {
        // An earlier countdown is reset before being replaced, so only one timer drives the
        // button.
        if (mTimer != null) {
            mTimer.reset();
        }
        mTimer = new BtnCountDownTimer(mGetCaptchaBtn, mGetCaptchaBtn, R.string.get_captcha);
        // The %02d pattern pads the remaining seconds to two digits, so 5 seconds shows as " 05 s
        // ".
        mTimer.setTextFormat(" %02d s ");
        mTimer.start();
        LoginInteractor loginInteractor = new LoginInteractor();
        // The request parameters come from the host, so this widget must sit inside a
        // LoginActivity; any other context fails the cast with a ClassCastException.
        loginInteractor.getValidateCode(((LoginActivity) getContext()).getValidateCodeParams(), new OnApiListener<CaptchaResult>() {
            @Override
            public void onApiSuccess(String method, CaptchaResult data) {
                // A status other than HTTP_OK stops the countdown and passes any captcha in the
                // result to the callback, or shows the server message if there is none; HTTP_OK
                // keeps the countdown running and shows a fixed message.
                if (data.getStatusCode() != HttpURLConnection.HTTP_OK) {
                    resetTimer();
                    CaptchaEntity captchaEntity = data.getCaptcha_result();
                    if (captchaEntity != null) {
                        if (mCaptchaCallback != null) {
                            mCaptchaCallback.sendCaptcha(captchaEntity.getCaptcha());
                        }
                        captchaEntity.getCaptchaId();
                    } else {
                        ToastUtil.showToast(getContext(), data.getMsg());
                    }
                } else {
                    ToastUtil.showToast(getContext(), "短信验证码已经发送到您的手机上");
                }
            }

            @Override
            public void onApiFailure(String method, int e, Exception data) {
                // On a failed request the countdown is reset so the user can request again at
                // once.
                resetTimer();
            }
        });
    }

    public boolean checkEnable() {
        return checkEnable(true);
    }

    /**
     * Checks run in the order phone, captcha, password and stop at the first failure, so at most
     * one toast is shown; for example an invalid phone number returns false without looking at the
     * captcha field.
     */
    public boolean checkEnable(boolean toast) {
        boolean flag = true;
        if (!isHidePhone && !Util.isPhoneNumber(mPhone)) {
            if (toast) {
                ToastUtil.showToast(R.string.pls_input_right_phone_number);
            }
            flag = false;
        }
        if (flag && (!isHideCaptcha && TextUtils.isEmpty(getEditTextTrim(mCaptcha)))) {
            flag = false;
            if (toast) {
                ToastUtil.showToast(R.string.input_captcha);
            }
        }
        if (flag && (!isHidePwdLayout && TextUtils.isEmpty(getEditTextTrim(mPwd)))) {
            flag = false;
            if (toast) {
                ToastUtil.showToast(R.string.input_pwd);
            }
        }
        return flag;
    }

    /**
     * A null field gives "" and text is trimmed, so input made only of spaces counts as empty.
     */
    public String getEditTextTrim(EditText et) {
        if(et == null){
            return "";
        }
        return et.getText().toString().trim();
    }

    public void setHideCaptcha(boolean isHideCaptcha) {
        this.isHideCaptcha = isHideCaptcha;
        findViewById(R.id.account_layout_captcha).setVisibility(isHideCaptcha ? GONE : VISIBLE);
    }

    public void setHidePwd(boolean isHidePwd) {
        this.isHidePwdLayout = isHidePwd;
        findViewById(R.id.account_layout_pwd).setVisibility(isHidePwdLayout ? GONE : VISIBLE);
        // Clearing the text keeps getPwd() from returning a password typed before the field was
        // hidden.
        mPwd.setText("");
    }

    public boolean isHideForgetPwd() {
        return isHideForgetPwd;
    }

    public void setHideForgetPwd(boolean isHideForgetPwd) {
        this.isHideForgetPwd = isHideForgetPwd;
        mFrogetPwd.setVisibility(isHideForgetPwd ? GONE : VISIBLE);
    }

    public void setEditTextTextChangeListener(EditTextChangeListener editTextTextChangeListener) {
        // The same listener is shared by all three fields.
        mCaptcha.setEditTextTextChangeListener(editTextTextChangeListener);
        mPhone.setEditTextTextChangeListener(editTextTextChangeListener);
        mPwd.setEditTextTextChangeListener(editTextTextChangeListener);
    }

    public void resetTimer() {
        if (mTimer != null) {
            mTimer.reset();
        }
    }

    /**
     * Unlike resetTimer(), this cancels the countdown and drops it, so the next captcha request
     * builds a new one.
     */
    public void release() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    private void changePwdState(boolean isShowPwdText) {
        this.isShowPwdText = isShowPwdText;
        changePwdState(mPwd, mShowPwdBtn, isShowPwdText);
    }

    public static void changePwdState(TextView tv, ImageView img, boolean show) {
    }

    private void gotoFrogetPwd() {
        Activity activity = (Activity) getContext();
        Intent intent = ForgetPasswordActivity.getStartIntent(getContext(), "");
        // The forget-password screen is started for a result with request code 100, which the
        // hosting Activity receives; the context must be an Activity.
        activity.startActivityForResult(intent, 100);
    }

    public String getPhoneNumber() {
        return getEditTextTrim(mPhone);
    }

    public String getCaptcha() {
        return getEditTextTrim(mCaptcha);
    }

    public String getPwd() {
        return getEditTextTrim(mPwd);
    }

    public void setPhoneNumber(String number) {
        mPhone.setText(number);
    }

    public void setSelection(int index) {
        mPhone.setSelection(index);
    }

    public void setPwd(String pwd) {
        mPwd.setText(pwd);
    }

    public void setCaptchaCallback(CustomCaptchaCallback captchaCallback) {
        this.mCaptchaCallback = captchaCallback;
    }

    /**
     * Implemented by hosts that want the captcha value delivered with a non-OK captcha response.
     */
    public interface CustomCaptchaCallback {
        void sendCaptcha(String captchaBitmap);
    }
}
