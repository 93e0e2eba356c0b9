/*
 * Shows one label's images as a paged two-column staggered grid in a full activity with a back
 * button and title, and opens an image viewer when a cell is tapped. Intent extras carry the case,
 * category and label ids plus a title; onCreate copies the ids into a request map and sends page
 * 0, ten records per page. The adapter's load-more callback advances page_index and resends the
 * map; onApiSuccess appends records to mBeanList and notifies the adapter, while onApiFailed rolls
 * the page back. The counter, the request map and the row list are shared across those callbacks.
 */
package com.evvalio.jiagallery.designcase;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.selsavex.android.data.api.home.designCase.SpaceLabelInteractor;
import com.selsavex.android.data.entity.designcase.SpaceLabelBean;
import com.selsavex.android.data.entity.designcase.SpaceLabelResult;
import com.selsavex.android.helper.BaseQuickAdapter;
import com.selsavex.android.helper.listener.OnItemClickListener;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.evvalio.jiagallery.BaseActivity;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.designcase.adapter.SpaceLabelAdapter;
import com.evvalio.jiagallery.styletest.StyleTestActivity;
import com.evvalio.jiagallery.utils.Util;
import com.evvalio.jiagallery.widget.recycler.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@NBSInstrumented
public class SpaceLableActivity extends BaseActivity implements SpaceLabelInteractor.OnSpaceLableApiListener {


    public NBSTraceUnit _nbs_trace;
    private SpaceLabelInteractor mInfoInteractor;
    private RecyclerView mRecyclerView;
    private SpaceLabelAdapter mSpaceLabelAdapter;
    private Intent mIntent;
    private String title;
    /**
     * Display width in pixels; initAdapter gives half of it to each column.
     */
    private int mShowWidth;
    /**
     * Zero-based page last requested, copied into currentParams whenever it changes.
     */
    protected int page_index = 0;
    /**
     * Built once in setCurrentParams and serialized to JSON for every request; only page_index
     * changes afterward.
     */
    private HashMap<String,Object> currentParams;
    /**
     * Rows in load order, handed to the adapter and only appended to in this class.
     */
    List<SpaceLabelBean> mBeanList = new ArrayList<>();

