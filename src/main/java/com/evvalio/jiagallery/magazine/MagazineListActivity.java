/*
 * Lists magazines in a paged RecyclerView and opens a tapped one in MagazineDetailPageActivity.
 * The first page is requested in onCreate, and later pages when the scroll listener calls
 * onItemLoadMore. getParamsJson encodes the current pageIndex and page size for the view
 * interface. setResult appends each page to the list the adapter shows and advances pageIndex.
 * hasMoreItems compares the reported total with the rows held.
 */
package com.evvalio.jiagallery.magazine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.selsavex.android.data.entity.magazine.MagazineBean;
import com.selsavex.android.data.entity.magazine.MagazineListResult;
import com.selsavex.android.domain.magazine.IMagazineListPresenter;
import com.selsavex.android.domain.magazine.MagazineListPresenter;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.evvalio.jiagallery.BaseActivity;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.utils.Util;
import com.evvalio.jiagallery.widget.recycler.DividerItemDecoration;
import com.evvalio.jiagallery.widget.recycler.RecyclerItemClickListener;
import com.evvalio.jiagallery.widget.recycler.RecyclerLoadingScrollListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@NBSInstrumented
public class MagazineListActivity extends BaseActivity implements View.OnClickListener,
        IMagazineListPresenter.View, RecyclerLoadingScrollListener.OnLoadItems, RecyclerItemClickListener.OnItemClickListener {

    /**
     * Rows per page, sent as page_size; also used to find where a new page's rows start.
     */
    private static final int DEFAULT_PAGE_SIZE = 10;

    public NBSTraceUnit _nbs_trace;

    private MagazineListAdapter adapter;
    /**
     * Zero-based index of the next page to request; only setResult advances it, when a non-null
     * result arrives.
     */
    private int pageIndex = 0;

    private RecyclerLoadingScrollListener scrollListener;


    private MagazineListPresenter presenter;

    /**
     * Total reported by the latest result; zero until the first result arrives, so hasMoreItems is
     * false until then.
     */
    private int totalCount;

    /**
     * The same list instance the adapter displays, so appending to it and notifying updates the
     * rows.
     */
    private List<MagazineBean> list;

    public static Intent getStartIntent(Context context) {
        return new Intent(context, MagazineListActivity.class);
    }

    @NonNull
    @Override
    public String getPageId() {
        return this.getClass().getSimpleName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.public_recycler_view_layout);
        initViews();
        presenter = new MagazineListPresenter();
        presenter.setView(this);
        presenter.getMagazineList();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void initViews() {
        // Created before the adapter receives it in setList.
        list = new ArrayList<>();
        findViewById(R.id.ibtn_left).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.zuimei_magazine);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        scrollListener = new RecyclerLoadingScrollListener(this);
        recyclerView.addOnScrollListener(scrollListener);
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, this));
        DividerItemDecoration decoration = new DividerItemDecoration(this);
        decoration.setDividerDrawable(R.drawable.magazine_list_divider);
        recyclerView.addItemDecoration(decoration);
        adapter = new MagazineListAdapter(this);
        adapter.setList(list);
        recyclerView.setAdapter(adapter);
     }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.ibtn_left:
                finish();
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public String getParamsJson() {
        Map<String, Object> params = new HashMap<>();
        params.put("page_index", pageIndex);
        params.put("page_size", DEFAULT_PAGE_SIZE);
        return Util.objectToJson(params);
    }

    @Override
    public void setResult(MagazineListResult result) {
        if (pageIndex != 0) {
            adapter.stopProgress();
            scrollListener.setDoneLoading();
        }
        if (result != null) {
            totalCount = result.getTotal();
            if (result.getRecords() != null && !result.getRecords().isEmpty()) {
                list.addAll(result.getRecords());
                if (pageIndex == 0) {
                    adapter.notifyDataSetChanged();
                } else {
                    // New rows are placed from pageIndex * DEFAULT_PAGE_SIZE: the second page
                    // (pageIndex 1) inserts from position 10. This equals the previous list size
                    // only when each earlier page brought exactly ten rows.
                    adapter.notifyItemRangeInserted(pageIndex * DEFAULT_PAGE_SIZE, result.getRecords().size());
                }
            }
            //当前页索引加1
            pageIndex++;
        }
    }

    @Override
    public void onItemLoadMore() {
        adapter.startProgress();
        presenter.getMagazineList();
    }

    @Override
    public boolean hasMoreItems() {
        return totalCount > list.size();
    }

    @Override
    public void onItemClick(View view, int position) {
        if (!list.isEmpty()) {
            startActivity(MagazineDetailPageActivity.getStartIntent(this, list.get(position).getId()));
        }
    }

    @Override
    public void showFailedToast() {

    }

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
