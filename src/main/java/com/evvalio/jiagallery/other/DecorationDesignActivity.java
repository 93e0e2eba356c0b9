/*
 * Shows the decoration design service page and routes its two action buttons to reservation
 * screens. onCreate sets the layout and gives the back button a finish handler. It then attaches
 * the free-apply and fee-apply handlers, and finally sets the title text and a white top-bar
 * background. Each apply handler builds its target's start intent, adds a source_from_type code
 * and the source_key "service", and starts it. The other overrides only add
 * performance-instrumentation calls around the framework lifecycle.
 */
package com.evvalio.jiagallery.other;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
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
import com.evvalio.jiagallery.reservation.NewDesignReservationActivity1;
import com.evvalio.jiagallery.reservation.ReservationFillInActivity;

/**
 * 装修设计服务页面
 */
@NBSInstrumented
public class DecorationDesignActivity extends BaseActivity {
    public NBSTraceUnit _nbs_trace;

    /**
     * Needs no extras, because onCreate fills the whole page from its layout and fixed text.
     */
    public static Intent getStartIntent(Context packageContext) {
        Intent intent = new Intent(packageContext, DecorationDesignActivity.class);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing begins before super.onCreate and ends with activityCreateEndIns as the last
        // step, so all setup below is measured.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_decoration_design);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        findViewById(R.id.ibtn_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        //免费预约和收费设计按钮的事件处理
        findViewById(R.id.tv_free_apply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The free reservation form is opened with source_from_type 201, while the paid
                // path below uses 305. Both share source_key "service", so only that code and the
                // target screen tell the two entries apart.
                Intent intent = ReservationFillInActivity.getStartIntent(DecorationDesignActivity
                        .this);
                intent.putExtra("source_from_type", 201);
                intent.putExtra("source_key", "service");
                startActivity(intent);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        findViewById(R.id.tv_fee_apply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The arguments null, false and true are passed unchanged to
                // NewDesignReservationActivity1.getStartIntent. The extras added next would
                // replace any same-named extras that intent already holds.
                Intent intent = NewDesignReservationActivity1.getStartIntent(DecorationDesignActivity.this,null,false,true);
                intent.putExtra("source_from_type", 305);
                intent.putExtra("source_key", "service");
                startActivity(intent);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // The title and the white top-bar background are applied in code after the handlers, on
        // views looked up from act_decoration_design.
        tv_title.setText("装修设计服务");
        View top_bar = findViewById(R.id.top_bar);
        top_bar.setBackgroundResource(R.color.white);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @NonNull
    @Override
    public String getPageId() {
        return "DesignServicePage";
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reports the key press to the instrumentation before normal handling, leaving super's
        // return value unchanged.
        NBSActionInstrumentation.onKeyDownAction(keyCode,this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        // Each lifecycle override keeps its super call between the begin and end instrumentation
        // markers.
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
        // Stopping only reports the stopped state before super, with no closing marker.
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