    /**
     * Builds an intent with no extras, so the ids and title later read as null, since
     * getStringExtra returns null for absent keys.
     */
    public static Intent getIntent(Context gc)
    {
        Intent intent = new Intent();
        intent.setClass(gc, SpaceLableActivity.class);
        return intent;
    }
    /**
     * The keys written here must match those read in setCurrentParams, initView and the item click
     * handler.
     */
    public static Intent getIntent(Context gc,String title,String design_case_id,String category_id,String label_id)
    {
        Intent intent = new Intent();
        intent.setClass(gc, SpaceLableActivity.class);
        intent.putExtra("design_case_id",design_case_id);
        intent.putExtra("title",title);
        intent.putExtra("category_id",category_id);
        intent.putExtra("label_id",label_id);
        return intent;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        // Kept so setCurrentParams and the click handler read extras from the launching intent.
        mIntent = getIntent();
        // Must precede initAdapter, which sizes each column at half this width: 540.0 on a
        // 1080-pixel display.
        mShowWidth = getWindowManager().getDefaultDisplay().getWidth();
        // The layout is set before initView, whose findViewById lookups need it.
        setContentView(R.layout.activity_space_lable);
        setCurrentParams();
        initView();
        // Runs after initView because it configures mRecyclerView.
        initAdapter();
        mInfoInteractor = new SpaceLabelInteractor();
        // The listener is set before the first request so the reply reaches this activity.
        mInfoInteractor.setApiListener(this);
        mInfoInteractor.getSpaceLableList(Util.objectToJson(currentParams));
        showProgress();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void setCurrentParams() {
        // The map is built once; an absent extra becomes a null value in it.
        if(currentParams == null) {
            currentParams = new HashMap<>();
            currentParams.put("design_case_id", mIntent.getStringExtra("design_case_id"));
            currentParams.put("category_id", mIntent.getStringExtra("category_id"));
            currentParams.put("label_id", mIntent.getStringExtra("label_id"));
            currentParams.put("page_index", page_index);
            // Ten rows per page: with a server total of 23, pages 0, 1 and 2 fill the list to 10,
            // 20 and 23 rows.
            currentParams.put("page_size", 10);
        }
    }

    private void initView()
    {
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        TextView mTitleTv =  (TextView) findViewById(R.id.title);
        findViewById(R.id.ibtn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Closes this screen, returning to the one beneath it.
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // Stored in a field because the item click handler passes it on to the viewer.
        title = getIntent().getStringExtra("title");
        mTitleTv.setText(title);
    }

    /**
     * The counter is incremented before the request, so page 0 is followed by page_index 1. A
     * failed request rolls it back in onApiFailed.
     */
    private void loadMoreListData() {
        page_index++;
        currentParams.put("page_index", page_index);
        mInfoInteractor.getSpaceLableList(Util.objectToJson(currentParams));
    }



    private void initAdapter() {
        mSpaceLabelAdapter = new SpaceLabelAdapter(mBeanList);
        // Half the display width per column, matching the two-column grid.
        mSpaceLabelAdapter.setViewImgShowWidth(mShowWidth / 2.0f);
        mSpaceLabelAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMoreListData();
            }
        });
        StaggeredGridLayoutManager mLayoutManager = new StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mSpaceLabelAdapter);
        // 9 dp of spacing, converted to pixels for this display.
        final SpaceItemDecoration decoration = new SpaceItemDecoration(Util.dip2px(this, 9));
        mRecyclerView.addItemDecoration(decoration);
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The viewer receives the tapped bean's id plus this screen's three ids and title.
                final SpaceLabelBean bean = (SpaceLabelBean)adapter.getItem(position);
                Intent intent =SnapablePicActivity.getStartIntent(SpaceLableActivity.this,bean.getId(),mIntent.getStringExtra("design_case_id"),mIntent.getStringExtra("category_id"),mIntent.getStringExtra("label_id"),title);
                startActivity(intent);
            }
        });
    }


    @Override
    public void onApiSuccess(Object entity) {
        hideProgress();
        // Ends the adapter's loading state before the data changes.
        mSpaceLabelAdapter.loadMoreComplete();
        if (entity instanceof SpaceLabelResult) {
            SpaceLabelResult result = (SpaceLabelResult) entity;
            final int oldCount = mBeanList.size();
            final List<SpaceLabelBean> newData = result.getRecords();
            // Only a null page is skipped; an empty list adds nothing, so deltaCount is 0.
            if(newData!=null) {
                mBeanList.addAll(newData);
            }
            final int deltaCount = mBeanList.size() - oldCount;

            // The first page redraws everything; later pages report the inserted range, so 10 old
            // rows plus 10 new ones insert positions 10 to 19.
            if(page_index == 0) {
                mSpaceLabelAdapter.notifyDataSetChanged();
            }else {
                mSpaceLabelAdapter.notifyItemRangeInserted(oldCount, deltaCount);
            }
            final int nowCount = mBeanList.size();
            // Ends paging once the rows reach the server total: with a total of 23, 20 rows keep
            // paging and 23 stop it.
            if(nowCount >= result.getTotal()) {
                mSpaceLabelAdapter.loadMoreEnd();
            }
        }
    }



    @Override
    public void onApiFailed() {
        // A failure leaves the list as it was and undoes the page_index advance of a load-more.
        hideProgress();
        // The guard keeps page_index at 0 when the first request fails.
        if (page_index > 0) {
            page_index--;
            currentParams.put("page_index", page_index);
        }
        // Marks the adapter's load-more state as failed.
        mSpaceLabelAdapter.loadMoreFail();
    }

    /**
     * Opens the style test screen and records a button event under the name below; the View
     * argument is not read.
     */
    public void  goStyleTest(View view) {
        startActivity(StyleTestActivity.getStartIntent(this));
        track.trackButton("label_list_style_test");
    }

    @NonNull
    @Override
    public String getPageId() {
        // Fixed identifier for this screen.
        return "image_list_label_page";
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key event is logged before the base handling, and the result is whatever super
        // returns.
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }
    @Override
    protected void onRestart() {
        // Begin and end markers bracket the super calls here and in onResume, so each span
        // includes the base class's work.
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
        // Start and stop are reported to the state monitor before the base class runs.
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
