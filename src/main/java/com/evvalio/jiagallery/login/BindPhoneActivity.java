/*
 * Drives a two-stage phone binding screen: the user types a number, then enters an SMS code, and
 * on success a confirmation panel replaces the form. The activity implements the bind view
 * interface, so the presenter built in onCreate reads request bodies from getValidateJson,
 * getCaptchaJson, getBindPhoneJson and getValidateCodeParams, and answers through showCodeView,
 * hasBinded, showCaptcha, getCodeSuccess and bindSuccess. mPhoneNum, set when Next is tapped, is
 * the number that every later request and display uses. hasBindSuccess and the "from" extra decide
 * what leaving does: return RESULT_OK with the number after a bind, or log the user out when
 * opened with FROM_LOGIN.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selsavex.android.data.entity.capthca.CaptchaParams;
import com.selsavex.android.domain.mine.mobile.BindPhonePresenter;
import com.selsavex.android.domain.mine.mobile.IBindPhonePresenter;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.evvalio.jiagallery.BaseActivity;
import com.evvalio.jiagallery.MainApplication;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.ali.BaiChuanManger;
import com.evvalio.jiagallery.captcha.CaptchaDialog;
import com.evvalio.jiagallery.home.fragment.home.events.LoginFreshEvent;
import com.evvalio.jiagallery.jiapush.JiaGetuiPushManager;
import com.evvalio.jiagallery.utils.ToastUtil;
import com.evvalio.jiagallery.utils.Util;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

@NBSInstrumented
public class BindPhoneActivity extends BaseActivity implements IBindPhonePresenter.IBindPhoneView{
    /**
     * Value for the "from" extra; with it, leaving before a successful bind runs doLoginOut
     * through back().
     */
    public static final int FROM_LOGIN=1001;

    public NBSTraceUnit _nbs_trace;

    /**
     * No "from" extra is set, so onCreate reads the default 0 and back() never logs out.
     */
    public static Intent getStartIntent(Context context)
    {
        Intent intent=new Intent(context,BindPhoneActivity.class);
        return intent;
    }

    /**
     * Pass FROM_LOGIN as from to make an exit without a bind log the user out.
     */
    public static Intent getStartIntent(Context context,int from)
    {
        Intent intent=new Intent(context,BindPhoneActivity.class);
        intent.putExtra("from",from);
        return intent;
    }

    @BindView(R.id.tv_title2)
    TextView tvTilte2;

    @BindView(R.id.ly_input_phone)
    LinearLayout lyInputPhone;

    @BindView(R.id.et_phone)
    EditText etPhone;

    @BindView(R.id.iv_delete)
    ImageView ivDelete;

    @BindView(R.id.tv_next)
    TextView tvNext;

    //验证码相关
    @BindView(R.id.ly_get_code)
    LinearLayout lyGetCode;

    @BindView(R.id.tv_phone_info)
    TextView tvPhoneInfo;

    @BindView(R.id.btn_get_validate_code)
    TextView tvCode;

    @BindView(R.id.et_code)
    EditText etCode;

    @BindView(R.id.tv_bind)
    TextView tvBind;

    //绑定成功
    @BindView(R.id.layout_bind_success)
    LinearLayout lyBindSuccess;

    @BindView(R.id.tv_status)
    TextView tvStatus;

    @BindView(R.id.tv_current_phone)
    TextView tvCurrentphone;

    private IBindPhonePresenter presenter;

    /**
     * Trimmed number captured on the Next tap; null until then, and resumeStatus uses that to pick
     * the gray text color.
     */
    private String mPhoneNum;
    /**
     * Display form from Util.getPhoneShowText, used in the info line, the sent-code text and the
     * success text.
     */
    private String mPhoneShowText;
    /**
     * At most one countdown at a time: startCountDown cancels any running one, and onFinish and
     * onDestroy reset it to null.
     */
    private CountDownTimer mTimer;

    private int mFrom=0; //0--默认  FROM_LOGIN--未绑定手机登录跳转

    /**
     * Set only by bindSuccess; once true, back() returns the number to the caller instead of
     * logging out.
     */
    private boolean hasBindSuccess=false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());//应用性能分析开始
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);
        // Binding must follow setContentView so the annotated views exist; initViews below touches
        // tvNext and etPhone.
        ButterKnife.bind(this);

        // 0 when the extra is absent, as with the one-argument start intent.
        mFrom=getIntent().getIntExtra("from",0);

        initViews();
        presenter=new BindPhonePresenter();
        // The view is attached only after the views are bound, so callbacks into this activity
        // find them in place.
        presenter.setView(this);
        NBSAppInstrumentation.activityCreateEndIns();//应用性能分析，加入的代码
    }

    private void initViews() {
        // Next starts disabled and only the watcher enables it, so an empty field can't be
        // submitted.
        tvNext.setEnabled(false);
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon shows only while the field holds text.
                if (TextUtils.isEmpty(s.toString()))
                {
                    ivDelete.setVisibility(View.GONE);
                }
                else
                {
                    ivDelete.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Re-checked after every edit; deleting one digit from a valid number disables
                // Next again.
                boolean isPhone= Util.isPhoneNumber(s.toString());
                if (isPhone)
                {
                    tvNext.setEnabled(true);
                }
                else
                {
                    tvNext.setEnabled(false);
                }
            }
        });
    }

    @OnClick({R.id.ibtn_left,R.id.tv_next,R.id.iv_delete,R.id.btn_get_validate_code,R.id.tv_bind,R.id.tv_success})
    public void onViewClick(View view)
    {
        switch (view.getId())
        {
            case R.id.ibtn_left:
                back();
                break;
            case R.id.iv_delete:
                etPhone.setText("");
                break;
            case R.id.tv_next:
                // The number is re-read and re-validated at tap time, and the presenter's check
                // starts only when it passes.
                mPhoneNum=etPhone.getText().toString().trim();
                mPhoneShowText=Util.getPhoneShowText(mPhoneNum);
                if (Util.isPhoneNumber(mPhoneNum))
                {
                    presenter.validateMobileNumber();
                }
                else
                {
                    ToastUtil.showToast(R.string.phone_error_toast);
                }
                break;
            case R.id.btn_get_validate_code:
                // Manual resend; startCountDown disables this view until its 60 s run ends.
                presenter.getCaptcha();
                break;
            case R.id.tv_bind:
                presenter.bindMobile();
                break;
            case R.id.tv_success:
                // The result must be set before finish() for the caller to receive the number.
                setSuccessResult();
                finish();
                break;
        }
    }

    /**
     * Hands the bound number back under "mobile" with RESULT_OK; callers read it from the result
     * intent.
     */
    private void setSuccessResult() {
        Intent data=new Intent();
        data.putExtra("mobile",mPhoneNum);
        setResult(RESULT_OK,data);
    }

    @Override
    public String getValidateJson() {
        Map<String,String> map=new HashMap<>();
        map.put("appkey","YOUR_CAPTCHA_APPKEY");
        map.put("deviceid",Util.getDeviceId());
        map.put("app_id","YOUR_APP_ID");
        map.put("mobile",mPhoneNum);
        map.put("client_ip",Util.getHostIp());
        return Util.objectToJson(map);
    }

    @Override
    public String getCaptchaJson() {
        Map<String, String> map = new HashMap<>();
        map.put("appkey", "YOUR_CAPTCHA_APPKEY");
        map.put("deviceid", Util.getDeviceId());
        map.put("platform", "android");
        map.put("mobile", mPhoneNum);
        map.put("client_ip", Util.getHostIp());
        return Util.objectToJson(map);
    }

    @Override
    public String getBindPhoneJson() {
        Map<String, String> map = new HashMap<>();
        map.put("appkey", "YOUR_CAPTCHA_APPKEY");
        map.put("deviceid", Util.getDeviceId());
        map.put("platform", "android");
        map.put("mobile", mPhoneNum);
        map.put("code", etCode.getText().toString().trim());
        map.put("client_ip", Util.getHostIp());
        map.put("user_id", MainApplication.getInstance().getUserId_2());
        map.put("session_id", MainApplication.getInstance().getSession());
        return Util.objectToJson(map);
    }

    @Override
    public void bindSuccess() {
        // Updates the cached user info so other screens reading it see the new number.
        MainApplication.getInstance().getUserInfo().phone=mPhoneNum;
        // From here on, any exit returns the number instead of logging out.
        hasBindSuccess=true;
        lyBindSuccess.setVisibility(View.VISIBLE);
        lyGetCode.setVisibility(View.GONE);
        tvTilte2.setVisibility(View.GONE);
        tvStatus.setText("绑定成功");
        String str=getResources().getString(R.string.bind_phone_current_number);
        // The resource string is a format whose slot takes the masked number.
        tvCurrentphone.setText(String.format(str,mPhoneShowText));
    }

    @Override
    public void hasBinded() {
       // When the presenter reports the number as already bound, the failure screen is opened with
       // it and this one closes.
       startActivity(FailBindPhoneActivity.getStartIntent(this,mPhoneNum));
       finish();
    }

    @Override
    public void showCodeView() {
        // Swaps the phone form for the code form, keeps Bind disabled, and requests the first code
        // right away.
        lyInputPhone.setVisibility(View.GONE);
        lyGetCode.setVisibility(View.VISIBLE);
        tvPhoneInfo.setText("当前手机号：" + mPhoneShowText);
        tvBind.setEnabled(false);
        presenter.getCaptcha();

        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only length is checked: "123" keeps Bind off, "1234" turns it on.
                if (null != s && s.toString().length() >= 4){
                    tvBind.setEnabled(true);
                } else {
                    tvBind.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }



    @Override
    public void getCodeSuccess() {
        // Confirms the send and locks the resend button for the countdown.
        showToast(R.string.text_get_validate_code_ok);
        tvPhoneInfo.setText(String.format("已向手机号%s发送验证码", mPhoneShowText));
        startCountDown();
    }

    @Override
    public void showCaptcha(String text, String message) {

        // The captcha id and content go in as arguments, and the presenter is set as the dialog's
        // validate code getter.
        CaptchaDialog captchaDialog = new CaptchaDialog();
        Bundle bundle = new Bundle();
        bundle.putString("captcha_id", text);
        bundle.putString("captcha", message);
        captchaDialog.setArguments(bundle);
        captchaDialog.setValidateCodeGetter(presenter);
        captchaDialog.show(getSupportFragmentManager(), "captcha_bind");
    }

    @Override
    public CaptchaParams getValidateCodeParams() {
        CaptchaParams params=new CaptchaParams();
        params.setAppKey("YOUR_CAPTCHA_APPKEY");
        params.setPlatform("android");
        params.setClientIp(Util.getHostIp());
        params.setDeviceId(Util.getDeviceId());
        params.setMobile(mPhoneNum);
        return params;
    }

    private void startCountDown() {
        tvCode.setEnabled(false);
        tvCode.setTextColor(ContextCompat.getColor(this, R.color.txt_light_gray));

        // Cancelling first stops two timers from writing to tvCode at once when a code is
        // requested again.
        if (null != mTimer)
            mTimer.cancel();
        // 60 000 ms in 1 000 ms ticks; onTick shows whole seconds, e.g. 59 400 ms left shows
        // "59s".
        mTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                String second = String.valueOf(millisUntilFinished / 1000);
                tvCode.setText(String.format("%ss", second));
            }

            @Override
            public void onFinish() {
                this.cancel();
                // Clearing mTimer before resumeStatus turns its cancel check into a no-op.
                mTimer = null;
                resumeStatus();
            }
        };
        mTimer.start();
    }

    /**
     * Restores the info line and the resend button after a countdown; the null checks cover views
     * cleared by unbinding.
     */
    private void resumeStatus() {
        if (null != mTimer)
            mTimer.cancel();

        if (null != tvPhoneInfo)
            tvPhoneInfo.setText("当前手机号：" + mPhoneShowText);

        if (null != tvCode) {
            tvCode.setEnabled(true);
            tvCode.setText(R.string.send_again);

            int colorId = R.color.txt_light_gray;
            // The resend text turns dark only once a number has been captured; before that it
            // stays gray.
            if (null != mPhoneNum) {
                colorId = R.color.color_333333;
            }

            tvCode.setTextColor(ContextCompat.getColor(this, colorId));
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer so later ticks don't write to views of a destroyed activity.
        if (null != mTimer) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    @Override
    public void onBackPressed() {
        // back() sets the result before it finishes; the result given after finish() is lost.
        back();
        super.onBackPressed();
    }

    /**
     * Single exit path for the back arrow and the back key: a bound number is returned, an unbound
     * exit from login logs out, and any other exit just closes.
     */
    private void back(){
        if (hasBindSuccess){
            setSuccessResult();
        } else if (mFrom==FROM_LOGIN){
            doLoginOut();
        }
        finish();
    }

    /**
     * Sign-out run when an unbound login is abandoned; it also finishes the activity, clears the
     * user id on track and records an "exit_login" button event.
     */
    private void doLoginOut(){
        //登出getui推送
        JiaGetuiPushManager.getInstance().unBindAppUserId(app.getUserInfo().user_id, this);
        //退出登录
        MainApplication.getInstance().loginOut();
        //广播通知js
        Intent intent= new Intent("com.evvalio.jiagallery.action.LOADJS");
        sendBroadcast(intent);

        //阿里用户登出
        BaiChuanManger.getInstance().logOutAli(this);
        //发送eventbus刷新登录状态
        EventBus.getDefault().post(new LoginFreshEvent());

        finish();
        //  清空埋点用户id
        track.setUserId("");
        //埋点
        track.trackButton("exit_login");
    }
    @NonNull
    @Override
    public String getPageId() {
        return "BindPhone";
    }

    @Override
    public void showFailedToast() {

    }

    //应用性能分析，加入的代码
    @Override
    public boolean onKeyDown(int keyCode,KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode,getClass().getName());
        return super.onKeyDown(keyCode,event);
    }
    //应用性能分析，加入的代码
    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }
    //应用性能分析，加入的代码
    @Override
    protected void onResume() {
        // The begin and end calls bracket super so the NBS timing covers the framework's own
        // resume work.
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());

        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }
    //应用性能分析，加入的代码
    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }
    //应用性能分析，加入的代码
    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
