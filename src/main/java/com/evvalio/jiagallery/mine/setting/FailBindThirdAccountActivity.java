/*
 * Shows a third-party account that could not be bound because it is already bound to another
 * account, and lets the user remove that other binding. The caller builds the intent with
 * getStartIntent; onCreate binds the views and initView fills them from the extras. The unbind
 * button then opens a confirmation dialog whose callback posts the unbind request. The response
 * code decides whether the screen closes, a warning dialog opens or the server's message is shown.
 * infoData, typeThird and mTypeShow are set once in initView and read by every later step.
 */
package com.evvalio.jiagallery.mine.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evvalio.jiagallery.network.JsonRequest;
import com.selsavex.android.data.NetworkManager;
import com.selsavex.android.data.OnApiListener;
import com.selsavex.android.data.ResponseListener;
import com.selsavex.android.data.entity.StatusResult;
import com.selsavex.android.data.entity.login.BindUserInfo;
import com.selsavex.android.data.entity.login.LoginParams;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.evvalio.jiagallery.BaseActivity;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.mine.setting.dialog.RemoveBindDialog;
import com.evvalio.jiagallery.mine.setting.dialog.UnbindFailWarningDialog;
import com.evvalio.jiagallery.tags.JiaTagDraweeView;
import com.evvalio.jiagallery.utils.Util;

import java.util.HashMap;

@NBSInstrumented
public class FailBindThirdAccountActivity extends BaseActivity {

    public NBSTraceUnit _nbs_trace;

