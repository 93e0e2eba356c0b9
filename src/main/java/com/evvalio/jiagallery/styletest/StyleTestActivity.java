/*
 * Screen with a title bar, a back control and a next button that opens a hybrid web page for the
 * style test. onCreate looks up the views and then attaches one shared click handler to both
 * controls. The handler finishes the activity for back, and for next it starts HybridActivity with
 * a "url" extra. The lifecycle overrides wrap each superclass call in instrumentation begin and
 * end calls so the measured span covers the framework work.
 */
package com.evvalio.jiagallery.styletest;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selsavex.android.hybrid.core.HybridActivity;
import com.selsavex.share.obj.ShareModel;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.share.BaseShareActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 风格测试
 */
@NBSInstrumented
public class StyleTestActivity extends BaseShareActivity {

    public NBSTraceUnit _nbs_trace;
    Button mBtnNext;
    RelativeLayout mIbtnLeft;
    List<Fragment> mFragmentList = new ArrayList<Fragment>();
    private ClickEvent mClickEvent;

    /**
     * Both factories build the same explicit intent, with no extras.
     */
    public static Intent getStartIntent(Context context) {
        Intent intent = new Intent(context, StyleTestActivity.class);
        return intent;
    }

    public static Intent getStartIntent(Context context, boolean isPub,ShareModel shareModel) {
        Intent intent = new Intent(context, StyleTestActivity.class);
        return intent;
    }

    @Override
    public String getClassFrom() {
        return this.getClass().getName();
    }

    @Override
    public ShareModel getShareModel() {

        // Creates a new, empty ShareModel on each call.
        return new ShareModel();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        // initView must run first, because initEvent attaches listeners to mIbtnLeft and mBtnNext,
        // which stay null until initView looks them up.
        initView();
        initEvent();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void initEvent() {
        // One listener instance serves both controls and tells them apart by view id.
        mClickEvent = new ClickEvent();
        mIbtnLeft.setOnClickListener(mClickEvent);
        mBtnNext.setOnClickListener(mClickEvent);
    }

    private void initView() {
        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText(getResources().getString(R.string.style_test));
        mIbtnLeft = (RelativeLayout) findViewById(R.id.ibtn_left);
        mBtnNext = (Button) findViewById(R.id.btn_next);

    }

    @Override
    public int getContentView() {
        return R.layout.activity_style_test;
    }

    @NonNull
    @Override
    public String getPageId() {
        return "page_style_test";
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key events are recorded and then passed unchanged to the superclass, whose result is
        // returned.
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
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
        // Start and stop report the activity's visible state to the application state monitor, and
        // the start report comes before super.onStart with the end marker after it.
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());  //监控后台标记

        super.onStart();

        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());  //监控后台标记

        super.onStop();

    }

    @NBSInstrumented
    class ClickEvent implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v,this);
            // The view id selects the action; any other view does nothing but record the
            // instrumentation exit.
            int viewId = v.getId();
            switch (viewId) {
                case R.id.ibtn_left:
                    finish();
                    break;
                case R.id.btn_next:// 开始测试并跳转到H5
                    // The page address is passed as the "url" extra of an explicit intent for
                    // HybridActivity, started from this activity's context.
                    Intent intent = new Intent();
                    intent.putExtra("url", "http://gallery-wap.m.example/v1.2.4//style-exam/content");
                    intent.setClass(getContext(), HybridActivity.class);
                    startActivity(intent);
                    break;

            }
            NBSActionInstrumentation.onClickEventExit();
        }
    }
}
