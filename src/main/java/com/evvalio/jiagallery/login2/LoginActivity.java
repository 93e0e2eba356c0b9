/*
 * Runs the login screen, where the user enters a phone number and either a captcha (fast login,
 * the starting mode) or a password, or authorizes through the third-party login layout. The
 * activity is the view for a Login3Presenter: the interface getters build the request objects, and
 * the onLogin* callbacks get the outcome. The params field is shared state: setLoginParams fills
 * it for a password login, the third-party listener fills it for a third-party login, and
 * getLoginParams returns it. When a returning user logs in, the screen closes with RESULT_OK and
 * EventBus refresh events are posted. A new user is sent to role selection instead, and
 * onActivityResult handles that result.
 */
package com.evvalio.jiagallery.login2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selsavex.android.data.LogUtils;
import com.selsavex.android.data.entity.User;
import com.selsavex.android.data.entity.capthca.CaptchaParams;
import com.selsavex.android.data.entity.login.FastLoginParams;
import com.selsavex.android.data.entity.login.JiaLoginParams;
import com.selsavex.android.data.entity.login.LoginParams;
import com.selsavex.android.domain.Login.ILogin3Presenter;
import com.selsavex.android.domain.Login.Login3Presenter;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.evvalio.jiagallery.BaseActivity;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.home.fragment.home.events.LoginFreshEvent;
import com.evvalio.jiagallery.home.fragment.home.events.RNLoginFreshEvent;
import com.evvalio.jiagallery.home.fragment.mine.events.EventCheckPop;
import com.evvalio.jiagallery.home.fragment.mine.events.EventThirdLoginNoPhone;
import com.evvalio.jiagallery.jiapush.JiaGetuiPushManager;
import com.evvalio.jiagallery.mine.bedesigner.ApplyTobeDesignerActivity;
import com.evvalio.jiagallery.mine.role.RoleActivity;
import com.evvalio.jiagallery.network.RequestUtil;
import com.evvalio.jiagallery.trackid.TrackingIdManager;
import com.evvalio.jiagallery.utils.ToastUtil;
import com.evvalio.jiagallery.utils.Util;
import com.evvalio.jiagallery.widget.AccountInputWidget;
import com.evvalio.jiagallery.widget.ThirdLoginLayout;

import org.greenrobot.eventbus.EventBus;

@NBSInstrumented
public class LoginActivity extends BaseActivity implements ILogin3Presenter.ILoginView {

    public NBSTraceUnit _nbs_trace;

    @BindView(R.id.tv_title) TextView mTitle;
    @BindView(R.id.login_accountInput) AccountInputWidget mLoginAccountInput;
    @BindView(R.id.btn_login) Button mBtnLogin;
    @BindView(R.id.login_third) ThirdLoginLayout mThirdLoginLayout;
    @BindView(R.id.tv_switch) TextView mSwitch;

    private ILogin3Presenter presenter;
    /**
     * Starts true, which matches initView labelling mSwitch with the account-login text;
     * switchLoginType flips this flag together with the visible fields, so the two must change
     * together.
     */
    private boolean mIsFastLogin = true;
    /**
     * Created once in onCreate and reused; getValidateCodeParams overwrites its ip, device id and
     * mobile on every call rather than building a new object.
     */
    private CaptchaParams captchaParams;
    /**
     * Request codes for the two RoleActivity routes, dispatched in onActivityResult alongside the
     * literal 100 used for the register screen.
     */
    private static final int REQUEST_CODE_ROLE_SELECT_LOGIN_THRID = 101;
    private static final int REQUEST_CODE_ROLE_SELECT_REGISTER = 102;
    private String mPhone;
    /**
     * Request read by getLoginParams; it must be assigned before presenter.login(), otherwise that
     * getter returns null or the previous request.
     */
    private LoginParams params;
    private AuthorizeListener authorizeListener = new AuthorizeListener() {
        @Override
        public void onComplete(LoginParams paramsFromThird) {
            Log.e("wxlogin", "authorizeListener:" + paramsFromThird.toString());
            if (!TextUtils.isEmpty(TrackingIdManager.getInstance().getTrackingId())) {
                paramsFromThird.setTrackingId(TrackingIdManager.getInstance().getTrackingId());
            }
            LoginActivity.this.params = paramsFromThird;
            showProgress();
            presenter.login();
        }

        @Override
        public void onCancel() {
            Log.d("", "");
        }

        @Override
        public void onError() {
            Log.d("", "");
        }
    };

    /**
     * Re-evaluates the login button on every text change; a phone warning is shown only when the
     * account field loses focus and its number fails Util.isPhoneNumber.
     */
    private EditTextChangeListener editTextChangeListener = new EditTextChangeListener() {
        @Override
        public void textChangeListener() {
            setLoginBtnBg();
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (v.getId() == R.id.account_userName && !hasFocus) {
                if (!Util.isPhoneNumber(mLoginAccountInput.getPhoneNumber())) {
                    ToastUtil.showToast(getContext(), R.string.txt_phone_error);
                }
            }
        }
    };

