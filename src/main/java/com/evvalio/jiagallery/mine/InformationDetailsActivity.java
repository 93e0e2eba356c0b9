/*
 * Shows a designer's profile details, read from a Designer passed as a Parcelable Intent extra.
 * getStartIntent packs the Designer, onCreate unpacks it, and initView writes the fields into
 * fixed TextViews. initView also hides the row groups whose values are absent. If no Designer
 * arrives, only the back button is wired and the layout keeps its defaults.
 */
package com.evvalio.jiagallery.mine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.selsavex.android.data.entity.Designer;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.evvalio.jiagallery.R;

@NBSInstrumented
public class InformationDetailsActivity extends AppCompatActivity {
    private static final String EXTRA_DATA = "EXTRA_DATA";
    public NBSTraceUnit _nbs_trace;

    private Designer designer;

    /**
     * Casts the Designer to Parcelable for the extra, so the object passed in must implement
     * Parcelable.
     */
    public static Intent getStartIntent(Context ctx, Designer designer) {
        Intent intent = new Intent();
        intent.setClass(ctx, InformationDetailsActivity.class);
        intent.putExtra(EXTRA_DATA, (Parcelable) designer);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_information_details);
        // A missing extra gives null here, and initView handles that case.
        designer = getIntent().getParcelableExtra(EXTRA_DATA);
        initView();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * String.format is used without an explicit Locale, which the lint suppression covers.
     */
    @SuppressLint("DefaultLocale")
    private void initView() {
        // The back listener is set before the null check, so the back button works even when there
        // is no data.
        findViewById(R.id.ibtn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                onBackPressed();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        if (designer == null) {
            return;
        }
        // An acceptRemoteDesign value of 1 adds a cross-city marker after the served city.
        if (designer.getAcceptRemoteDesign() == 1) {
            ((TextView) findViewById(R.id.textView26)).setText(String.format("%s (接收跨城市)", designer.getServeCity()));
        } else {
            ((TextView) findViewById(R.id.textView26)).setText(designer.getServeCity());
        }
        String designFeeCheck = designer.getDesignFeeRange();
        // An empty range shows the negotiable text. A range that already equals that text is kept
        // as-is, and any other range is wrapped in the fee format resource.
        if (TextUtils.isEmpty(designFeeCheck)) {
            designFeeCheck = "价格面议";
        } else {
            if (!TextUtils.equals(designFeeCheck, "价格面议")) {
                designFeeCheck = getResources().getString(R.string.design_fee_range_format1, designFeeCheck);
            }
        }
        ((TextView) findViewById(R.id.textView28)).setText(designFeeCheck);
        {
            int age = designer.getWorkYears();
            ((TextView) findViewById(R.id.textView31)).setText(String.format("%d年", age));
            // The work-years row is shown only for a positive year count.
            findViewById(R.id.group_work_age).setVisibility(age > 0 ? View.VISIBLE : View.GONE);
        }
        {
            int canConstruction = designer.getIsChargeConstruct();
            ((TextView) findViewById(R.id.textView33)).setText(canConstruction == 1 ? "可负责施工" : null);
            // The construction row is shown only when the flag is 1, and otherwise its text is
            // cleared.
            findViewById(R.id.group_construction).setVisibility(canConstruction == 1 ? View.VISIBLE : View.GONE);
        }
        {
            String companyName = designer.getCompanyName();
            ((TextView) findViewById(R.id.textView35)).setText(companyName);
            // The company row is hidden when the name is empty.
            findViewById(R.id.group_company).setVisibility(TextUtils.isEmpty(companyName) ? View.GONE : View.VISIBLE);
        }
        {
            ((TextView) findViewById(R.id.textView37)).setText(designer.getDescription());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // As in the other lifecycle overrides, the NBS agent's hooks surround the superclass call.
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