    @BindView(R.id.iv_avatar)
    JiaTagDraweeView ivAvatar;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.tv_info_production)
    TextView tvProduction;
    @BindView(R.id.tv_info_fans)
    TextView tvfans;
    @BindView(R.id.tv_info_follow)
    TextView tvFollow;
    @BindView(R.id.tv_info_phone)
    TextView tvPhone;
    @BindView(R.id.tv_failed_info)
    TextView tvFailInfo;

    /**
     * Account details from the intent extras; supplies the request's user_id and the confirmation
     * dialog's nickname.
     */
    private BindUserInfo infoData;

    private RemoveBindDialog removeBindDialog;

    /**
     * String form of a LoginParams.Type value as passed by the caller; it is sent unchanged as
     * td_type and also picks the display name.
     */
    private String typeThird;

    /**
     * Platform display name derived from typeThird, used in the failure text, both dialogs and the
     * success toast.
     */
    private String mTypeShow;

    private UnbindFailWarningDialog unbindFailWarningDialog;

    /**
     * The extra keys here must match the ones initView reads; the account travels as a Parcelable
     * and the type as a string.
     */
    public static Intent getStartIntent(Context context, BindUserInfo bindUserInfo, String typeThird){
        Intent intent = new Intent(context,FailBindThirdAccountActivity.class);
        intent.putExtra("bind_info",bindUserInfo);
        intent.putExtra("type_third", typeThird);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fail_bind_third_account);
        // Binding has to follow setContentView so the views exist, and initView has to follow
        // binding because it writes into the bound fields.
        ButterKnife.bind(this);
        initView();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void initView() {
        typeThird = getIntent().getStringExtra("type_third");
        infoData = getIntent().getParcelableExtra("bind_info");
        ivAvatar.setImageUrl(infoData.getPhoto_url());
        tvUserName.setText(infoData.getNickname());
        tvProduction.setText(String.format("作品%s",infoData.getWorks_count()));
        tvfans.setText(String.format("粉丝%s",infoData.getFans_count()));
        tvFollow.setText(String.format("关注%s",infoData.getFollow_amount()));
        // An empty or missing phone number shows a slash instead of the masked number from
        // Util.getPhoneShowText.
        if(!TextUtils.isEmpty(infoData.getPhone())){
            tvPhone.setText(String.format("关联手机号： %s", Util.getPhoneShowText(infoData.getPhone())));
        }else {
            tvPhone.setText(String.format("关联手机号： %s","/"));
        }
        // typeThird is compared with String.valueOf of each LoginParams.Type value, so the caller
        // must pass exactly that string form to get a display name.
        if(String.valueOf(LoginParams.Type.QQ).equals(typeThird)){
            mTypeShow = "QQ";
        }else if(String.valueOf(LoginParams.Type.Weixin).equals(typeThird)){
            mTypeShow = "微信";
        }else if(String.valueOf(LoginParams.Type.Sina).equals(typeThird)){
            mTypeShow = "微博";
        }
        tvFailInfo.setText(String.format("此%s账号已绑定到其他大象家秀账号，\n是否解除与该账号的绑定关系？",mTypeShow));
    }

    @OnClick({R.id.ibtn_left,R.id.tv_cancel,R.id.tv_unbind})
    public void onViewClick(View view){
        switch (view.getId()){
            case R.id.tv_unbind:
                if(infoData != null){
                    showRemoveBindDialog(infoData);
                }
                break;
            case R.id.tv_cancel:
            case R.id.ibtn_left:
                finish();
                break;
        }
    }

    private void showRemoveBindDialog(BindUserInfo infoData) {
        // The dialog and its listener are built on the first click and then reused, so the type
        // name and nickname are fixed at first show; both come from values that initView sets and
        // nothing changes afterwards.
        if(removeBindDialog == null){
            removeBindDialog = new RemoveBindDialog(mTypeShow,infoData.getNickname());
            removeBindDialog.setOnUnbindListener(new RemoveBindDialog.onUnbindClickListener() {
                @Override
                public void onUnbind() {
                    doUnbind();
                }
            });
        }
        removeBindDialog.show(getSupportFragmentManager(),null);
    }

    private void showUnbindFailedDialog(String typeName){
        // The dialog is reused across failures, but setWarningText runs on every call, so a reused
        // dialog still shows the current type name.
        if(unbindFailWarningDialog == null){
            unbindFailWarningDialog = new UnbindFailWarningDialog(typeName);
        }
        unbindFailWarningDialog.setWarningText(typeName);
        unbindFailWarningDialog.show(getSupportFragmentManager(),null);
    }

    private void doUnbind(){
        String json = getUnbindJson();
        showProgress();
        unBindThirdAccount(json, new OnApiListener<StatusResult>() {
            @Override
            public void onApiSuccess(String url, StatusResult result) {
                hideProgress();
                // Status 200 shows a toast and closes the screen, 502 opens the warning dialog,
                // and any other status shows the server's message; a transport failure only hides
                // the progress indicator.
                if(200 == result.getStatusCode()){
                    showToast(String.format("该%s已从原账号解绑成功，请在设置页面中重新绑定",mTypeShow));
                    finish();
                }else if(502 == result.getStatusCode()){
                    unBindFailed();
                }else {
                    showToast(result.getMsg());
                }
            }

            @Override
            public void onApiFailure(String url, int errorCode, Exception exc) {
                hideProgress();
            }
        });
    }

    private void unBindFailed() {
        showUnbindFailedDialog(mTypeShow);
    }

    private String getUnbindJson(){
        // The request body carries the device id, the client IP, the bound account's user_id and
        // the raw typeThird as td_type, serialized to JSON by Util.objectToJson.
        HashMap<String,Object> params = new HashMap<>();
        params.put("deviceid",Util.getDeviceId());
        params.put("client_ip",Util.getHostIp());
        params.put("user_id",infoData.getUser_id());
        params.put("td_type",typeThird);
        return Util.objectToJson(params);
    }

    private void unBindThirdAccount(String json, OnApiListener<StatusResult> listener){
        String url = "https://api.example/v1.2.4/api/user/unbindThirdAccount";
        // method 1 = POST
        JsonRequest<StatusResult> request = new JsonRequest<StatusResult>(1,
                url,StatusResult.class,json,new ResponseListener<>(url,listener),new ResponseListener<>(url,listener));
        // The same OnApiListener is wrapped for both listener slots of the request, so whatever
        // comes back reaches the callback passed in by doUnbind.
        NetworkManager.getRequestQueue().add(request);
    }

    /**
     * The key and lifecycle overrides only wrap the superclass call in NBS trace calls, with the
     * begin call before super and the end call after it.
     */
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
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
