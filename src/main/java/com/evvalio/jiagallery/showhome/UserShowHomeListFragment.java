/*
 * Shows one owner's show-home posts as a paged list under a header with the owner's totals, and
 * lets a floating button flip the sort order. onCreate reads the owner id from the arguments that
 * newInstance sets, then creates the presenter with this fragment as its view. Results come back
 * through setResponse, which sends page results to setSearchResult and owner totals to
 * dealHeaderData. pageIndex, shared with the base class, is reset to 0 on refresh and on sort
 * changes, moved up by load-more and overwritten by each result, and getJson reads it with the
 * sort flag. dealHeaderData and setSearchResult touch views that only exist once onViewCreated has
 * run.
 */
package com.evvalio.jiagallery.showhome;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selsavex.android.data.entity.showhome.CoverEntity;
import com.selsavex.android.data.entity.showhome.GoodHomeTeaEntity;
import com.selsavex.android.data.entity.showhome.ShowHomeEntity;
import com.selsavex.android.data.entity.showhome.ShowHomeMutilEntity;
import com.selsavex.android.data.entity.showhome.ShowHomeOwnerResult;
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

import java.util.ArrayList;
import java.util.HashMap;

@SuppressWarnings("unchecked")
@NBSInstrumented
public class UserShowHomeListFragment extends ShowHomeBaseFragment implements View.OnClickListener {
    public NBSTraceUnit _nbs_trace;
    private RecyclerView recyclerView;
    protected ArrayList<ShowHomeMutilEntity> dataList;
    /**
     * header is inflated from getHeaderViewResId; emptyView and headLay are found inside it, and
     * setSearchResult toggles them depending on whether any rows are loaded.
     */
    protected View header, emptyView, headLay;
    private String userId;
    private FloatingActionButton floatBtn;
    /**
     * false asks for newest first: getJson sends "desc" until the float button flips this flag and
     * "asc" is sent.
     */
    private boolean isReverse = false;

    /**
     * Scrolls to the top and reloads the owner totals and page 0 of the list; pageIndex is reset
     * before both requests, and getJson reads it.
     */
    public void onRefresh() {
        if (null != recyclerView) {
            recyclerView.scrollToPosition(0);
        }
        pageIndex = 0;
        showHomePresenter.showHomeIndexRequestWithOwner(getJson1());
        showHomePresenter.showSomeOneHomeListRequest();
    }

