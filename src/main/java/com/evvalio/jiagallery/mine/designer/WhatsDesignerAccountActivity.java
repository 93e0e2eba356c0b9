/*
 * Shows an explanation screen about designer accounts with a back button and one action button.
 * The action depends on the user's state: a logged-out user goes to login, a designer goes to the
 * designer info page, and anyone else goes to the apply-to-be-designer page with the user's photo
 * URL. Each lifecycle override wraps its super call in begin and end hooks from the
 * instrumentation agent, so timing covers the framework work in between.
 */
package com.evvalio.jiagallery.mine.designer;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.evvalio.jiagallery.MainApplication;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.login2.LoginActivity;
import com.evvalio.jiagallery.mine.bedesigner.ApplyTobeDesignerActivity;
import com.evvalio.jiagallery.mine.bedesigner.NewDesignerInfoActivity;

/**
 *
 * 什么是设计师账号
 */
@NBSInstrumented
public class WhatsDesignerAccountActivity extends AppCompatActivity {


    public WhatsDesignerAccountActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate, and activityCreateEndIns at the end closes it, so
        // creation is measured from start to finish.
        NBSTraceEngine.startTracing(this.getClass().getName());

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_whats_designer_account);
        findViewById(R.id.ibtn_back).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Every click handler brackets its work between onClickEventEnter and
                // onClickEventExit so the agent can time the click.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        ((TextView) (findViewById(R.id.tv_edit_designer))).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // Login is checked before designer status, so a logged-out user always goes to
                // login, whatever the stored designer flag says.
                if (!MainApplication.getInstance().getLoginStatus()) {
                    Intent intent = new Intent();
                    intent.setClass(WhatsDesignerAccountActivity.this, LoginActivity.class);
                    WhatsDesignerAccountActivity.this.startActivity(intent);
                } else if (MainApplication.getInstance().isDesigner()) {
                    startActivity(new Intent(WhatsDesignerAccountActivity.this, NewDesignerInfoActivity.class));
                } else {
                    Intent intent = ApplyTobeDesignerActivity.getStartIntent(WhatsDesignerAccountActivity.this);
                    // Passes the current user's photo URL so the application screen can show the
                    // existing avatar.
                    intent.putExtra("avatar", MainApplication.getInstance().getUserInfo().photo_url);
                    startActivity(intent);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        NBSAppInstrumentation.activityCreateEndIns();
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Reports the key press to the agent, then leaves handling to the default behaviour.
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
		// The stop and start hooks report visibility changes to the agent's application state
		// monitor, unlike the restart and resume hooks, which only time the call.
		NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
		super.onStart();
		NBSAppInstrumentation.activityStartEndIns();
	}

	@Override
	protected void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
		super.onStop();
	}

	public NBSTraceUnit _nbs_trace;
}
