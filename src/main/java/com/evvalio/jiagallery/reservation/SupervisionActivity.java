/*
 * Fills in the decoration reservation form for supervision by reusing BaseFillInActivity and
 * changing only texts, the reminder, the diagram and the bid type. Its overrides hook into the
 * base form: initViews relabels the inherited views and sets bidType to 5, setReservationInfo
 * shows the diagram and daily count once info arrives, and submitSuccess shows a dialog that
 * closes the page.
 */
package com.evvalio.jiagallery.reservation;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.selsavex.android.data.entity.reservation.ReservationInfoResult;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.evvalio.jiagallery.BaseFillInActivity;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.utils.DialogUtils;

/**
 * 装修监理页预约activity
 */

@NBSInstrumented
public class SupervisionActivity extends BaseFillInActivity {

    /**
     * Written into the inherited bidType field in initViews.
     */
    private static final int SUPERVISOR_TYPE = 5;
    public NBSTraceUnit _nbs_trace;

    @Override
    @NonNull
    public String getPageId() {
        return this.getClass().getSimpleName();
    }

    /**
     * Carries no extras; the page needs no input to start.
     */
    public static Intent getStartPageIntent(Context context){
        Intent intent = new Intent(context, SupervisionActivity.class);
        return intent;
    }

    @Override
    protected void initViews() {
        // super runs first so the inherited views such as titleText and submitButton exist before
        // they are relabelled.
        super.initViews();
        titleText.setText(R.string.supervision);
        submitButton.setText(R.string.free_reservation);
        bottomButton.setText(R.string.free_reservation);
        diagramImage = (ImageView)findViewById(R.id.diagram);
        diagramImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // Set after super.initViews(), so it replaces any bidType the base assigned there.
        bidType = SUPERVISOR_TYPE;
    }

    @Override
    protected void displayNormalReminder() {
        super.displayNormalReminder();
        // The base reminder setup runs first, and only the text is replaced afterwards.
        reminderText.setText(R.string.supervisor_reminder);
    }

    @Override
    public void setReservationInfo(ReservationInfoResult infoResult) {
        super.setReservationInfo(infoResult);
        // The diagram stays hidden until reservation info has arrived.
        diagramImage.setVisibility(View.VISIBLE);
        diagramImage.setBackgroundResource(R.drawable.superversion_diagram);
        // The daily count string is formatted with getBidQty() and rendered as HTML through
        // Html.fromHtml.
        dailyCountText.setText(Html.fromHtml(getString(R.string.supervision_daily_count,infoResult.getBidQty())));
    }

    @Override
    public void submitSuccess(){
        // Tapping the success dialog's button closes this activity.
        DialogUtils.ReservationSuccessDialog(this, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
    }

    @Override
    protected void submit(){
        // Submission is left entirely to the base class.
        super.submit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing wraps the whole of super.onCreate, ending with activityCreateEndIns.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode,this.getClass().getName());
        return super.onKeyDown(keyCode,event);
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
