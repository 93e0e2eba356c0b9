/*
 * Shows and edits the signed-in user's account security settings: the bound phone, the email, the
 * password screen, and the bound WeChat, QQ and Weibo accounts. onCreate reads the shared UserInfo
 * from MainApplication, wires the row click listeners and builds one Authorize wrapper per
 * platform, all sharing authorizeListener. A tap on an unbound platform starts that platform's
 * login, whose onComplete hands LoginParams to SafeSettingPresenter, which answers through
 * onBindThirdSuccess or onBindThirdFailed. A tap on a bound platform opens a confirm dialog whose
 * callback sets currentUnbindType before asking the presenter to unbind, and getUnbindJson reads
 * that field. Results from the phone, email and platform screens arrive in onActivityResult, which
 * updates the labels and the stored user info.
 */
package com.evvalio.jiagallery.mine.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.selsavex.android.data.LogUtils;
import com.selsavex.android.data.entity.login.BindUserInfo;
import com.selsavex.android.data.entity.login.LoginParams;
import com.selsavex.android.domain.mine.settings.ISafeSettingPresenter;
import com.selsavex.android.domain.mine.settings.SafeSettingPresenter;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.evvalio.jiagallery.BaseActivity;
import com.evvalio.jiagallery.MainApplication;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.home.fragment.mine.events.EventNewLogin;
import com.evvalio.jiagallery.login.BindPhoneActivity;
import com.evvalio.jiagallery.login.ChangeBindPhoneActivity;
import com.evvalio.jiagallery.login2.Authorize;
import com.evvalio.jiagallery.login2.AuthorizeListener;
import com.evvalio.jiagallery.login2.AuthorizeQQ;
import com.evvalio.jiagallery.login2.AuthorizeWB;
import com.evvalio.jiagallery.login2.AuthorizeWX;
import com.evvalio.jiagallery.mine.EditMainMsgActivity;
import com.evvalio.jiagallery.login2.InitPasswordActivity;
import com.evvalio.jiagallery.mine.setting.dialog.ConfirmUnbindDialog;
import com.evvalio.jiagallery.mine.setting.dialog.UnbindFailWarningDialog;
import com.evvalio.jiagallery.mine.user.UserInfoType;
import com.evvalio.jiagallery.model.UserInfo;
import com.evvalio.jiagallery.model.UserInfoResponse;
import com.evvalio.jiagallery.network.JsonRequest;
import com.evvalio.jiagallery.trackid.TrackingIdManager;
import com.evvalio.jiagallery.utils.Util;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * Acts as the presenter's view. Unbind types are int codes shared by the click handler,
 * showConfirmUnbindDialog, onUnbindSuccess and onUnbindFailed: 1 is WeChat, 2 is QQ and 3 is
 * Weibo.
 */
@NBSInstrumented
public class SafeSettingActivity extends BaseActivity implements ISafeSettingPresenter.ISafeSettingView {

    private static final String TAG = "SafeSettingActivity";

    /**
     * Comma-separated Weibo permission scope, passed to AuthInfo in initThirdPartLogin.
     */
    public static final String SCOPE =
            "email,direct_messages_read,direct_messages_write,"
                    + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
                    + "follow_app_official_microblog," + "invitation_write";

    /**
     * The three request codes are distinct, so onActivityResult can tell the bind-phone,
     * change-phone and email results apart.
     */
    public static final int REQUEST_CODE_BIND_PHONE = 1234;
    public static final int REQUEST_CODE_CHANGE_PHONE = 2233;
    public static final int REQUEST_CODE_EMAIL = 8765;
    public NBSTraceUnit _nbs_trace;
    private ClickEvent mClickEvent;
    private View mLyPhone;
    private TextView mTvPhone, mTvEmail;
    /**
     * Read once in onCreate. Edits made on this screen are written here, and in most branches also
     * to MainApplication's user info.
     */
    private UserInfo mUserInfo;
    private SafeSettingPresenter mPresenter;
    /**
     * Holds the params from the last completed authorization. The bind callbacks read its type to
     * pick the platform row, and while it is null they do nothing.
     */
    private LoginParams mParams;
    private TextView  tvWX;
    private IWXAPI iwxapi;
    private Authorize wxAuthorize;
    private TextView tvWb;
    private Authorize wbAuthorize;
    private SsoHandler mSsoHandler;
    /**
     * At most one receiver is registered at a time. A new WeChat tap drops the old one, the
     * receiver unregisters itself after one broadcast, and onDestroy removes any receiver still
     * pending.
     */
    private BroadcastReceiver wxReceiver;


