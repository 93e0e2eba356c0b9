/*
 * Sets up the shared fill-in reservation screen from BaseFillInActivity for the fund safety
 * deposit type. initViews relabels the inherited title and buttons, binds the diagram image and
 * sets bidType to 4. When reservation info arrives, the screen shows a guarantee diagram and a
 * daily count built from the bid quantity. Submitting goes through the base class unchanged; on
 * success a dialog is shown whose button closes the screen.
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

@NBSInstrumented
public class FundGuaranteeActivity extends BaseFillInActivity {
    private static final int FUND_SAFE_TYPE = 4;             // 资金安全保证金
    public NBSTraceUnit _nbs_trace;

    /**
     * The intent carries no extras.
     */
    public static Intent getStartIntent(Context startingContext) {
        return new Intent(startingContext, FundGuaranteeActivity.class);
    }

    @Override
    @NonNull
    public String getPageId() {
        // The page id is the simple class name, so renaming the class changes it.
        return getClass().getSimpleName();
    }

    @Override
    protected void initViews() {
        // Runs first so the inherited views are bound before they are relabelled.
        super.initViews();

        titleText.setText(R.string.fund_guarantee);
        submitButton.setText(R.string.free_reservation);
        bottomButton.setText(R.string.free_reservation);

        // Bound here because setReservationInfo later shows the image and sets its drawable.
        diagramImage = (ImageView) findViewById(R.id.diagram);
        diagramImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

        // Fixes bidType to FUND_SAFE_TYPE (4) for this screen.
        bidType = FUND_SAFE_TYPE;
    }

    @Override
    protected void displayNormalReminder() {
        // Lets the base set up its reminder, then replaces the text with the fund-guarantee
        // prompt.
        super.displayNormalReminder();
        reminderText.setText(R.string.fund_guarantee_prompt);
    }

    @Override
    public void setReservationInfo(ReservationInfoResult result) {
        // The diagram becomes visible only once info arrives, and it relies on initViews having
        // assigned diagramImage.
        super.setReservationInfo(result);
        diagramImage.setVisibility(View.VISIBLE);
        diagramImage.setBackgroundResource(R.drawable.guarantee_diagram);
        // The bid quantity is formatted into the string resource, and the result is parsed as HTML
        // so markup in the resource renders.
        dailyCountText.setText(Html.fromHtml(this.getString(R.string.fund_daily_count,
                result.getBidQty())));
    }

    @Override
    public void submitSuccess() {
        // The dialog's button finishes the activity.
        DialogUtils.ReservationSuccessDialog(this, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
    }

    @Override
    protected void submit() {
        // Delegates to the base submission with no change.
        super.submit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate, so the base setup is included in the trace.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * The remaining overrides only report key and lifecycle events to the tracing instrumentation
     * around the superclass call.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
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
