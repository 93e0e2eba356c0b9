/*
 * Hosts the check-in diary list as a CheckInDiaryListSwipeFragment in R.id.content. A back control
 * finishes the activity, and a create control opens the diary editor only for logged-in users.
 * onCreate sets the layout before initFragment and initView, and calls initView before
 * initListener, because the listeners attach to views found there. The activity registers with
 * EventBus on create and unregisters and clears both click listeners in onDestroy.
 */
package com.evvalio.jiagallery.diary;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.evvalio.jiagallery.BaseActivity;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.diary.release.DiaryReleaseActivity;
import com.evvalio.jiagallery.login2.LoginStatus;
import com.evvalio.jiagallery.share.events.ShareEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@NBSInstrumented
public class CheckInDiaryListMineActivity extends BaseActivity implements View.OnClickListener{
    public NBSTraceUnit _nbs_trace;
    private View mLeftFinish;
    private View mRightCreate;

    public static Intent getStartIntent(Context context) {
        return new Intent(context, CheckInDiaryListMineActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diary_list);
        EventBus.getDefault().register(this);
        initFragment();
        initView();
        initListener();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void initListener() {
        mLeftFinish.setOnClickListener(this);
        mRightCreate.setOnClickListener(this);
    }

    private void initFragment() {
        FragmentManager fm = getSupportFragmentManager();
        // A fragment already in the container, such as one restored after the activity is
        // recreated, is kept so a second copy is not stacked over it.
        if (fm.findFragmentById(R.id.content) != null) {
            return;
        }
        FragmentTransaction transaction = fm.beginTransaction();
        Fragment fragment = new CheckInDiaryListSwipeFragment();
        transaction.add(R.id.content, fragment);
        transaction.commit();
    }

    private void initView() {
        mLeftFinish = findViewById(R.id.ibtn_left);
        mRightCreate = findViewById(R.id.tv_right);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate so the bus stops delivering events to this
        // activity.
        EventBus.getDefault().unregister(this);
        mLeftFinish.setOnClickListener(null);
        mRightCreate.setOnClickListener(null);
    }

    @Override
    public void onClick(View v) {
        // Every path through this method ends with a matching exit call, including the early
        // return below.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.ibtn_left:
                finish();
                break;

            case R.id.tv_right:
                // When the login check fails, the method returns without opening the editor.
                if (!LoginStatus.loginStatus(getContext())) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                startActivity(DiaryReleaseActivity.getStartIntent(this));
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @NonNull
    @Override
    public String getPageId() {
        // A fixed page identifier handed to BaseActivity for this screen.
        return "page_my_diary";
    }

    @Subscribe
    public void onEvnet(ShareEvent shareEvent) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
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
