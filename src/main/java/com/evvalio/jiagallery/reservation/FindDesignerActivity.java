/*
 * Shows a paged list of designers for one city and lets the user pick one for a design
 * reservation, or fall back to a reservation with no designer chosen. onCreate reads the city and
 * an optional designer id from the intent, builds the views, then asks the presenter for the first
 * page using the body from getJson. The adapter's load-more callback repeats that request, and the
 * presenter returns each page through setDesignerList. pageIndex is shared by both sides: getJson
 * sends its current value, and setDesignerList advances it only after a non-empty page. Both the
 * row's reserve callback and the bottom button start the reservation screen with the same city and
 * then finish this activity.
 */
package com.evvalio.jiagallery.reservation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selsavex.android.data.entity.reservation.DesignerListEntity;
import com.selsavex.android.data.entity.reservation.DesignerListResult;
import com.selsavex.android.domain.reservate.FindDesignerPresenter;
import com.selsavex.android.domain.reservate.IFindDesignerPresenter;
import com.selsavex.android.helper.BaseQuickAdapter;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.evvalio.jiagallery.BaseActivity;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.designer.DesignerListAdapter;
import com.evvalio.jiagallery.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@NBSInstrumented
public class FindDesignerActivity extends BaseActivity
        implements IFindDesignerPresenter.IFindDesignerView, View.OnClickListener {

    /**
     * Key under which the city travels in the start intent; it is also forwarded to the
     * reservation screen.
     */
    public static final String EXTRA_CITY = "extra_city";
    /**
     * Sent as page_size and also used to work out where a later page's rows are inserted.
     */
    private static final int DEFAULT_PAGE_SIZE = 10;

    public NBSTraceUnit _nbs_trace;

    /**
     * Zero-based index of the next page to request; zero also means no page has been shown yet,
     * which decides clearing and the empty state.
     */
    private int pageIndex = 0;
    /**
     * Total reported with the latest non-empty page.
     */
    private int totalCount;

    private IFindDesignerPresenter presenter;
    private RecyclerView recyclerView;
    private DesignerListAdapter adapter;
    private List<DesignerListEntity> designerList;
    private String city;

    private LinearLayout noDesignerLayout;
    private Button bottomButton;
    /**
     * Optional designer filter, kept as an empty string when absent so getJson can leave it out.
     */
    private String designerId;

    /**
     * city and designerId may be null; designerId goes under the literal key "designer_id", which
     * onCreate reads back.
     */
    public static Intent getStartIntent(Context startingContext, String city, String designerId) {
        Intent intent = new Intent(startingContext, FindDesignerActivity.class);
        intent.putExtra(EXTRA_CITY, city);
        intent.putExtra("designer_id", designerId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_find_designer);

        city = getIntent().getStringExtra(EXTRA_CITY);
        designerId = "";
        // Reads the extra only when it is non-empty, so a missing extra keeps the empty default.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("designer_id"))) {
            designerId = getIntent().getStringExtra("designer_id");
        }

        // Views and adapter must exist before the presenter can call back into setDesignerList.
        initViews();

        presenter = new FindDesignerPresenter();
        presenter.setView(this);

        // pageIndex is still 0 here, so this result replaces the list.
        showProgress();
        presenter.getDesigners(getJson());
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void initViews() {
        findViewById(R.id.ibtn_left).setOnClickListener(this);
        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText(getString(R.string.find_designer));

        designerList = new ArrayList<DesignerListEntity>();
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);

        adapter = new DesignerListAdapter(R.layout.item_care_follow_designer, designerList);
        // The adapter calls this at the end of the list; getJson then uses the pageIndex already
        // advanced by the previous result.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                presenter.getDesigners(getJson());
            }
        }, recyclerView);
        adapter.setReservaListener(new DesignerListAdapter.OnReservateListener() {
            @Override
            public void onReservate(DesignerListEntity entity) {
                if (entity != null) {
                    // The user id is joined with "" to pass it as a string; RESULT_OK is set for
                    // the caller before this activity closes.
                    Intent intent =  NewDesignReservationActivity1.getStartIntent(FindDesignerActivity.this, entity.getUserId()+"", entity.isOpenAlipay(),true);
                    intent.putExtra(EXTRA_CITY, city);
                    startActivity(intent);
                    setResult(Activity.RESULT_OK);
                    finish();
                }
            }
        });
        recyclerView.setAdapter(adapter);
        noDesignerLayout = (LinearLayout) findViewById(R.id.no_designer_layout);
        bottomButton = (Button) findViewById(R.id.submit_btn);
        bottomButton.setOnClickListener(this);
    }

    @Override
    public void setDesignerList(DesignerListResult result) {
        // Ends the adapter's loading state on every result, empty or not.
        adapter.loadMoreComplete();
        if (result.getDesignerList() != null &&
                result.getDesignerList().size() > 0) {
            totalCount = result.getTotalCount();
            // A first page replaces any rows and swaps the empty-state layout out for the list.
            if (pageIndex == 0) {
                designerList.clear();
                recyclerView.setVisibility(View.VISIBLE);
                noDesignerLayout.setVisibility(View.GONE);
            }
            designerList.addAll(result.getDesignerList());

            if (pageIndex == 0) {
                adapter.notifyDataSetChanged();
            } else {
                // A later page is appended at pageIndex * DEFAULT_PAGE_SIZE; for example the
                // second page (pageIndex 1) with 10 rows notifies positions 10 to 19.
                adapter.notifyItemRangeInserted(pageIndex * DEFAULT_PAGE_SIZE, result.getDesignerList().size());
            }
            pageIndex++;
        } else {
            // A null or empty first page shows the empty-state layout and enables the bottom
            // button; an empty later page only ends load-more.
            if (pageIndex == 0) {
                recyclerView.setVisibility(View.GONE);
                noDesignerLayout.setVisibility(View.VISIBLE);
                bottomButton.setEnabled(true);
            }
            // Tells the adapter there is nothing more to load, so it stops asking.
            adapter.loadMoreEnd();
        }
    }

    @Override
    public void showFailedToast() {
    }

    @Override
    public String getJson() {
        Map<String, Object> map = new HashMap<>();
        if (!TextUtils.isEmpty(app.getUserId_2())) {
            map.put("user_id", app.getUserId_2());
        }
        if (!TextUtils.isEmpty(designerId)) {
            map.put("designer_id", designerId);
        }
        map.put("city", city);
        map.put("page_index", pageIndex);
        map.put("page_size", DEFAULT_PAGE_SIZE);
        return Util.objectToJson(map);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        int id = v.getId();
        if (id == R.id.ibtn_left) {
            finish();

        } else if (id == R.id.submit_btn) {
            // Records the tap, then opens the reservation screen with no designer id.
            track.trackButton("Designate_Designer_System_click");
            Intent intent = NewDesignReservationActivity1.getStartIntent(this, null, false, true);
            intent.putExtra(EXTRA_CITY, city);
            startActivity(intent);
            finish();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    @NonNull
    public String getPageId() {
        // Fixed page identifier.
        return "DesignateDesignerListPage";
    }

    /**
     * The key and lifecycle overrides from here on only report to the tracing instrumentation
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
