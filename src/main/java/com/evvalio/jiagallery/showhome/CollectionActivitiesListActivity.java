/*
 * Shows a paged, vertically scrolling list of collection activities with pull-to-refresh and
 * load-more. Requests go through CollectionActiviestListPresenter with a JSON body built from the
 * shared params map, holding page_index and a page size of 10. Results come back through
 * setCollectionActiviestList or onApiFailed. PAGE_INDEX tracks the page last requested: refresh
 * resets it to 0, load-more advances it, and a failure steps it back.
 */
package com.evvalio.jiagallery.showhome;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;

import com.selsavex.android.data.entity.showhome.CollectionActivityEntity;
import com.selsavex.android.data.entity.showhome.CollectionActivityResult;
import com.selsavex.android.domain.showhome.CollectionActiviestListPresenter;
import com.selsavex.android.helper.BaseQuickAdapter;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.evvalio.jiagallery.BaseActivity;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.showhome.adapter.CollectionActivityListAdapter;
import com.evvalio.jiagallery.utils.Util;
import com.evvalio.jiagallery.widget.refresh.PullToRefreshLayout;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@NBSInstrumented
public class CollectionActivitiesListActivity extends BaseActivity implements CollectionActiviestListPresenter.ICollectionActiviestListView {

    private RecyclerView mRecyclerView;
    private CollectionActivityListAdapter mAdapter;
    private ArrayList<CollectionActivityEntity> mData;
    private CollectionActiviestListPresenter mPresenter;
    private PullToRefreshLayout mPullToRefreshLayout;
    /**
     * Reused for every request. page_size is put once in initData and stays, while page_index is
     * overwritten before each request.
     */
    Map<String, Object> params = new HashMap<String, Object>();
    /**
     * The page last requested; it starts at 0 for the first load.
     */
    public int PAGE_INDEX = 0;
    public NBSTraceUnit _nbs_trace;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        //Oncreate method start for tracking activity
        super.onCreate(savedInstanceState);
        // Hidden again when either setCollectionActiviestList or onApiFailed is called.
        showProgress();
        setContentView(R.layout.activity_collection_activities_list);
        mData = new ArrayList<>();
        mPresenter = new CollectionActiviestListPresenter(this);

        // Order matters: initAdapter needs mRecyclerView from initView, and initListener needs
        // mAdapter from initAdapter.
        initView();
        initData();
        initAdapter();
        initListener();

        //Oncreate method end for tracking activity

        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void initListener() {
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMoreData();
            }
        });
        mPullToRefreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refreshData();
            }
        });
    }

    private void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mPullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_layout);
        findViewById(R.id.ibtn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    private void initAdapter() {
        mAdapter = new CollectionActivityListAdapter(mData);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    private void initData() {
        // The first request asks for page 0 with 10 records.
        params.put("page_index", PAGE_INDEX);
        params.put("page_size", 10);
        mPresenter.getCollectionActiviestList(Util.objectToJson(params));
    }

    private void loadMoreData() {
        // The index is advanced before the request and is rolled back in onApiFailed if the request fails.
        PAGE_INDEX = PAGE_INDEX + 1;
        params.put("page_index", PAGE_INDEX);
        mPresenter.getCollectionActiviestList(Util.objectToJson(params));
    }

    private void refreshData() {
        // Pull-to-refresh starts over from page 0 while page_size stays at 10.
        PAGE_INDEX = 0;
        params.put("page_index", PAGE_INDEX);
        mPresenter.getCollectionActiviestList(Util.objectToJson(params));
    }

    @Override
    public void showFailedToast() {
    }

    @Override
    public void setCollectionActiviestList(CollectionActivityResult data) {
        // Both the refresh and load-more indicators are ended first, whatever the outcome.
        hideProgress();
        mPullToRefreshLayout.refreshComplete();
        mAdapter.loadMoreComplete();
        if (data.isSuccess()) {
            // The page index in the response, not PAGE_INDEX, decides between replacing the list
            // and appending to it.
            if (data.getPageIndex() <= 0) {
                mData.clear();
                if (data.getRecords() != null) {
                    mData.addAll(data.getRecords());
                }
                mAdapter.notifyDataSetChanged();
                int scrollState = mRecyclerView.getScrollState();
                if (scrollState != RecyclerView.SCROLL_STATE_IDLE) {
                    mRecyclerView.isComputingLayout();
                }
            } else {
                // Sizes come from mAdapter.getData(), which must reflect mData for the range to be
                // right. Example: 10 items held and 10 more returned gives oldSize 10 and newSize
                // 20, so 10 rows are reported inserted at position 10.
                int oldSize = mAdapter.getData().size();
                if (data.getRecords() != null) {
                    mData.addAll(data.getRecords());
                }
                int newSize = mAdapter.getData().size();
                mAdapter.notifyItemRangeInserted(oldSize, newSize - oldSize);
            }
            // A page of 10 or more records keeps load-more on. A shorter or missing page marks the
            // end of the list.
            if (data.getRecords() != null && (data.getRecords().size() >= 10)) {
                mAdapter.setEnableLoadMore(true);
            } else {
                mAdapter.loadMoreEnd();
            }
        } else {
            // An unsuccessful result turns load-more off and marks the end.
            mAdapter.setEnableLoadMore(false);
            mAdapter.loadMoreEnd();

        }
    }

    @Override
    public void onApiFailed() {
        // Ends both indicators and undoes the load-more increment. At page 0 the index stays at 0,
        // so a failed refresh or first load leaves it unchanged.
        mPullToRefreshLayout.refreshComplete();
        mAdapter.loadMoreComplete();
        if (PAGE_INDEX > 0) {
            PAGE_INDEX = PAGE_INDEX - 1;
        }
        hideProgress();
    }

    @NonNull
    @Override
    public String getPageId() {
        return "campaign_show_home_list";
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
        //onResume method start for tracking activity
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();

        //onResume method end for tracking activity

        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        //Onstart method start for tracking activity
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        //onStart method end for tracking activity
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        //Onstop method start for tracking activity
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
        //onStop method end for tracking activity
    }
}
