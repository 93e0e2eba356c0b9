/*
 * Shows a paged list of tea entries with pull-to-refresh and load-more, and opens a detail screen
 * when a row is tapped. The shared pageIndex field drives the flow: load-more increments it,
 * refresh resets it to 0, getJson puts it in the request body, and setResponse overwrites it with
 * the page index the server returns. setResponse then either replaces the list (page 0) or appends
 * to it, and it signals the end of loading once the row count reaches the reported total.
 * onDestroy detaches this activity from the presenter and the refresh layout.
 */
package com.evvalio.jiagallery.showhome;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.selsavex.android.data.entity.showhome.GoodHomeTeaEntity;
import com.selsavex.android.data.entity.showhome.GoodHomeTeaListResult;
import com.selsavex.android.domain.showhome.IShowHomePresenter;
import com.selsavex.android.domain.showhome.ShowHomePresenter;
import com.selsavex.android.helper.BaseQuickAdapter;
import com.selsavex.android.helper.listener.SimpleClickListener;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.evvalio.jiagallery.BaseActivity;
import com.evvalio.jiagallery.MainApplication;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.showhome.adapter.GoodHomeTeaAdapter;
import com.evvalio.jiagallery.utils.Util;
import com.evvalio.jiagallery.widget.WrapContentLinearLayoutManager;
import com.evvalio.jiagallery.widget.refresh.PullToRefreshLayout;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 好家茶点列表
 */
@NBSInstrumented
public class GoodHomeTeaActivity extends BaseActivity implements IShowHomePresenter.IShowHomeView, View.OnClickListener, PtrHandler {

    public NBSTraceUnit _nbs_trace;
    private PullToRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * Backing list handed to the adapter; setResponse changes it in place and then makes the
     * matching notify call.
     */
    private ArrayList<GoodHomeTeaEntity> ghtList;
    private GoodHomeTeaAdapter adapter;
    /**
     * Zero-based page counter shared by load-more, refresh, getJson and setResponse.
     */
    private int pageIndex = 0;
    private int pageSize = 10;
    private ShowHomePresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recyclerview_public);
        // initView must run before initData, because initData passes recyclerView to the load-more
        // listener and sets the adapter on it.
        initView();
        initData();
        // The presenter is created after initData; this works because the load-more callback reads
        // presenter only when it fires, not when it is registered.
        presenter = new ShowHomePresenter();
        presenter.setView(this);
        // pageIndex is still 0 here, so this first request is for the first page.
        presenter.goodHomeTeaListRequest();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("好家茶点");
        refreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_layout);
        refreshLayout.setPtrHandler(this);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this));
        findViewById(R.id.ibtn_left).setOnClickListener(this);
    }

    private void initData() {
        ghtList = new ArrayList<>();
        adapter = new GoodHomeTeaAdapter(ghtList);
        adapter.setEnableLoadMore(true);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The counter is increased before the request so that getJson asks for the next
                // page, e.g. page_index 1 after page 0 was shown.
                pageIndex++;
                presenter.goodHomeTeaListRequest();
            }
        }, recyclerView);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new SimpleClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Null entries in the adapter data are ignored, so tapping them opens nothing.
                if (adapter.getData().get(position) != null) {
                    GoodHomeTeaEntity entity = (GoodHomeTeaEntity) adapter.getData().get(position);
                    // Position -1 makes the detail screen skip its scroll, because it scrolls only
                    // for a position above 0.
                    Intent intent = GoodHomeTeaDetailActivity.getStartIntent(GoodHomeTeaActivity.this, entity.getId(), -1);
                    startActivity(intent);
                }
            }

            @Override
            public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {

            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

            }

            @Override
            public void onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {

            }

        });
    }

    @Override
    public String getJson() {
        // Builds the paging body with page_index and page_size, e.g. 1 and 10 for the second load.
        HashMap<String, Object> params = new HashMap<>();
        params.put("page_index", pageIndex);
        params.put("page_size", pageSize);
        return Util.objectToJson(params);
    }

    @Override
    public void setResponse(Object response) {
        // Both loading indicators are finished before the data is touched, so a response always
        // ends a pending load-more or refresh.
        hideProgress();
        if (adapter.isLoading()) {
            adapter.loadMoreComplete();
        }
        if (refreshLayout.isRefreshing()) {
            refreshLayout.refreshComplete();
        }
        GoodHomeTeaListResult result = (GoodHomeTeaListResult) response;
        // The server's page index replaces the local counter, so what follows depends on the page
        // actually returned.
        pageIndex = result.getPageIndex();
        // Page 0 means a first load or a refresh, so old rows are cleared and the adapter is told
        // at once.
        if (pageIndex == 0) {
            ghtList.clear();
            adapter.notifyDataSetChanged();
        }
        // oldSize is read after any clear, so the insert range is correct; e.g. 10 rows plus 10
        // new ones gives notifyItemRangeInserted(10, 10).
        int oldSize = ghtList.size();
        // Null records add no rows, and then no notify is made.
        if (result.getRecords() != null)
            ghtList.addAll(result.getRecords());
        int newSize = ghtList.size();
        if (newSize > oldSize) {
            if (pageIndex == 0) {
                adapter.notifyDataSetChanged();
            } else {
                adapter.notifyItemRangeInserted(oldSize, newSize - oldSize);
            }
        }
        // Loading stops once every row is present; e.g. with 25 total rows, the third page brings
        // the size to 25 and loadMoreEnd is called. With 0 total rows it is called at once.
        if (newSize >= result.getTotalRecords()) {
            adapter.loadMoreEnd();
        }
    }

    @Override
    public String getUserId_2() {
        // The user id comes from the application singleton.
        return MainApplication.getInstance().getUserId_2();
    }

    @Override
    public void showFailedToast() {

    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Only the left title button is handled, and it closes the screen.
        switch (v.getId()) {
            case R.id.ibtn_left:
                finish();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // The pull test checks recyclerView instead of the passed content view, so refresh starts
        // only when the list is scrolled to the top.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // Resetting to 0 makes the response take the clearing branch in setResponse.
        pageIndex = 0;
        presenter.goodHomeTeaListRequest();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the presenter's and the refresh layout's references to this activity when it is
        // destroyed.
        presenter.setView(null);
        refreshLayout.setPtrHandler(null);
        refreshLayout = null;
    }

    @NonNull
    @Override
    public String getPageId() {
        return "good_home_tea_list";
    }

    /**
     * Each lifecycle and key override forwards to the superclass and wraps the call in the tracing
     * hooks.
     */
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
