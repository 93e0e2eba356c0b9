/*
 * Screen with a back button and two apply buttons, each opening another activity and tagging the
 * intent with source_key set to service. The free-apply button opens QuoteActivity and the
 * fee-apply button opens DecorationCompareActivity. Each lifecycle and key override wraps the
 * superclass call in instrumentation calls, with begin calls before super and end calls after.
 */
package com.evvalio.jiagallery.quote;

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
import com.evvalio.jiagallery.other.DecorationCompareActivity;

/**
 * 类描述：报价服务展示页面
 */
@NBSInstrumented
public class QuoteServiceActivity extends BaseActivity {
  public NBSTraceUnit _nbs_trace;

  public static Intent getStartIntent(Context context) {
    Intent intent = new Intent(context, QuoteServiceActivity.class);

    return intent;
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    // Tracing starts before super.onCreate so the whole creation, up to the end call at the bottom
    // of this method, is covered.
    NBSTraceEngine.startTracing(getClass().getName());
    super.onCreate(savedInstanceState);
    setContentView(R.layout.act_quote_service);
    TextView tvTitle = (TextView)findViewById(R.id.tv_title);
    findViewById(R.id.ibtn_left).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        finish();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    findViewById(R.id.tv_free_apply).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        Intent intent = QuoteActivity.getStartIntent(QuoteServiceActivity.this);
        // Lets the target screen know it was opened from this page.
        intent.putExtra("source_key", "service");
        startActivity(intent);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    findViewById(R.id.tv_fee_apply).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
          Intent intent = DecorationCompareActivity.getStartIntent(QuoteServiceActivity.this);
          intent.putExtra("source_key", "service");
          startActivity(intent);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    tvTitle.setText("免费报价服务");
    // Marks the end of creation after all views and listeners are set up.
    NBSAppInstrumentation.activityCreateEndIns();
  }


  /**
   * Fixed page identifier required by BaseActivity.
   */
  @NonNull @Override public String getPageId() {
    return "QuoteServicePage";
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
    // The start notification comes before super.onStart and the end call after it.
    NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
    super.onStart();
    NBSAppInstrumentation.activityStartEndIns();
  }

  @Override
  protected void onStop() {
    // The stop notification is sent before the superclass stop runs.
    NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
    super.onStop();
  }
}