    public static Intent getStartIntent(Context context) {
        return new Intent(context, LoginActivity.class);
    }

    /**
     * The phone travels under the bind_phone extra, which onCreate reads back to prefill the
     * account field.
     */
    public static Intent getStartIntent(Context context, String phone) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("bind_phone", phone);
        LogUtils.i("LoginActivity", "phone");
        return intent;
    }

    /**
     * ButterKnife.bind and the bind_phone read must both run before initView, because initView
     * uses the bound views and mPhone; the presenter is created afterwards and attached to this
     * view.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        mPhone = getIntent().getStringExtra("bind_phone");
        initView();
        presenter = new Login3Presenter();
        presenter.setView(this);
        captchaParams = new CaptchaParams();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void initView() {
        mSwitch.setText(getResources().getString(R.string.account_login));
        mThirdLoginLayout.setListener(authorizeListener);
        mLoginAccountInput.setEditTextTextChangeListener(editTextChangeListener);
        // With no phone passed, the field is left empty; otherwise the cursor goes to the end, so
        // an 11-digit number gives selection 11.
        if (!TextUtils.isEmpty(mPhone)) {
            mLoginAccountInput.setPhoneNumber(mPhone);
            mLoginAccountInput.setSelection(mPhone.length());
        }
    }

    @OnClick({ R.id.tv_switch, R.id.btn_login, R.id.btn_back }) public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        int id = view.getId();
        if (id == R.id.btn_login) {
            login();
        } else if (id == R.id.btn_back) {
            finish();
        } else if (id == R.id.tv_switch) {
            switchLoginType();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * checkEnable() gates both modes; each failure and success callback hides the progress shown
     * here. Fast login needs no preparation because getFastLoginParams builds a fresh request,
     * while password login must first fill params.
     */
    public void login() {
        if (mLoginAccountInput.checkEnable()) {
            showProgress();
            if (mIsFastLogin) {
                presenter.fastLogin();
            } else {
                setLoginParams();
                presenter.login();
            }
        }
    }

    /**
     * The branch tests the mode being left, because the flag flips only at the end. mSwitch always
     * shows the other mode's name and the title shows the new one. Fast login shows the captcha
     * and hides the password and forgot-password fields; account login does the reverse.
     */
    public void switchLoginType() {
        if (mIsFastLogin) {
            mSwitch.setText(getResources().getString(R.string.fast_login));
            mTitle.setText(getResources().getString(R.string.account_login));
            mLoginAccountInput.setHideCaptcha(true);
            mLoginAccountInput.setHidePwd(false);
            mLoginAccountInput.setHideForgetPwd(false);
        } else {
            mSwitch.setText(getResources().getString(R.string.account_login));
            mTitle.setText(getResources().getString(R.string.fast_login));
            mLoginAccountInput.setHideCaptcha(false);
            mLoginAccountInput.setHidePwd(true);
            mLoginAccountInput.setHideForgetPwd(true);
        }
        mIsFastLogin = !mIsFastLogin;
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // Detaches this activity from the presenter so it no longer holds the destroyed view.
        presenter.setView(null);
    }

    /**
     * Third-party authorization returns through this callback, so the SSO handler and the QQ
     * authorizer receive every result first, when they exist, before this screen's own request
     * codes are checked.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (mThirdLoginLayout.getmThirdLoginHelper().getmSsoHandler() != null) {
            mThirdLoginLayout.getmThirdLoginHelper().getmSsoHandler().authorizeCallBack(requestCode, resultCode, data);
        }
        if (mThirdLoginLayout.getmThirdLoginHelper().getQqAuthorize() != null
                && mThirdLoginLayout.getmThirdLoginHelper().getQqAuthorize() instanceof AuthorizeQQ) {
            ((AuthorizeQQ) mThirdLoginLayout.getmThirdLoginHelper().getQqAuthorize()).onActivityResultForTencent(requestCode, resultCode,
                    data);
        }

        // 100 is the register screen started by navigateToRegister. Only RESULT_OK binds the push
        // user id and closes this screen; any other result leaves it open.
        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                JiaGetuiPushManager.getInstance().bindAppUserId(app.getUserId_2(), getApplicationContext());//把cid绑定userid
                setResult(RESULT_OK);
                finish();
            }
        } else if (requestCode == REQUEST_CODE_ROLE_SELECT_REGISTER) {
            if (resultCode == RESULT_OK) {
                // A missing role_select extra defaults to 0.
                navigateToRegister(data.getIntExtra("role_select", 0));
            }
        } else if (requestCode == REQUEST_CODE_ROLE_SELECT_LOGIN_THRID) {
            if (resultCode == RESULT_OK) {
                maybeNavigateToBecomeDesigner(data.getIntExtra("role_select", 0));
            }
        }
    }

    private void navigateToRegister(int role) {
        checkOrThrow(role);
        startActivityForResult(RegisterActivity.getStartIntent(this, String.valueOf(mLoginAccountInput.getPhoneNumber()), role), 100);
    }

    /**
     * Closes this screen with RESULT_OK for either valid role; role 1 first opens
     * ApplyTobeDesignerActivity with the saved user's photo_url as avatar.
     */
    private void maybeNavigateToBecomeDesigner(int role) {
        checkOrThrow(role);
        if (role == 1) {
            startActivity(new Intent(this, ApplyTobeDesignerActivity.class).putExtra("avatar", app.getUserInfo().photo_url));
        }
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Only 0 and 1 pass; any other value, for example 2, throws IllegalArgumentException.
     */
    private void checkOrThrow(int role) {
        if (role != 0 && role != 1) throw new IllegalArgumentException("role select error!");
    }

    public void setLoginBtnBg() {
        // Uses the checkEnable(false) overload for the button state, whereas login() calls the
        // no-argument checkEnable() before submitting.
        mBtnLogin.setEnabled(mLoginAccountInput.checkEnable(false));
    }

    /**
     * Builds the password-login request in a local that shadows the field, then stores it in
     * this.params for getLoginParams.
     */
    public void setLoginParams() {
        JiaLoginParams params = new JiaLoginParams();
        params.setDeviceId(Util.getDeviceId());
        params.setClientIp(Util.getHostIp());
        params.setMobile(mLoginAccountInput.getPhoneNumber());
        params.setPassword(mLoginAccountInput.getPwd());
        if (!TextUtils.isEmpty(TrackingIdManager.getInstance().getTrackingId())) {
            params.setTrackingId(TrackingIdManager.getInstance().getTrackingId());
        }
        this.params = params;
    }

    @Override public CaptchaParams getValidateCodeParams() {
        captchaParams.setClientIp(Util.getHostIp());
        captchaParams.setDeviceId(Util.getDeviceId());
        captchaParams.setMobile(String.valueOf(mLoginAccountInput.getPhoneNumber()));
        return captchaParams;
    }

    @Override public LoginParams getLoginParams() {
        return params;
    }

    @Override public FastLoginParams getFastLoginParams() {
        FastLoginParams params = new FastLoginParams();
        params.setDeviceId(Util.getDeviceId());
        params.setClientIp(Util.getHostIp());
        params.setMobile(mLoginAccountInput.getPhoneNumber());
        params.setCode(mLoginAccountInput.getCaptcha());
        if (!TextUtils.isEmpty(TrackingIdManager.getInstance().getTrackingId())) {
            params.setTrackingId(TrackingIdManager.getInstance().getTrackingId());
        }
        return params;
    }

    /**
     * Progress is hidden first, then the behaviour and coin requests are sent and the user is
     * saved to the app; the success toast appears only when the user has a phone. user.isNew()
     * picks the route: a new user goes to RoleActivity with code 101, and
     * maybeNavigateToBecomeDesigner closes the screen later.
     */
    @Override public void onLoginSuccess(User user) {
        hideProgress();
        RequestUtil.userBehaviorApi(String.valueOf(user.getUserId()), "XW00004");
        RequestUtil.userGoldCoinsApi(String.valueOf(user.getUserId()), "XW00003", getString(R.string.login_app));
        app.saveUserInfo(UserDataMapper.transform(user));
        app.getTrack().setUserId(String.valueOf(user.getUserId()));
        if (user != null && !TextUtils.isEmpty(user.getPhone())) {
            Toast.makeText(this, "登录成功", Toast.LENGTH_SHORT).show();
        }
        JiaGetuiPushManager.getInstance().bindAppUserId(app.getUserId_2(), getApplicationContext());//把cid绑定userid
        if (!user.isNew()) {
            // The result is set before finish so that the caller receives RESULT_OK; the four
            // refresh events follow.
            setResult(RESULT_OK);
            finish();
            EventBus.getDefault().post(new RNLoginFreshEvent());
            EventBus.getDefault().post(new LoginFreshEvent());
            EventBus.getDefault().post(new EventCheckPop());
            EventBus.getDefault().post(new EventThirdLoginNoPhone());
        } else {
            startActivityForResult(new Intent(this, RoleActivity.class), REQUEST_CODE_ROLE_SELECT_LOGIN_THRID);
        }
    }

    @Override public void onLoginFailureWithPassword(String message) {
        hideProgress();
        ToastUtil.showToast(message);
    }

    @Override public void onLoginFailureWithPhone(String message) {
        hideProgress();
        ToastUtil.showToast(message);
    }

    /**
     * Same generic failure toast as showFailedToast, but this one also hides the progress shown by
     * login().
     */
    @Override public void onLoginError() {
        hideProgress();
        ToastUtil.showToast("登录失败");
    }

    @NonNull @Override public String getPageId() {
        return "page_login";
    }

    @Override public void onGetValidateCodeError() {

    }

    @Override public void onGetValidateCodeFailure(String message) {

    }

    @Override public void onGetValidateCodeSuccess() {

    }

    @Override public void showCaptcha(String countryCode, String phoneNumber) {

    }

    @Override public void showFailedToast() {
        ToastUtil.showToast("登录失败");
    }

    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Each lifecycle override brackets the super call with tracing hooks, a begin call before and
     * an end call after; onStart and onStop report to the application state monitor instead.
     */
    @Override protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
