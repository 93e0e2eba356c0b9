/*
 * Tabbed screen listing a designer's orders, with one fragment per order state. An order row calls
 * goToOrderDetail, which starts the detail screen for a result; an OK result with the detail
 * request code makes freshAll reload the tabs. A tap on text_view_12 opens the freeze screen. Most
 * lifecycle and key methods wrap the base call in NetworkBench instrumentation calls.
 */
package com.evvalio.jiagallery.mine.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.evvalio.jiagallery.MainApplication;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.designer.ponits.FreezeActivity;
import com.evvalio.jiagallery.mine.collection.BaseTabsActivity;
import com.evvalio.jiagallery.mine.collection.CollectionBaseFragment;

import java.util.List;

/**
 * 预约列表
 */
@NBSInstrumented
public class DesignerOrderActivity extends BaseTabsActivity implements View.OnClickListener {
    /**
     * Marks results from the detail screen; onActivityResult refreshes the tabs only for this
     * code.
     */
    public static final int ORDER_DETAIL_REQUEST_CODE = 1002;
    public static final int FREEZE_STATE_REQUEST_CODE = 1003;

    public static Intent getStartIntent(Context context) {
        return new Intent(context, DesignerOrderActivity.class);
    }

    @Override
    protected void addFragments(List<CollectionBaseFragment> fragments) {
        // The order of adding sets the order of the tabs.
        fragments.add(new NewOrderFragment());
        fragments.add(new ReceiveOrderFragment());
        fragments.add(new SuccessOrderFragment());
        fragments.add(new RefuseOrderFragment());
        fragments.add(new OverdueOrderFragment());
    }

    @Override
    protected String getHeadTitle() {
        return getString(R.string.orders_manger);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate, so the base class's setup falls inside the traced
        // span, which activityCreateEndIns closes.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        // tabLayout is used only after super.onCreate, where the base class builds it.
        tabLayout.setBackgroundColor(this.getResources().getColor(R.color.color_depart_line));
        ViewStub viewStub = (ViewStub) findViewById(R.id.view_stub_2);
        // Setting the stub GONE keeps its layout from being inflated on this screen.
        viewStub.setVisibility(View.GONE);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * orderId comes from the row's detail id; the detail screen is started for a result so that
     * its outcome reaches onActivityResult.
     */
    public void goToOrderDetail(int orderId, int designateDersinerStatus) {
        startActivityForResult(DesignerOrderDetailActivity.getStartIntent(this, orderId, designateDersinerStatus), ORDER_DETAIL_REQUEST_CODE);
    }

    private TextView freezeState;
    private TextView freezeDescription;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled detail screen or any other request code leaves the lists as they are.
        if (resultCode == RESULT_OK && requestCode == ORDER_DETAIL_REQUEST_CODE) {
            freshAll();
        }
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Only text_view_12 is handled; clicks on other views pass through the instrumentation
        // calls.
        switch (v.getId()) {
            case R.id.text_view_12:
                gotoFreezeActivity();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private void changeFreezeText() {
        MainApplication.getInstance().isDesignerFreeze();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        changeFreezeText();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    private void gotoFreezeActivity() {
        startActivity(FreezeActivity.getStartIntent(this));
    }

    @Override
    public String getName() {
        return getString(R.string.designer_orders_list);
    }

    @NonNull
    @Override
    public String getPageId() {
        // Fixed identifier for this page, returned on every call.
        return "page_bid_list";
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key is recorded, then handling is left to the base class.
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    public NBSTraceUnit _nbs_trace;

    @Override
    protected void onRestart() {
        // Begin and end calls bracket super.onRestart so the instrumentation covers the restart.
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        // The start is reported before super.onStart, and activityStartEndIns marks its end.
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        // The stop is reported before the base class stops the activity.
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
