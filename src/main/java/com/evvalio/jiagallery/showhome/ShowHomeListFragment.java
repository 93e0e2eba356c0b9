/*
 * Shows a paged list of show-home entries, optionally filtered by one label, in a RecyclerView,
 * and caches its first page per label. onCreate reads the label and fires the first request at
 * once; onViewCreated then builds the adapter and fills it from the cache if a copy exists.
 * Network answers come back through setResponse and cached ones through initData. Both feed
 * setSearchResult, which adopts the answer's page index, clears on page zero and appends records.
 * Scrolling to the end raises pageIndex and asks again, and onRefresh resets it to zero. The
 * inherited presenter reads paging and filter parameters back through getJson.
 */
package com.evvalio.jiagallery.showhome;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.selsavex.android.data.database.HomeDBUtil;
import com.selsavex.android.data.database.PO.HomeType;
import com.selsavex.android.data.entity.home.Label;
import com.selsavex.android.data.entity.showhome.CoverEntity;
import com.selsavex.android.data.entity.showhome.GoodHomeTeaEntity;
import com.selsavex.android.data.entity.showhome.ShowHomeEntity;
import com.selsavex.android.data.entity.showhome.ShowHomeMutilEntity;
import com.selsavex.android.data.entity.showhome.ShowHomeSearchResult;
import com.selsavex.android.domain.showhome.ShowHomePresenter;
import com.selsavex.android.helper.BaseQuickAdapter;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.evvalio.jiagallery.MainApplication;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.showhome.adapter.ShowHomeAdapter;
import com.evvalio.jiagallery.utils.Util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@NBSInstrumented
public class ShowHomeListFragment extends ShowHomeBaseFragment implements View.OnClickListener {
    public NBSTraceUnit _nbs_trace;
    private Label label;
    /**
     * Default title. newInstance replaces it with the label's name, and it also serves as the
     * label-list part of the cache key.
     */
    private String title = "全部";

    protected RecyclerView recyclerView;
    protected ArrayList<ShowHomeMutilEntity> dataList;

