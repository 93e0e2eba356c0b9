/*
 * Routes the user to the right diary screen. On creation it shows a progress indicator and asks
 * the server for the current user's simple diary info. It then opens either the diary-writing
 * screen with the diary id, or the diary-info editing screen when the user has no diary. It
 * finishes itself on success and on failure, so it never stays behind as a screen of its own. The
 * other lifecycle overrides only wrap the superclass calls with NBS tracing hooks.
 */
package com.evvalio.jiagallery.decorationdiary.write;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.KeyEvent;

import com.selsavex.android.data.api.CallBack;
import com.selsavex.android.data.entity.diary.SimpleUserDiaryResponse;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.evvalio.jiagallery.BaseActivity;
import com.evvalio.jiagallery.MainApplication;
import com.evvalio.jiagallery.network.RequestUtil;

@NBSInstrumented
public class WriteDiaryContainerActivity extends BaseActivity {
    public NBSTraceUnit _nbs_trace;

    /**
     * The intent carries no extras, because the real target is decided later from the server
     * response.
     */
    public static Intent getStartIntent(Context context) {

        return new Intent(context, WriteDiaryContainerActivity.class);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        // A single intent is captured by the callback, and its target class is filled in only once
        // the response says which screen applies.
        final Intent intent = new Intent();
        showProgress();
        // The request is asynchronous, so onCreate returns before either callback runs. No layout
        // is set, so the activity only shows the progress indicator while it waits.
        RequestUtil.requestSimpleUserDiaryInfo(MainApplication.getInstance().getUserId_2(), new CallBack<SimpleUserDiaryResponse, Exception>() {
            @Override
            public void onApiResponse(SimpleUserDiaryResponse response) {

                hideProgress();
                // An id above zero means a diary already exists, and zero or a negative id means
                // none has been created. For example, id 57 opens WriteDiaryActivity with diary_id
                // 57.
                if (response.getId() > 0) {
                    intent.setClass(WriteDiaryContainerActivity.this, WriteDiaryActivity.class);
                    intent.putExtra("diary_id", response.getId());
                } else {// 没有创建日志
                    intent.setClass(WriteDiaryContainerActivity.this, EditDiaryInfoActivity.class);
                }
                startActivity(intent);
                // Finishing after starting the next screen makes back navigation skip this routing
                // activity.
                finish();
            }

            @Override
            public void onApiFail(Exception o) {

                // On failure the progress is hidden and the activity closes with no message, so
                // the user lands on the previous screen.
                hideProgress();
                finish();
            }
        });
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @NonNull
    @Override public String getPageId() {
        return "WriteDiaryContainerActivity";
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