    //QQ
    private TextView tvQQ;
    private Tencent mTencent;
    private Authorize qqAuthorize;

    private ConfirmUnbindDialog confirmUnbindDialog;
    private UnbindFailWarningDialog unbindFailWarningDialog;
    /**
     * Set in the confirm dialog's callback to the String.valueOf form of a LoginParams.Type and
     * sent as td_type by getUnbindJson. It stays null until the first unbind is confirmed.
     */
    private String currentUnbindType; //当前解绑类型


    /**
     * setContentView must run before initView and initListener, because both use findViewById.
     * initListener creates mClickEvent, which initThirdPartLogin attaches to the platform rows,
     * and initThirdUI writes into the TextViews found in initThirdPartLogin. The EventBus
     * registration here is paired with the unregister in onDestroy.
     */
    @Override protected void onCreate(Bundle arg0) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(arg0);
        EventBus.getDefault().register(this);
        mPresenter = new SafeSettingPresenter(this);
        mUserInfo = MainApplication.getInstance().getUserInfo();
        setContentView(R.layout.activity_safe_setting);
        initView();
        initListener();
        initApi();
        initThirdPartLogin();
        initThirdUI();
        initShow(mUserInfo);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Reapplies mUserInfo to the phone and email labels each time the screen returns to the
     * foreground.
     */
    @Override protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        initShow(mUserInfo);
        NBSAppInstrumentation.activityResumeEndIns();
    }


    //----api
    public void setUserInfo(final String userId, final UserInfoType userInfoType, final String value){
        Class<UserInfoResponse> clazz = UserInfoResponse.class;

        // the value is user input, so it is quoted and escaped as a JSON string
        String postData = String.format("{\"user_id\":\"%s\",\"param_name\":\"%s\", \"param_value\":%s}", MainApplication.getInstance().getUserId_2(), userInfoType, JSONObject.quote(value));

        JsonRequest<UserInfoResponse>  resultRequest = new JsonRequest<UserInfoResponse>(Request.Method.POST, "http://gallery.example/v1.2.4/user/updateinfo",clazz,postData,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(SafeSettingActivity.this, ""+error.toString(), Toast.LENGTH_SHORT).show();
                    }
                }, new Response.Listener<UserInfoResponse>() {
            @Override
            public void onResponse(UserInfoResponse response) {
                if(response != null){
                    Toast.makeText(SafeSettingActivity.this, ""+response.message, Toast.LENGTH_SHORT).show();
                }
            }
        } );
        // The request is queued on the application's shared Volley queue, so this method returns
        // before the server answers.
        MainApplication.getInstance().addToRequestQueue(resultRequest, true);
    }


    /**
     * Only non-null, non-empty values overwrite the labels. Otherwise, and when userInfo is null,
     * the existing text is kept.
     */
    private void initShow(UserInfo userInfo) {
        if (null != userInfo) {
            if (userInfo.phone != null && !"".equals(userInfo.phone)) {
                mTvPhone.setText(Util.getPhoneShowText(userInfo.phone));
            }
            if (userInfo.mail != null && !"".equals(userInfo.mail)){
                mTvEmail.setText("" + userInfo.mail);
            }
        }
    }

    /**
     * Rows 1, 2 and 3 are the phone, password and email entries, as dispatched in ClickEvent.
     * ibtn_left closes the screen.
     */
    private void initListener() {
        mClickEvent = new ClickEvent();
        mLyPhone = findViewById(R.id.rl_safe_setting_1);
        mLyPhone.setOnClickListener(mClickEvent);
        findViewById(R.id.rl_safe_setting_2).setOnClickListener(mClickEvent);
        findViewById(R.id.rl_safe_setting_3).setOnClickListener(mClickEvent);
        findViewById(R.id.ibtn_left).setOnClickListener(mClickEvent);
    }

    private void initView() {
        mTvPhone = (TextView) findViewById(R.id.tv_phone);
        mTvEmail = (TextView) findViewById(R.id.tv_email);
    }
    @NBSInstrumented
    class ClickEvent implements View.OnClickListener {
        @Override public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v,this);
            switch (v.getId()) {
                case R.id.rl_safe_setting_1:
                    // A phone number counts as bound only when it has exactly 11 characters. A
                    // null or other-length number opens the bind flow, and an 11-character number
                    // opens the change flow with the current number.
                    if(mUserInfo.phone == null || mUserInfo.phone.length() != 11){
                        startActivityForResult(BindPhoneActivity.getStartIntent(SafeSettingActivity.this), REQUEST_CODE_BIND_PHONE);
                    }else {
                        startActivityForResult(ChangeBindPhoneActivity.getStartIntent(SafeSettingActivity.this, mUserInfo.phone), REQUEST_CODE_CHANGE_PHONE);
                    }
                    break;
                case R.id.ibtn_left:
                    finish();
                    break;
                case R.id.rl_safe_setting_2:
                    startActivity(InitPasswordActivity.getStartIntent(SafeSettingActivity.this, getString(R.string.password_manage), 0));
                    break;
                case R.id.rl_safe_setting_3:
                    // Opens the generic editor for the email, prefilled with the current mail. The
                    // result comes back under REQUEST_CODE_EMAIL.
                    setInfo(SafeSettingActivity.this,getResources().getString(R.string.my_email),
                            getResources().getString(R.string.my_email),
                            INFO_TYPES_EMAIL,app.getUserInfo().mail);
                    break;

                case R.id.rl_safe_third_wx:
                    // An empty WeChat account name means the account is unbound, so login starts.
                    // Otherwise the unbind confirmation opens with code 1.
                    if(TextUtils.isEmpty(mUserInfo.getWxAccountName())){
                        wxAuthorize.login();

                        //注册该Reciever以处理微信授权请求
                        if (wxReceiver != null) {
                            unregisterReceiver(wxReceiver);
                        }
                        wxReceiver=new BroadcastReceiver() {
                            @Override
                            public void onReceive(Context context, Intent intent)
                            {
                                // Hands the broadcast to the WeChat API with wxAuthorize as the
                                // event handler. The cast succeeds only if that object is an
                                // IWXAPIEventHandler.
                                iwxapi.handleIntent(intent,(IWXAPIEventHandler) wxAuthorize);
                                // The receiver is one-shot: it removes itself and clears the field
                                // so onDestroy does not unregister it a second time.
                                unregisterReceiver(this);
                                wxReceiver = null;
                            }
                        };
                        // The broadcast comes from the app's own wxapi.WXEntryActivity (targetSdk 34 on
                        // Android 14 refuses a receiver without the flag).
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            registerReceiver(wxReceiver, new IntentFilter("multilogin"), Context.RECEIVER_NOT_EXPORTED);
                        } else {
                            registerReceiver(wxReceiver, new IntentFilter("multilogin"));
                        }

                    }else {
                        showConfirmUnbindDialog(1);
                    }

                    break;

                case R.id.rl_safe_third_qq:
                    if(TextUtils.isEmpty(mUserInfo.getQqAccountName())){
                        // The QQ login result returns through onActivityResult, where it is passed
                        // to AuthorizeQQ.
                        qqAuthorize.login();
                    }else {
                        showConfirmUnbindDialog(2);
                    }
                    break;

                case R.id.rl_safe_third_wb:
                    if(TextUtils.isEmpty(mUserInfo.getWbAccountName())){
                        // The Weibo SSO result also returns through onActivityResult, via
                        // mSsoHandler.
                        wbAuthorize.login();
                    }else {
                        showConfirmUnbindDialog(3);
                    }
                    break;
                default:
                    break;
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    }

    /**
     * Editor type code sent as the "id" extra for the email field.
     */
    private final int INFO_TYPES_EMAIL = 2;
    /**
     * Starts EditMainMsgActivity for a result, passing the title, hint, type and current value,
     * with status 0 and isSubmit false. onActivityResult then reads the edited text from "editMSG"
     * and saves it here.
     */
    public void setInfo(Context context, String titlename, String hint, int type,
                        String msg) {
        Intent it = new Intent(context, EditMainMsgActivity.class);
        it.putExtra("title", titlename);
        it.putExtra("name", hint);
        it.putExtra("id", type);
        it.putExtra("msg", msg);
        it.putExtra("status", 0);
        it.putExtra("isSubmit", false);
        startActivityForResult(it , REQUEST_CODE_EMAIL);
    }

    /**
     * Every result, whatever its request code, is first offered to the Weibo SSO handler and the
     * QQ wrapper. The screen's own codes are handled only on RESULT_OK, and data is then assumed
     * non-null.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mSsoHandler != null) { //新浪授权处理
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }

        if (qqAuthorize != null && qqAuthorize instanceof AuthorizeQQ) { //QQ授权处理
            ((AuthorizeQQ) qqAuthorize).onActivityResultForTencent(requestCode, resultCode, data);
        }

        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_BIND_PHONE) {
                // The bind screen returns the number under "mobile". An empty value leaves the
                // label and the stored phone unchanged.
                String phone = data.getStringExtra("mobile");
                if (!Util.isEmpty(phone)) {
                    mTvPhone.setText(Util.getPhoneShowText(phone));
                    mUserInfo.phone = phone;
                    MainApplication.getInstance().getUserInfo().phone = phone;
                }

            } else if (requestCode == REQUEST_CODE_CHANGE_PHONE) {
                // The change screen uses a different extra key, "newMobile".
                String newPhone = data.getStringExtra("newMobile");
                if (!TextUtils.isEmpty(newPhone)) {
                    mTvPhone.setText(Util.getPhoneShowText(newPhone));
                    mUserInfo.phone = newPhone;
                }

            } else if (requestCode == REQUEST_CODE_EMAIL){

                // The edited email is shown and stored right away, without waiting for the server.
                // If the request fails, only a toast appears and the new value stays in place.
                String temp = data.getStringExtra("editMSG");
                if (!Util.isEmpty(temp)) {
                    setUserInfo(MainApplication.getInstance().getUserId_2(),UserInfoType.mail,temp);
                    mTvEmail.setText(temp);
                    MainApplication.getInstance().getUserInfo().mail = temp;
                }
            }
        }
    }

    /**
     * Each platform gets its SDK object and an Authorize wrapper built with the shared
     * authorizeListener. mSsoHandler is kept in a field because onActivityResult forwards results
     * to it.
     */
    private void initThirdPartLogin() {

        //微信登录
        findViewById(R.id.rl_safe_third_wx).setOnClickListener(mClickEvent);
        tvWX = (TextView) findViewById(R.id.tv_wx);
        iwxapi = WXAPIFactory.createWXAPI(getApplicationContext(), "YOUR_WECHAT_APP_ID",false);
        wxAuthorize = new AuthorizeWX(iwxapi, authorizeListener);

        //qq登录
        findViewById(R.id.rl_safe_third_qq).setOnClickListener(mClickEvent);
        tvQQ = (TextView) findViewById(R.id.tv_qq);
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", MainApplication.getInstance());
        qqAuthorize = new AuthorizeQQ(this, mTencent, authorizeListener);

        //微博登录
        findViewById(R.id.rl_safe_third_wb).setOnClickListener(mClickEvent);
        tvWb = (TextView) findViewById(R.id.tv_wb);
        new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html", SCOPE);
        mSsoHandler = new SsoHandler(this);
        wbAuthorize = new AuthorizeWB(mSsoHandler, authorizeListener);
    }

    /**
     * Each platform label shows the bound account name, or the unbind text when the name is empty.
     */
    private void initThirdUI() {
        String unbindStr = getResources().getString(R.string.setting_safe_unbind);
        String qqAccountName = !TextUtils.isEmpty(mUserInfo.getQqAccountName())?mUserInfo.getQqAccountName():unbindStr;
        setTextInfo(tvQQ, qqAccountName);
        String wxAccountName = !TextUtils.isEmpty(mUserInfo.getWxAccountName())?mUserInfo.getWxAccountName():unbindStr;
        setTextInfo(tvWX, wxAccountName);
        String wbAccountName = !TextUtils.isEmpty(mUserInfo.getWbAccountName())?mUserInfo.getWbAccountName():unbindStr;
        setTextInfo(tvWb, wbAccountName);
    }

    /**
     * Any WeChat receiver still waiting for a broadcast is unregistered here, so it does not
     * outlive the activity.
     */
    @Override protected void onDestroy() {
        if (wxReceiver != null) {
            unregisterReceiver(wxReceiver);
            wxReceiver = null;
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    /**
     * Receives every object posted on the default EventBus. Only EventNewLogin has an effect,
     * closing this screen; null and other events are ignored.
     */
    @Subscribe public void onEvent(Object object) {
        if (object == null) {
            return;
        }
        if (object instanceof EventNewLogin) {
            finish();
            LogUtils.i(TAG, "finish()");
        }
    }

    @Override
    public void onBindThirdSuccess(BindUserInfo bindUserInfo) {
        // Both a non-empty nickname and a recorded mParams are required. For example, after a QQ
        // login, the nickname goes into tvQQ, mUserInfo.qqAccountName and the application's copy,
        // so the next QQ tap offers to unbind.
        if (bindUserInfo != null && !TextUtils.isEmpty(bindUserInfo.getNickname()) && mParams != null) {
            LoginParams.Type type = mParams.getType();
            String nickName = bindUserInfo.getNickname();
            if(type == LoginParams.Type.QQ){
                setTextInfo(tvQQ, nickName);
                mUserInfo.qqAccountName = nickName;
                MainApplication.getInstance().getUserInfo().qqAccountName = nickName;
            }else if(type == LoginParams.Type.Weixin){
                setTextInfo(tvWX, nickName);
                mUserInfo.wxAccountName = nickName;
                MainApplication.getInstance().getUserInfo().wxAccountName = nickName;
            }else if(type == LoginParams.Type.Sina){
                setTextInfo(tvWb, nickName);
                mUserInfo.wbAccountName = nickName;
                MainApplication.getInstance().getUserInfo().wbAccountName = nickName;
            }
        }
    }

    @Override
    public void onBindThirdFailed(BindUserInfo userInfo) {
        // Opens the failure screen with the returned info and the platform type as a string. With
        // no recorded mParams, nothing happens.
        if(mParams != null){
            LogUtils.i(TAG, "" + mParams.getType());
            startActivity(FailBindThirdAccountActivity.getStartIntent(this, userInfo, String.valueOf(mParams.getType())));
        }
    }

    @Override
    public void showFailedToast() {

    }

    /**
     * Builds the unbind request body from the device id, host IP, user id and currentUnbindType.
     * The fields are gathered in a HashMap, so their order in the JSON is not fixed.
     */
    @Override
    public String getUnbindJson() {
        Map<String, String> params = new HashMap<>();
        params.put("deviceid", Util.getDeviceId());
        params.put("client_ip", Util.getHostIp());
        params.put("user_id", MainApplication.getInstance().getUserId_2());
        params.put("td_type", currentUnbindType);

        return Util.objectToJson(params);
    }

    /**
     * Clearing the account name to an empty string makes the next tap on that row take the login
     * path. Codes other than 1 to 3 change nothing.
     */
    @Override
    public void onUnbindSuccess(int unbindType) {
        String unbindStr = getResources().getString(R.string.setting_safe_unbind);
        switch (unbindType){
            case 1: // WeChat
                setTextInfo(tvWX, unbindStr);
                mUserInfo.wxAccountName = "";
                MainApplication.getInstance().getUserInfo().wxAccountName = "";
                break;
            case 2: // QQ
                setTextInfo(tvQQ, unbindStr);
                mUserInfo.qqAccountName = "";
                MainApplication.getInstance().getUserInfo().qqAccountName = "";
                break;
            case 3: // Weibo
                setTextInfo(tvWb, unbindStr);
                mUserInfo.wbAccountName = "";
                MainApplication.getInstance().getUserInfo().wbAccountName = "";
                break;
        }
    }

    /**
     * Maps the code to the platform's display name. An unknown code still shows the dialog, with
     * an empty name.
     */
    @Override
    public void onUnbindFailed(int unbindType) {
        String typeStr = "";
        switch (unbindType){
            case 1:
                typeStr = "微信";
                break;
            case 2:
                typeStr = "QQ";
                break;
            case 3:
                typeStr = "微博";
                break;
        }
        showUnbindFailedDialog(typeStr);
    }

    private void setTextInfo(TextView textView, String strInfo){
        textView.setText(strInfo);
    }

    /**
     * The dialog is built once, with the first type. Later calls reuse it, and setInfoText updates
     * its text. The callback turns the type it receives into currentUnbindType before calling the
     * presenter, so getUnbindJson already has the value when the request is built.
     */
    private void showConfirmUnbindDialog(int unbindType) {
        if (confirmUnbindDialog == null) {
            confirmUnbindDialog = new ConfirmUnbindDialog(unbindType);
            confirmUnbindDialog
                    .setonUnbindListener(new ConfirmUnbindDialog.iUnbindListener() {
                        @Override
                        public void unbindThird(int unbindType) {
                            switch (unbindType) {
                                case 1:
                                    currentUnbindType = String.valueOf(LoginParams.Type.Weixin);
                                    break;
                                case 2:
                                    currentUnbindType = String.valueOf(LoginParams.Type.QQ);
                                    break;
                                case 3:
                                    currentUnbindType = String.valueOf(LoginParams.Type.Sina);
                                    break;
                            }
                            mPresenter.unBindThirdAccount(unbindType);
                        }
                    });
        }

        confirmUnbindDialog.setInfoText(unbindType);
        confirmUnbindDialog.show(getSupportFragmentManager(), null);
    }

    /**
     * The warning dialog is also created once and reused, with its text replaced on each failure.
     */
    private void showUnbindFailedDialog(String platform){
        if(unbindFailWarningDialog == null){
            unbindFailWarningDialog = new UnbindFailWarningDialog(platform);
        }
        unbindFailWarningDialog.setWarningText(platform);
        unbindFailWarningDialog.show(getSupportFragmentManager(), null);
    }

    //授权监听
    private AuthorizeListener authorizeListener = new AuthorizeListener() {

        @Override
        public void onComplete(LoginParams loginParams) {
            // A tracking id is attached only when TrackingIdManager has a non-empty one.
            if(!TextUtils.isEmpty(TrackingIdManager.getInstance().getTrackingId())){
                loginParams.setTrackingId(TrackingIdManager.getInstance().getTrackingId());
            }
            if (loginParams != null) {
                loginParams.setUserId(MainApplication.getInstance().getUserId_2());
            }
            // Stored before the presenter call so that the bind callbacks can tell which platform
            // finished. The progress indicator is shown while binding runs.
            mParams = loginParams;
            LogUtils.i(TAG, " params: " + loginParams);
            showProgress();
            mPresenter.bindThirdAccount(mParams);
        }

        @Override
        public void onCancel() {
            // A cancelled or failed authorization is only logged: mParams is not changed and no
            // bind request is sent.
            LogUtils.i(TAG, "授权取消");
        }

        @Override
        public void onError() {
            LogUtils.e(TAG, "授权失败");
        }
    };

    private void initApi() {

    }

    /**
     * Fixed page identifier returned to BaseActivity.
     */
    @Override
    @NonNull
    public String getPageId() {
        return "SafeSettingChannelPage";
    }

    /**
     * Records the key press with the monitoring agent, then returns the default handling's result
     * unchanged.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    /**
     * The monitoring agent is told the activity started before the superclass runs; onStop reports
     * the matching stop.
     */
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
