/*
 * Lets the user share the app to WeChat friends or WeChat Moments through ShareUtils. initViews
 * titles the page and routes the back button and both share buttons to the activity's single
 * onClick, which dispatches by view id. Each share path logs a button event with track and builds
 * a fresh ShareModel from string resources, a logo drawable and a fixed download link. When a
 * share succeeds, it reports a user-behavior code through RequestUtil. The remaining overrides
 * wrap the framework lifecycle in performance-instrumentation calls.
 */
package com.evvalio.jiagallery.other;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.selsavex.share.core.ShareUtils;
import com.selsavex.share.obj.MSG;
import com.selsavex.share.obj.ShareCallBack;
import com.selsavex.share.obj.ShareModel;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.evvalio.jiagallery.BaseActivity;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.network.RequestUtil;

/**
 * 分享应用到微信好友和朋友圈
 */
@NBSInstrumented
public class ShareActivity extends BaseActivity implements View.OnClickListener {
    public NBSTraceUnit _nbs_trace;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and is closed by activityCreateEndIns after the
        // views are wired.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_app);

        // Views are wired after setContentView, because initViews looks them up by id in
        // activity_share_app.
        initViews();

        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void initViews() {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("与好友分享");
        // All three views share this activity as their listener, so onClick must tell them apart
        // by view id.
        findViewById(R.id.ibtn_left).setOnClickListener(this);
        findViewById(R.id.btn_wechat).setOnClickListener(this);
        findViewById(R.id.btn_wechatmoments).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The enter and exit instrumentation calls bracket every branch. That includes finish and
        // an unmatched id, which falls through the switch and does nothing else.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.ibtn_left:
                finish();
                break;
            case R.id.btn_wechat:
                onUserShareApp();
                // Each target has its own event name, so friend and Moments shares are counted
                // separately. The event is sent before sharing starts, so it records the tap
                // whether or not the share succeeds.
                track.trackButton("share_app_to_wechat_friend");
                ShareUtils.shareToWeChatFriends(this, getShareModel(), new ShareCallBack() {
                    @Override
                    public void shareSuccess() {
                        // Only a successful share reports the behavior code "XW00007", with an
                        // empty first argument. The same code is sent for both share targets.
                        RequestUtil.userBehaviorApi("", "XW00007");
                    }

                    @Override
                    public void shareFailed(MSG msg) {

                    }
                });
                break;
            case R.id.btn_wechatmoments:
                onUserShareApp();
                track.trackButton("share_app_to_wechat_circle");
                ShareUtils.shareToWeChatCircle(this, getShareModel(), new ShareCallBack() {
                    @Override
                    public void shareSuccess() {
                        RequestUtil.userBehaviorApi("", "XW00007");
                    }

                    @Override
                    public void shareFailed(MSG msg) {

                    }
                });
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * A new model is built per tap. The title comes from share_app_default, the description from
     * share_app_title and the logo from ic_share_logo, while shareUrl is a fixed link rather than
     * a resource.
     */
    private ShareModel getShareModel() {
        ShareModel model = new ShareModel();
        model.title = res.getString(R.string.share_app_default);
        model.description = res.getString(R.string.share_app_title);
        model.applogoId = R.drawable.ic_share_logo;
        model.shareUrl = "http://download.example/landingpage/download";
        return model;
    }

    private void onUserShareApp() {
    }

    @NonNull
    @Override
    public String getPageId() {
        return "ShareToFriendPage";
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reports the key press to the instrumentation, then defers to the inherited key handling.
        NBSActionInstrumentation.onKeyDownAction(keyCode,this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        // Each lifecycle override keeps its super call inside the instrumentation markers that
        // surround it.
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
