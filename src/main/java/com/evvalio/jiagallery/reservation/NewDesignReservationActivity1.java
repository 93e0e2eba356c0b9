/*
 * Extends the design-reservation screen with two launch options: an open-Alipay flag, which
 * chooses between the Alipay section and a direct submit button, and a change-designer flag, which
 * adds a title action for picking another designer. Static factories build the launch intent on
 * top of the designer id and add one source-specific id. initData reads both flags when the screen
 * is created. onNewIntent re-reads every value and rebuilds the title, submit button and
 * requirement fetch, so a reused instance switches to the new designer. On submit, the non-Alipay
 * path awards coins and opens the success screen itself, and the Alipay path is left to the
 * parent.
 */
package com.evvalio.jiagallery.reservation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.selsavex.android.data.entity.reservation.BidSuccessResult;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.base.TypefaceIcon;
import com.evvalio.jiagallery.network.RequestUtil;
import com.evvalio.jiagallery.widget.ArrayWheelPicker;
import com.evvalio.jiagallery.widget.DateWheelPicker;
import com.evvalio.jiagallery.widget.TypefaceDrawable;

@NBSInstrumented
public class NewDesignReservationActivity1 extends NewDesignReservationActivity implements
        View.OnClickListener,
        ArrayWheelPicker.OnItemSelectedListener, DateWheelPicker.OnItemSelectedListener {

    public static final String EXTRA_OPEN_ALIPAY = "extra_open_alipay";

    public static final String EXTRA_CANCHANGE_DESIGNER = "extra_canchange_designer";

    public NBSTraceUnit _nbs_trace;

    private View alipayView;

    private TextView tvRight;

    /**
     * The extra keys here are literal strings and must match the keys that the code reading the
     * intent expects.
     */
    public static Intent getStartIntent(Context context, String designerId) {
        Intent intent = new Intent(context, NewDesignReservationActivity1.class);
        intent.putExtra("extra_designer_id", designerId);
        return intent;
    }

    /**
     * Adds the two flags read by initData and onNewIntent; both default to false when absent.
     */
    public static Intent getStartIntent(Context context, String designerId, boolean openAlipay, boolean canChange) {
        Intent intent = getStartIntent(context, designerId);
        intent.putExtra(EXTRA_OPEN_ALIPAY, openAlipay);
        intent.putExtra(EXTRA_CANCHANGE_DESIGNER, canChange);
        return intent;
    }

    /**
     * Each source-specific factory adds exactly one extra id to the base intent that carries the
     * designer id.
     */
    public static Intent getStartIntentFromDesignCase(Context context, String designerId, String caseId) {
        Intent intent = getStartIntent(context, designerId);
        intent.putExtra("extra_design_case_id", caseId);
        return intent;
    }

    public static Intent getStartIntentFromDiary(Context context, String designerId, String diaryId) {
        Intent intent = getStartIntent(context, designerId);
        intent.putExtra("extra_diary_id", diaryId);
        return intent;
    }

    public static Intent getStartIntentFromStrategy(Context context, String designerId, String strategyId) {
        Intent intent = getStartIntent(context, designerId);
        intent.putExtra("extra_strategy_id", strategyId);
        return intent;
    }

    public static Intent getStartIntentFromShowHome(Context context, String designerId, String showHomeId) {
        Intent intent = getStartIntent(context, designerId);
        intent.putExtra("extra_showhome_id", showHomeId);
        return intent;
    }

    @Override
    protected void initData() {
        super.initData();
        // Read after super.initData, so these flags override whatever the parent set.
        openAlipay = getIntent().getBooleanExtra(EXTRA_OPEN_ALIPAY, false);
        canChange = getIntent().getBooleanExtra(EXTRA_CANCHANGE_DESIGNER, false);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls, including the title lookup below, see the new
        // extras.
        setIntent(intent);
        // Clears the designer loaded for the previous intent, so the change-designer action falls
        // back to the new designerId until a designer is loaded again.
        designer = null;
        openAlipay = intent.getBooleanExtra(EXTRA_OPEN_ALIPAY, false);
        canChange = intent.getBooleanExtra(EXTRA_CANCHANGE_DESIGNER, false);
        designerId = intent.getStringExtra("extra_designer_id");
        if (!TextUtils.isEmpty(getIntent().getStringExtra("extra_title"))) {
            title = getIntent().getStringExtra("extra_title");
        } else {
            title = getString(R.string.order_fee_design);
        }
        // Switch the source type between the designer and no-designer variants
        if (TextUtils.isEmpty(designerId)) {
            noDesignerView.setVisibility(View.VISIBLE);
            designerInfoView.setVisibility(View.GONE);
            subTitle.setText("填写您的装修要求，我们会为您找到最合适的设计师");
            // Only the values 305 and 301 are swapped, depending on whether a designer id is
            // present; any other sourceType is left as it is. For example, 301 with an empty
            // designer id becomes 305.
            if (sourceType == 301) {
                sourceType = 305;
            }
        } else {
            noDesignerView.setVisibility(View.GONE);
            designerInfoView.setVisibility(View.VISIBLE);
            if (sourceType == 305) {
                sourceType = 301;
            }
        }
        // The views are rebuilt in this order so that the title and submit button reflect the new
        // flags before the requirement fetch runs.
        initTitle();
        initSubmitButton();
        getRequirement();
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        tvRight = (TextView) getView(R.id.tv_right);
        // canChange only sets up the action. Visibility is decided afterwards by canChange and
        // designerId together.
        if (canChange) {
            tvRight.setText("更改设计师");
            TypefaceDrawable drawable = new TypefaceDrawable(
                    new TypefaceIcon(ContextCompat.getColorStateList(this, R.color.black_3333), "\ue802",
                            getResources().getDimension(R.dimen.text_size_13)));
            tvRight.setCompoundDrawablePadding((int) getResources().getDimension(R.dimen.padding_7));
            tvRight.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            tvRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    Intent intent = FindDesignerActivity.getStartIntent(
                            NewDesignReservationActivity1.this, city,
                            designer == null ? designerId : designer.getUserId());
                    startActivity(intent);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        } else {
            tvRight.setVisibility(View.GONE);
        }
        // Final visibility: the action shows only when canChange is true and a designer id exists.
        // An empty id hides it even when changing designers is allowed.
        if (!canChange || TextUtils.isEmpty(designerId)) {
            tvRight.setVisibility(View.GONE);
        } else {
            tvRight.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initSubmitButton() {
        // The Alipay section is looked up again on each call, so every rebuild from onNewIntent
        // toggles the current view.
        alipayView = getView(R.id.alipay_section);
        super.initSubmitButton();
        // Without Alipay, the button label and click handler replace the parent's setup, and a tap
        // submits straight through the presenter. With Alipay, only the section is shown and the
        // parent's button behaviour stays.
        if (!openAlipay) {
            submitBtn.setText(R.string.do_reservation_now);
            alipayView.setVisibility(View.GONE);
            submitBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    presenter.submit();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        } else {
            alipayView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void submitSuccess(BidSuccessResult subBean) {
        if (openAlipay) {
            // The Alipay flow keeps the parent's handling of the submit result.
            super.submitSuccess(subBean);
        } else {
            // A null result does nothing and the screen stays open.
            if (subBean != null) {
                RequestUtil.userGoldCoinsApi(app.getUserId_2(), "XW00022", subBean.getBidId(), getString(R.string.design_reservation));
                // Falls back to a fixed label when no designer was loaded, then finishes so that
                // going back skips this form.
                startActivity(ReservationSuccessActivity.getStartIntent(this, designer == null ? "智能匹配设计师" : designer.getAccountName()));
                finish();
            }
        }
    }

    @NonNull
    @Override
    public String getPageId() {
        return "DesignServicePayPage";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Each lifecycle override wraps the parent call in begin and end calls to the tracing
        // instrumentation and adds no behaviour of its own.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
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
