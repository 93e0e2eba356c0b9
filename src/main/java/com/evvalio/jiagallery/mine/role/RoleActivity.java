/*
 * Shows a role-selection screen and hands the choice back to the starting activity as an activity
 * result. Tapping the user or designer entry finishes with RESULT_OK and an Intent whose
 * ROLE_RESULT extra holds ROLE_USER or ROLE_DESIGNER. The title-bar back button finishes with
 * RESULT_CANCELED and no data. The lifecycle and key overrides only wrap the framework callbacks
 * in NBS instrumentation calls and then defer to the superclass.
 */
package com.evvalio.jiagallery.mine.role;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.evvalio.jiagallery.BaseActivity;
import com.evvalio.jiagallery.R;

@NBSInstrumented
public class RoleActivity extends BaseActivity {
    /**
     * Extra key in the result Intent; the caller reads the chosen role back under this exact key.
     */
    public static final String ROLE_RESULT = "role_select";
    /**
     * Plain int role codes stored under ROLE_RESULT, so a caller compares the extra against these
     * constants: 0 means user and 1 means designer.
     */
    public static final int ROLE_USER = 0;
    public static final int ROLE_DESIGNER = 1;
    /**
     * Field for the NBS tracing agent; no code in this class assigns or reads it.
     */
    public NBSTraceUnit _nbs_trace;


    private View.OnClickListener roleUserClickListener = new View.OnClickListener(){

        @Override
        public void onClick(View v) {
            // Pairs with onClickEventExit at the end of the handler, so the exit call must stay
            // last in every branch.
            NBSActionInstrumentation.onClickEventEnter(v, this);
            Intent data = new Intent();
            data.putExtra(ROLE_RESULT, ROLE_USER);
            // Sets RESULT_OK with the role extra and closes the screen in one step.
            finishResultOKWith(data);
            NBSActionInstrumentation.onClickEventExit();
        }
    };
    private View.OnClickListener roleDesignerClickListener = new View.OnClickListener(){

        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            Intent data = new Intent();
            data.putExtra(ROLE_RESULT, ROLE_DESIGNER);
            finishResultOKWith(data);
            NBSActionInstrumentation.onClickEventExit();
        }
    };
    private View.OnClickListener backClickListener = new View.OnClickListener(){

        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            // No data Intent is attached, so the caller gets RESULT_CANCELED with null data.
            setResult(RESULT_CANCELED);
            finish();
            NBSActionInstrumentation.onClickEventExit();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and activityCreateEndIns runs last, so the traced
        // span covers the whole of onCreate.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_role_select);

        TextView tvTitle = (TextView)findViewById(R.id.tv_title);
        tvTitle.setText(R.string.chose_your_role);

        // The three ids must exist in layout_role_select, or findViewById returns null and the
        // call throws.
        findViewById(R.id.ibtn_left).setOnClickListener(backClickListener);
        findViewById(R.id.role_user).setOnClickListener(roleUserClickListener);
        findViewById(R.id.role_designer).setOnClickListener(roleDesignerClickListener);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * setResult has to run before finish, because the result is taken when the activity finishes.
     */
    private void finishResultOKWith(Intent data){
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key is only recorded before delegating, so the hardware back key keeps its default
        // behaviour and the caller sees the framework's default RESULT_CANCELED, not
        // backClickListener.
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
