/*
 * Base activity for paged show-home lists: it loads a layout, wires pull-to-refresh and a back
 * button, and builds an adapter over a shared list, then creates the presenter with itself as the
 * view. A refresh resets pageIndex to 0 and a load-more raises it, and both call the subclass's
 * showHomeListRequest; the presenter reads getJson for the page parameters and answers through
 * setResponse or showFailedToast. pageIndex and dataList are the state shared across these calls.
 * setEmptyView is a hook that subclasses can override.
 */
package com.evvalio.jiagallery.showhome;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.selsavex.android.data.entity.showhome.ShowHomeEntity;
import com.selsavex.android.data.entity.showhome.ShowHomeMutilEntity;
import com.selsavex.android.data.entity.showhome.ShowHomeSearchResult;
import com.selsavex.android.domain.showhome.IShowHomePresenter;
import com.selsavex.android.domain.showhome.ShowHomePresenter;
import com.selsavex.android.helper.BaseQuickAdapter;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.evvalio.jiagallery.MainApplication;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.showhome.adapter.ShowHomeAdapter;
import com.evvalio.jiagallery.utils.Util;
import com.evvalio.jiagallery.widget.refresh.PullToRefreshLayout;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@NBSInstrumented
abstract public class BaseShowHomeListActivity extends ShowHomeBaseActivity implements
        IShowHomePresenter.IShowHomeView, View.OnClickListener, PtrHandler {
    /**
     * Zero-based page sent by getJson; load-more raises it, refresh resets it, a failed load-more
     * rolls it back, and each search result overwrites it with the page the result reports.
     */
    protected int pageIndex = 0;
    protected int pageSize = 10;
    /**
     * setResponse clears and appends to this same list in place and then notifies the adapter
     * built over it in initData.
     */
    protected ArrayList<ShowHomeMutilEntity> dataList;
    protected PullToRefreshLayout refreshLayout;
    protected RecyclerView recyclerView;

    @Override
    @NonNull
    public String getPageId() {
        // The page id is the name supplied by the parent class.
        return getName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A subclass may return another layout from getLayoutId, but initView still looks up
        // refresh_layout, recycler_view and ibtn_left in it.
        setContentView(getLayoutId());
        // initView must run before initData, because the load-more listener is bound to
        // recyclerView, which is null until initView sets it.
        initView();
        initData();
        // The presenter is created last, so a subclass must not issue its first request until
        // super.onCreate has returned.
        showHomePresenter = new ShowHomePresenter();
        showHomePresenter.setView(this);
    }

    protected void initView() {
        refreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_layout);
        refreshLayout.setPtrHandler(this);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        findViewById(R.id.ibtn_left).setOnClickListener(this);
    }

    protected void initData() {
        dataList = new ArrayList<>();
        showHomeAdapter = new ShowHomeAdapter(dataList);
        showHomeAdapter.setListenerGenerator(this);
        showHomeAdapter.setEnableLoadMore(true);
        showHomeAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page is advanced before the request so that getJson asks for the next page.
                pageIndex++;
                showHomeListRequest();
            }
        }, recyclerView);
        recyclerView.setAdapter(showHomeAdapter);
    }

    /**
     * Subclasses send the request through the presenter, which takes its page parameters from
     * getJson.
     */
    abstract public void showHomeListRequest();

    public int getLayoutId() {
        return R.layout.activity_recyclerview_public;
    }

    @Override
    public void showFailedToast() {
        // A failed load-more gives its page number back, so the retry asks for the same page.
        // Other failed requests leave it alone.
        if (showHomeAdapter.isLoading() && pageIndex > 0) {
            pageIndex--;
        }
        refreshLayout.refreshComplete();
        showHomeAdapter.loadMoreFail();
    }

    @Override
    public String getJson() {
        // For the second page the map holds page_index 1 and page_size 10.
        Map<String, Object> param = new HashMap<>();
        param.put("page_index", pageIndex);
        param.put("page_size", pageSize);
        return Util.objectToJson(param);
    }

    @Override
    public String getUserId_2() {
        return MainApplication.getInstance().getUserId_2();
    }

    @Override
    public void setResponse(Object o) {
        // Only search results are handled here; any other response goes to the parent. Both the
        // load-more and refresh indicators stop before the rows are processed.
        if (o instanceof ShowHomeSearchResult) {
            showHomeAdapter.loadMoreComplete();
            refreshLayout.refreshComplete();
            ShowHomeSearchResult result = ((ShowHomeSearchResult) o);

            // The page the server reports replaces the local counter, so the next load-more
            // continues from the page actually received.
            pageIndex = result.getPageIndex();
            // Page 0 is a fresh load, so the old rows are discarded before the new ones are
            // appended.
            if (pageIndex == 0) {
                dataList.clear();
            }
            // This is the list size before appending: with 10 rows held and 10 arriving,
            // insertIndex is 10 and 10 items are added.
            int insertIndex = dataList.size();
            if (result.getRecords() != null) {
                for (ShowHomeEntity entity : result.getRecords()) {
                    dataList.add(new ShowHomeMutilEntity(entity));
                }
                int newItemSize = dataList.size();
                if (pageIndex == 0) {
                    showHomeAdapter.notifyDataSetChanged();
                } else {
                    showHomeAdapter.notifyItemRangeInserted(insertIndex + 1, newItemSize - insertIndex);
                }
                // Stops further load-more once the list holds every record. With 23 records this
                // happens after pages of 10, 10 and 3. Null records skip this check, and the
                // notify too unless page 0 was cleared.
                if (newItemSize >= result.getTotalRecords()) {
                    showHomeAdapter.loadMoreEnd();
                }
            } else if (pageIndex == 0) {
                showHomeAdapter.notifyDataSetChanged();
            }
            // The hook runs after every search result, whether or not records were present.
            if (dataList.isEmpty()) {
                setEmptyView(true);
            } else {
                setEmptyView(false);
            }
        } else {
            super.setResponse(o);
        }
    }

    public void setEmptyView(boolean isEmpty) {
        // 子类按需重写
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.ibtn_left:
                finish();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // The library's default check allows a pull only when the content can be pulled down, that
        // is, when it is scrolled to its top.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // A refresh always restarts from page 0, so setResponse clears the list when that page
        // comes back.
        pageIndex = 0;
        showHomeListRequest();
    }
}