    /**
     * The label goes into the arguments so onCreate can read it back after the fragment is
     * recreated. A null label is stored too and gives an unfiltered list.
     */
    public static final ShowHomeListFragment newInstance(Label label) {
        ShowHomeListFragment it = new ShowHomeListFragment();
        if (label != null) {
            it.setTitle(label.getName());
        }
        Bundle bundle = new Bundle(1);
        bundle.putParcelable("label", label);
        it.setArguments(bundle);
        return it;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),
                "com.evvalio.jiagallery.showhome.ShowHomeListFragment");
        View view = inflater.inflate(R.layout.layout_recycler_only, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), container,
                "com.evvalio.jiagallery.showhome.ShowHomeListFragment");
        return view;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Must run before the request below, because getJson reads this field to build the
            // label filter.
            label = getArguments().getParcelable("label");
        }
        showHomePresenter = new ShowHomePresenter();
        showHomePresenter.setView(this);
        // Runs before any view exists, so the answer may arrive while the adapter is still null.
        // setSearchResult then keeps only the page index and drops the records.
        showHomePresenter.showHomeListRequest();
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        // The fixed-size hint assumes item changes never resize the RecyclerView itself.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        initData();

    }

    /**
     * The adapter wraps dataList, and setSearchResult later edits that same list through
     * getData(). Swapping the list elsewhere would desynchronise the two.
     */
    protected void initData() {
        dataList = new ArrayList<>();
        showHomeAdapter = new ShowHomeAdapter(dataList);
        showHomeAdapter.setListenerGenerator(this);
        showHomeAdapter.setEnableLoadMore(true);
        showHomeAdapter.bindToRecyclerView(recyclerView);
        showHomeAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page index is raised before the request, because getJson reads it when the
                // presenter builds the body.
                pageIndex++;
                showHomePresenter.showHomeListRequest();
            }
        }, recyclerView);
        if (label != null) {
            // The read runs on the calling thread, here the UI thread. The key is the list type
            // plus the label id, the app version name, the current page index and the title.
            ShowHomeSearchResult showHomeListResponse = getCacheData(HomeType.getHomeShowhomeListType() + label.getId(), pageIndex, title, ShowHomeSearchResult.class);
            if (showHomeListResponse != null) {
                // Passing true stops setSearchResult from writing this cached copy straight back
                // to the cache.
                setSearchResult(showHomeListResponse, true);
            }
        }
    }


    @Override
    public void showProgress() {
        Fragment fragment = getParentFragment();
        // instanceof already rejects null, so nothing happens without a ShowHomeFragment parent.
        if (fragment != null && fragment instanceof ShowHomeFragment) {
            ((ShowHomeFragment) fragment).showProgress();
        }
    }

    @Override
    public void hideProgress() {
        Fragment fragment = getParentFragment();
        if (fragment != null && fragment instanceof ShowHomeFragment) {
            ((ShowHomeFragment) fragment).hideProgress();
        }
    }


    @Override
    public void showFailedToast() {
        // Only marks the adapter's load-more footer as failed; no toast is shown here.
        if (showHomeAdapter != null) {
            showHomeAdapter.loadMoreFail();
        }
    }

    @Override
    public String getJson() {
        // Example: page 2 with label id 7 and category 3 gives page_index 2, page_size, label_list
        // holding one {label_id 7, category_id 3}, and user_id.
        HashMap<String, Object> map = new HashMap<>();
        map.put("page_index", pageIndex);
        map.put("page_size", pageSize);
        if (label != null) {
            ArrayList<LabelParam> list = new ArrayList<>();
            list.add(new LabelParam(label.getId(), label.getCategoryId()));
            map.put("label_list", list);
        }
        map.put("user_id", MainApplication.getInstance().getUserId_2());
        return Util.objectToJson(map);
    }

    @Override
    public String getUserId_2() {
        return MainApplication.getInstance().getUserId_2();
    }

    public String getImageUrl(GoodHomeTeaEntity entity, int i) {
        List<CoverEntity> coverList = entity.getCoverList();
        // Throws if the cover list is null or i is outside 0..size-1.
        return coverList.get(i).getCover();
    }

    @Override
    public void onClick(View v) {
        // Only the tracing enter and exit run; a click starts no action.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        NBSActionInstrumentation.onClickEventExit();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;

    }

    @Override
    public View getScrollableView() {
        return recyclerView;
    }

    public void onRefresh() {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
        // Reset after scrolling, so the page-zero answer clears the list and is cached again.
        pageIndex = 0;
        showHomePresenter.showHomeListRequest();
    }

    protected void cacheListData(final int type, final int pageIndex, final String labelListString, final String dataJason) {

        // The database write runs on a new unmanaged thread per call. A stale entry for the same
        // key may still be read until it ends.
        new Thread(new Runnable() {
            @Override
            public void run() {
                HomeDBUtil.filterCache(type, Util.getVersionName(context), pageIndex, dataJason, labelListString);
            }
        }).start();

    }

    protected <T> T getCacheData(int type, int pageIndex, String labelListString, Class<T> clazz) {
        String jsonData = HomeDBUtil.getFilterJason(type, Util.getVersionName(context), pageIndex, labelListString);
        // A null or empty stored string gives null, which callers treat as no cache.
        if (!TextUtils.isEmpty(jsonData)) {
            return JSON.parseObject(jsonData, clazz);
        }
        return null;
    }


    @Override
    public void setResponse(Object response) {
        if (response instanceof ShowHomeSearchResult) {
            setSearchResult((ShowHomeSearchResult) response, false);

        } else {
            super.setResponse(response);
        }
    }

    private void setSearchResult(ShowHomeSearchResult response, boolean isCacheData) {
        // Adopted before the null-adapter check, so even an early answer moves the page counter.
        pageIndex = response.getPageIndex();
        final ShowHomeSearchResult showHomeListResponse = response;
        if (showHomeAdapter == null) {
            return;
        }
        showHomeAdapter.loadMoreComplete();
        // This cast relies on the adapter's list being the ArrayList handed to it in initData.
        ArrayList<ShowHomeMutilEntity> data = (ArrayList<ShowHomeMutilEntity>) showHomeAdapter.getData();
        if (pageIndex == 0) {
            data.clear();
            if (!isCacheData && label != null) {
                // Only live first pages with a label are cached, under the same key getCacheData
                // reads.
                cacheListData(HomeType.getHomeShowhomeListType() + label.getId(), pageIndex, title, Util.objectToJson(showHomeListResponse));
            }
        }
        int start = data.size();
        if (showHomeListResponse.getRecords() != null) {
            for (ShowHomeEntity entity : showHomeListResponse.getRecords()) {

                data.add(new ShowHomeMutilEntity(entity));
            }
            int packEnd = data.size();
            // Subclasses may insert extra entries after the first page's records. packEnd is the
            // size before that insertion.
            if (pageIndex == 0) {
                insertMutilEntity(packEnd);

            }
            int end = data.size();
            if (pageIndex == 0) {
                showHomeAdapter.notifyDataSetChanged();
            } else {
                // The inserted range is reported from start + 1, covering end - start items.
                showHomeAdapter.notifyItemRangeInserted(start + 1, end - start);
            }
            // Example: page 0 brings 10 records with 25 total, 10 < 25, so loading more stays on.
            // The page that brings the list to 25 switches it off. Entries added by
            // insertMutilEntity count toward end as well.
            if (end >= showHomeListResponse.getTotalRecords()) {
                showHomeAdapter.loadMoreEnd();
            }
        } else if (pageIndex == 0) {
            showHomeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Empty hook called only for page zero, after that page's records are appended.
     */
    public void insertMutilEntity(int packEnd) {
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),
                "com.evvalio.jiagallery.showhome.ShowHomeListFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),
                "com.evvalio.jiagallery.showhome.ShowHomeListFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(getClass().getName(), "com.evvalio.jiagallery.showhome.ShowHomeListFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(),
                "com.evvalio.jiagallery.showhome.ShowHomeListFragment");
    }

    /**
     * JSON body element built by getJson. The getters supply the label_id and category_id keys.
     */
    static class LabelParam implements Serializable {
        LabelParam(int label_id, int category_id) {
            this.label_id = label_id;
            this.category_id = category_id;
        }

        int label_id;
        int category_id;

        public int getLabel_id() {
            return label_id;
        }

        public void setLabel_id(int label_id) {
            this.label_id = label_id;
        }

        public int getCategory_id() {
            return category_id;
        }

        public void setCategory_id(int category_id) {
            this.category_id = category_id;
        }
    }

}