    /**
     * The owner id travels in the arguments bundle and is read back in onCreate; a fragment built
     * without this factory keeps userId null, so owner_id is sent as null.
     */
    public static UserShowHomeListFragment newInstance(String userId) {
        UserShowHomeListFragment fragment = new UserShowHomeListFragment();
        Bundle b = new Bundle(1);
        b.putString("userId", userId);
        fragment.setArguments(b);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "com.evvalio.jiagallery.showhome.UserShowHomeListFragment");
        View view = inflater.inflate(R.layout.activity_recyclerview_with_floatbtn, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), container, "com.evvalio.jiagallery.showhome.UserShowHomeListFragment");
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            userId = getArguments().getString("userId");
        }
        // Both requests start here, before any view exists; setView comes first so the presenter
        // has this fragment as its view when they are sent.
        showHomePresenter = new ShowHomePresenter();
        showHomePresenter.setView(this);
        showHomePresenter.showSomeOneHomeListRequest();
        showHomePresenter.showHomeIndexRequestWithOwner(getJson1());
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setBackgroundColor(getResources().getColor(R.color.color_main_background));
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // getHeaderViewResId returns a layout id here, so the header is always built;
        // initHeaderView then needs empty_layout, emptyText and head_layout inside that layout.
        if (getHeaderViewResId() > 0) {
            header = getLayoutInflater(null).inflate(getHeaderViewResId(), null, false);
            initHeaderView();
        }
        // initData gives recyclerView to the load-more listener and sets the adapter on it, so it
        // has to run after recyclerView is found above.
        initData();

        floatBtn = (FloatingActionButton) view.findViewById(R.id.float_btn);
        floatBtn.setImageDrawable(getResources().getDrawable(R.drawable.icon_sort));
        floatBtn.setVisibility(View.VISIBLE);
        // A sort change reloads from page 0: with isReverse true getJson sends "asc", otherwise
        // "desc".
        floatBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                isReverse = !isReverse;
                recyclerView.scrollToPosition(0);
                pageIndex = 0;
                showHomePresenter.showSomeOneHomeListRequest();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    public void initHeaderView() {
        emptyView = header.findViewById(R.id.empty_layout);
        headLay = header.findViewById(R.id.head_layout);
        TextView text = (TextView) emptyView.findViewById(R.id.emptyText);
        text.setText(R.string.no_show_home);
    }


    protected void initData() {
        dataList = new ArrayList<>();
        showHomeAdapter = new ShowHomeAdapter(dataList);
        showHomeAdapter.setIsShowUser(false);
        showHomeAdapter.setListenerGenerator(this);

        // Each load-more asks for the next page; showFailedToast steps pageIndex back on failure,
        // and setSearchResult overwrites it with the page the server reports.
        showHomeAdapter.setEnableLoadMore(true);
        showHomeAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                pageIndex += 1;
                showHomePresenter.showSomeOneHomeListRequest();
            }
        }, recyclerView);
        // A header that already has a parent is not added again.
        if (null != header && header.getParent() == null) {
            showHomeAdapter.addHeaderView(header);
        }
        recyclerView.setAdapter(showHomeAdapter);
    }

    @Override
    public void showProgress() {
        // Progress is handed to the parent fragment only when that parent is also a
        // UserShowHomeListFragment; otherwise nothing is shown.
        Fragment fragment = getParentFragment();
        if (null != fragment && fragment instanceof UserShowHomeListFragment) {
            ((UserShowHomeListFragment) fragment).showProgress();
        }
    }

    @Override
    public void hideProgress() {
        // Same parent check as showProgress.
        Fragment fragment = getParentFragment();
        if (null != fragment && fragment instanceof UserShowHomeListFragment) {
            ((UserShowHomeListFragment) fragment).hideProgress();
        }
    }

    @Override
    public void showFailedToast() {
        // A failed load-more gives its page number back, so the retry asks for the same page.
        if (showHomeAdapter.isLoading() && pageIndex > 0) {
            pageIndex--;
        }
        showHomeAdapter.loadMoreFail();
    }

    @Override
    public String getJson() {
        // Example for the second page with isReverse false: page_index 1, the base class pageSize,
        // owner_id, the viewer's user_id and sort_type "desc".
        HashMap<String, Object> config = new HashMap<>();
        config.put("page_index", pageIndex);
        config.put("page_size", pageSize);
        config.put("owner_id", userId);
        config.put("user_id", MainApplication.getInstance().getUserId_2());
        config.put("sort_type", isReverse ? "asc" : "desc");
        return Util.objectToJson(config);
    }

    /**
     * Body for the owner totals request: only the owner and viewer ids, with no paging or sort
     * fields.
     */
    public String getJson1() {
        HashMap<String, Object> config = new HashMap<>();
        config.put("owner_id", userId);
        config.put("user_id", MainApplication.getInstance().getUserId_2());
        return Util.objectToJson(config);
    }

    @Override
    public String getUserId_2() {
        return MainApplication.getInstance().getUserId_2();
    }

    /**
     * index must be inside the cover list.
     */
    public String getImageUrl(GoodHomeTeaEntity entity, int index) {
        return entity.getCoverList().get(index).getCover();
    }


    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public View getScrollableView() {
        return recyclerView;
    }

    @Override
    public void setResponse(Object response) {
        // Page results also end the load-more spinner, owner totals go to the header, and any
        // other type is left to the base class.
        if (response instanceof ShowHomeSearchResult) {
            if (null != showHomeAdapter) {
                showHomeAdapter.loadMoreComplete();
            }
            setSearchResult((ShowHomeSearchResult) response);
        } else if (response instanceof ShowHomeOwnerResult) {
            dealHeaderData((ShowHomeOwnerResult) response);
        } else {
            super.setResponse(response);
        }
    }

    /**
     * pageIndex is taken from the result before anything else, so it matches the server even when
     * the adapter is missing; page 0 replaces the rows, later pages append them.
     */
    public void setSearchResult(ShowHomeSearchResult result) {
        pageIndex = result.getPageIndex();
        if (showHomeAdapter == null) {
            return;
        }
        // The cast needs getData to return an ArrayList, as the list built in initData is.
        ArrayList<ShowHomeMutilEntity> lists = (ArrayList<ShowHomeMutilEntity>) showHomeAdapter.getData();
        if (pageIndex == 0) {
            lists.clear();
        }
        // Example: 10 rows loaded and page 1 brings 10 more: beforeSize 10, currentSize 20, rows
        // inserted from adapter position 11; with totalRecords 20 load-more is then ended.
        int beforeSize = lists.size();
        if (null != result.getRecords()) {
            for (ShowHomeEntity entity : result.getRecords()) {
                ShowHomeMutilEntity mutilEntity = new ShowHomeMutilEntity(entity);
                lists.add(mutilEntity);
            }
            int currentSize = lists.size();
            if (pageIndex == 0) {
                showHomeAdapter.notifyDataSetChanged();
            } else {
                // +1 for the header view
                showHomeAdapter.notifyItemRangeInserted(beforeSize + 1, currentSize - beforeSize);
            }
            if (currentSize >= result.getTotalRecords()) {
                showHomeAdapter.loadMoreEnd();
            }
        } else if (pageIndex == 0) {
            showHomeAdapter.notifyDataSetChanged();
        }
        // With no rows the sort button and header counters are hidden and the empty message is
        // shown; emptyView and headLay come from initHeaderView.
        if (lists.isEmpty()) {
            floatBtn.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            headLay.setVisibility(View.GONE);
        } else {
            floatBtn.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            headLay.setVisibility(View.VISIBLE);
        }
    }

    public void dealHeaderData(ShowHomeOwnerResult object) {
        // Each count is capped at 9999 for display, so 12000 votes shows as 9999; headLay must
        // already exist, which needs onViewCreated to have run.
        int totalCount = object.getShowHomeCount() > 9999 ? 9999 : object.getShowHomeCount();
        TextView countViewTotal = (TextView) headLay.findViewById(R.id.text_view_2);
        countViewTotal.setText("" + totalCount);
        int voteCount = object.getVoteTotal() > 9999 ? 9999 : object.getVoteTotal();
        TextView countViewVote = (TextView) headLay.findViewById(R.id.text_view_3);
        countViewVote.setText("" + voteCount);
        int collectCount = object.getCollectTotal() > 9999 ? 9999 : object.getCollectTotal();
        TextView countViewCollect = (TextView) headLay.findViewById(R.id.text_view_4);
        countViewCollect.setText("" + collectCount);
    }

    /**
     * dealHeaderData expects text_view_2, text_view_3 and text_view_4 inside head_layout of this
     * layout.
     */
    public int getHeaderViewResId() {
        return R.layout.owner_header;
    }

    @Override
    public String getTitle() {
        return "全部晒家";
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        // Tracing calls wrap each lifecycle super call, with begin before it and end after it.
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "com.evvalio.jiagallery.showhome.UserShowHomeListFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "com.evvalio.jiagallery.showhome.UserShowHomeListFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(), "com.evvalio.jiagallery.showhome.UserShowHomeListFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.evvalio.jiagallery.showhome.UserShowHomeListFragment");
    }

}
