/*
 * Starts a share straight from a type code carried in the ShareModel from the intent: once the
 * base class reports the image loaded, switchType sends the share to the matching channel. A tap
 * on the outside area finishes at once, and so does finishShareFormHybrid. getClassFrom reports
 * this class's own name rather than the caller's.
 */
package com.evvalio.jiagallery.share;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.selsavex.share.core.ShareUtils;
import com.selsavex.share.obj.ShareModel;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.evvalio.jiagallery.R;

@NBSInstrumented
public class ShareActivityFromHybrid extends BaseShareActivity {
    public NBSTraceUnit _nbs_trace;

    @Override
    public String getClassFrom() {
        return this.getClass().getName();
    }

    @Override
    public ShareModel getShareModel() {
        return mShareModel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        // Reads the model before super.onCreate, so it is set before any hook reads it.
        initGetIntent();
        super.onCreate(savedInstanceState);
        LinearLayout outside = (LinearLayout) findViewById(R.id.outside);
        // Unlike the panel screens, an outside tap finishes at once with no animation.
        outside.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        NBSAppInstrumentation.activityCreateEndIns();

    }

    /**
     * Maps the codes WX, PYQ, WB, QQ and KJ to their share calls, using listeners, messages and
     * params held by the base class; any other code does nothing.
     */
    private void switchType(String type) {

        if ("WX".equals(type)) {
            ShareUtils.shareToWeChatFriends(ShareActivityFromHybrid.this, mShareModel, mWeChatListener);
        } else if ("PYQ".equals(type)) {
            ShareUtils.shareToWeChatCircle(ShareActivityFromHybrid.this, mShareModel, mWeChatListener);
        } else if ("WB".equals(type)) {
            mShareHandler.shareMessage(mWeiboMultiMessage, false);
        } else if ("QQ".equals(type)) {
            mTencent.shareToQQ(this, mQQShareParams, mMyIUiListener);
        } else if ("KJ".equals(type)) {
            mTencent.shareToQzone(this, mQzoneParams, mMyIUiListener);
        }
    }

    @Override
    public void imageLoadDownSuccess() {
        super.imageLoadDownSuccess();
        if (!TextUtils.isEmpty(mShareModel.type)) {
            switchType(mShareModel.type);
        }
    }


    private void initGetIntent() {
        mShareModel = getIntent().getParcelableExtra("com.selsavex.sharemoedl");
    }


    @Override
    public void finishShareFormHybrid() {
        super.finishShareFormHybrid();
        finish();
    }

    @Override
    public void shareSuccessFinish() {
        super.shareSuccessFinish();
    }

    @Override
    public int getContentView() {
        return R.layout.activity_share_from_hybrid;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is recorded and then passed to super unchanged.
        NBSActionInstrumentation.onKeyDownAction(keyCode,this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Each lifecycle override wraps its super call in the tracing begin and end markers.
     */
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
