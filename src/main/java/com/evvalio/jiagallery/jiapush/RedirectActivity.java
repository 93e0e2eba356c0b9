/*
 * Acts as a pass-through screen: it reads a link from its extras, builds the target Intent through
 * ProcessPushUtils.getPushIntent, and checks sign-in. If sign-in is needed, it shows the login
 * screen for a result before forwarding. It finishes at once when the link is empty or maps to no
 * Intent, and after every forward. The remaining lifecycle overrides only wrap the superclass
 * calls in performance-tracing hooks.
 */
package com.evvalio.jiagallery.jiapush;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.evvalio.jiagallery.MainApplication;
import com.evvalio.jiagallery.login2.LoginActivity;

@NBSInstrumented
public class RedirectActivity extends AppCompatActivity {

    /**
     * Extra keys shared by getStartIntent and onCreate, plus the request code that marks the login
     * result.
     */
    private static final String URL_KEY = "url_key";
    private static final String IS_NEW_TASK = "is_new_task";
    private static final int REDIRECT_REQUEST_CODE = 1;

    private String url;
    /**
     * Target Intent built in onCreate and kept so onActivityResult can forward it after login.
     */
    private Intent intent;
    private boolean isNewTask;
    public NBSTraceUnit _nbs_trace;

    public static Intent getStartIntent(Context context, String url, boolean isNewTask) {
		Intent intent = new Intent(context, RedirectActivity.class);
        intent.putExtra(URL_KEY, url);
        intent.putExtra(IS_NEW_TASK, isNewTask);
        return intent;
	}

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        url = getIntent().getStringExtra(URL_KEY);
        isNewTask = getIntent().getBooleanExtra(IS_NEW_TASK, false);
        // getPushIntent runs before the savedInstanceState check, so a recreated activity rebuilds
        // this field before the login result is delivered.
        if (!TextUtils.isEmpty(url) && (intent = ProcessPushUtils.getPushIntent(url, this)) != null) {
            if (savedInstanceState != null) {
                // recreated while the login screen is showing; its result arrives in onActivityResult
            } else if (!TextUtils.isEmpty(MainApplication.getInstance().getUserId_2()) || ProcessPushUtils.no_need_login(url)) {
                // Forwards at once when a user id is present or the host needs no sign-in. This
                // assumes MainApplication.getInstance() is non-null.
                redirect(intent);
            } else {
                startActivityForResult(new Intent(this, LoginActivity.class), REDIRECT_REQUEST_CODE);
            }
        } else {
            finish();
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful login for this request forwards; a cancel or any other result just
        // closes the screen.
        if (resultCode == RESULT_OK && requestCode == REDIRECT_REQUEST_CODE) {
            redirect(intent);
        } else {
            finish();
        }
    }

    private void redirect(Intent intent) {
        // The new-task flag is added only when requested: true from processPushMsg, false from
        // process. Finishing after the start keeps this screen off the back stack.
        if (isNewTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode,this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Tracing calls sit on both sides of super so the measured time covers the framework's own
     * lifecycle work.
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
