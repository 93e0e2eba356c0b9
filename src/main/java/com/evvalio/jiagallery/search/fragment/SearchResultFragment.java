/*
 * Shows one tab of search results for a keyword and loads them ten at a time. newInstance stores
 * title, keyword and position as arguments; onCreateView turns the title into an entity type and
 * empty-state text, binds SearchResultAdapter to homeItems and requests the first page through the
 * presenter. The presenter passes each page to setSearchResult, which wraps and appends the items
 * and advances pageIndex. The adapter's load-more callback builds its request with the same
 * getSearchJson, so pageIndex is the only paging state. The designer tab reads designerList; every
 * other tab reads recommendList.
 */
package com.evvalio.jiagallery.search.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selsavex.android.data.entity.home.HomeItem;
import com.selsavex.android.data.entity.home.ItemDesignerRecmd;
import com.selsavex.android.data.entity.home.ItemSearchResult;
import com.selsavex.android.data.entity.home.NewSearchResult;
import com.selsavex.android.domain.search.ISearchResultPresenter;
import com.selsavex.android.domain.search.SearchResultPresenter;
import com.selsavex.android.helper.BaseQuickAdapter;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.evvalio.jiagallery.BaseFragment;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.search.adapter.SearchResultAdapter;
import com.evvalio.jiagallery.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@NBSInstrumented
public class SearchResultFragment extends BaseFragment implements ISearchResultPresenter.ISearchResultView {

    public NBSTraceUnit _nbs_trace;
    private RecyclerView mRecyclerView;
    private SearchResultAdapter mAdapter;

    private String title;
    private String keyword;
    /**
     * Used only as the object id returned by getObjectId.
     */
    private int position;

    /**
     * Stays 0 when the title matches none of the five branches in onCreateView.
     */
    private int entityType;
    private ISearchResultPresenter presenter;
    private View emptyView;
    private TextView emptyText;
    /**
     * Shared with the adapter; setSearchResult changes it in place and then notifies the adapter.
     */
    private List<ItemSearchResult> homeItems = new ArrayList<>();
    /**
     * Starts at 0 and counts the non-empty pages received; getSearchJson sends it as page_index.
     */
    private int pageIndex;

    /**
     * The title must be one of the tab titles checked in onCreateView, or entityType stays 0; a
     * null title throws at the first equals call.
     */
    public static SearchResultFragment newInstance(String title, String keyword, int position) {
        SearchResultFragment fragment = new SearchResultFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("keyword", keyword);
        bundle.putInt("position", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        position = getArguments().getInt("position", 0);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),
                "com.evvalio.jiagallery.search.fragment.SearchResultFragment");
        View view = inflater.inflate(R.layout.layout_recycler_only, null);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        // Default top padding; the grid tab below replaces it with horizontal padding only.
        mRecyclerView.setPadding(0, 5, 0, 0);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        emptyView = inflater.inflate(R.layout.layout_empty_default, null);
        emptyView.setBackgroundResource(R.color.white);
        emptyText = (TextView) emptyView.findViewById(R.id.emptyText);
        title = getArguments().getString("title");
        keyword = getArguments().getString("keyword");
        if (title.equals("案例")) {
            entityType = 1;//案例
            emptyText.setText("没有找到有关\"" + keyword + "\"的案例");
        } else if (title.equals("日记")) {
            entityType = 15;//日记
            emptyText.setText("没有找到有关\"" + keyword + "\"的日记");
        } else if (title.equals("晒家")) {
            entityType = 14;//晒家
            emptyText.setText("没有找到有关\"" + keyword + "\"的晒家");
            // This tab alone uses a two-column grid, with side padding taken from the padding_4
            // dimension.
            mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
            int padding = (int) getResources().getDimension(R.dimen.padding_4);
            mRecyclerView.setPadding(padding, 0, padding, 0);
        } else if (title.equals("设计师")) {
            entityType = 19;//设计师
            emptyText.setText("没有找到有关\"" + keyword + "\"的设计师");
        } else if (title.equals("攻略")) {
            entityType = 4;//攻略
            emptyText.setText("没有找到有关\"" + keyword + "\"的攻略");
        }

        mAdapter = new SearchResultAdapter(homeItems);
        mAdapter.bindToRecyclerView(mRecyclerView);
        // Each load-more request reads the current pageIndex through getSearchJson, so it asks for
        // the page after the last non-empty one.
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                presenter.doSearchReal(getSearchJson());
            }
        });
        // The presenter is created after the adapter is bound, so even an early first result has
        // an adapter to fill.
        presenter = new SearchResultPresenter();
        presenter.setView(this);
        presenter.doSearchReal(getSearchJson());
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), container,
                "com.evvalio.jiagallery.search.fragment.SearchResultFragment");
        return view;
    }

    @Override
    public String getSearchJson() {
        // page_size is fixed at 10; Util.objectToJson turns the map into the request body.
        HashMap map = new HashMap();
        map.put("query", keyword);
        map.put("entity_type", entityType);
        map.put("page_index", pageIndex);
        map.put("page_size", 10);
        map.put("app_version", Util.getVersionName(getContext()));
        String json = Util.objectToJson(map);
        return json;
    }

    @Override
    public void setSearchResult(NewSearchResult result) {
        dismissProgress();
        // Marks the pending load-more as finished first; a later loadMoreEnd call still stops
        // further requests.
        mAdapter.loadMoreComplete();
        if (result != null) {
            // The size is taken before any clear, so on later pages it is the insert position,
            // e.g. 10 existing items plus a page of 10 gives notifyItemRangeInserted(10, 10).
            int item_org_count = homeItems.size();
            // The first page replaces whatever the list held.
            if (pageIndex == 0) {
                homeItems.clear();
            }
            // A page counts as non-empty if the list used for this tab has items.
            int new_item_count = 0;
            if (entityType != 19 && result.recommendList != null) {
                new_item_count = result.recommendList.size();
            }
            if (entityType == 19 && result.designerList != null) {
                new_item_count += result.designerList.size();
            }
            // A page with no items leaves pageIndex unchanged and ends load-more, so nothing more
            // is requested.
            if (new_item_count > 0) {
                if (entityType == 19) {
                    homeItems.addAll(getPackedItem1(result.designerList));
                } else {
                    homeItems.addAll(getPackedItem(result.recommendList));
                }
                if (pageIndex == 0) {
                    mAdapter.notifyDataSetChanged();
                } else {
                    mAdapter.notifyItemRangeInserted(item_org_count, new_item_count);
                }
                pageIndex++;
            } else {//暂无更多数据了
                mAdapter.loadMoreEnd();
            }
        }
        // Also runs for a null result; the empty view is attached only while the fragment is
        // added, since it needs a host.
        if (homeItems.isEmpty()) {
            mAdapter.notifyDataSetChanged();
            if (isAdded()) {
                mAdapter.setEmptyView(emptyView);
                emptyView.setVisibility(View.VISIBLE);
            }
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Wraps each HomeItem in an ItemSearchResult; a null or empty list gives an empty list, never
     * null.
     */
    private List<ItemSearchResult> getPackedItem(List<HomeItem> list) {
        List<ItemSearchResult> results = new ArrayList<>();
        if (list != null && !list.isEmpty()) {
            for (HomeItem item : list) {
                results.add(new ItemSearchResult(item));
            }
        }
        return results;
    }

    /**
     * Same as getPackedItem, but for designer entries used by entity type 19.
     */
    private List<ItemSearchResult> getPackedItem1(List<ItemDesignerRecmd> list) {
        List<ItemSearchResult> results = new ArrayList<>();
        if (list != null && !list.isEmpty()) {
            for (ItemDesignerRecmd item : list) {
                results.add(new ItemSearchResult(item));
            }
        }
        return results;
    }

    @Override
    public int getPageIndex() {
        return pageIndex;
    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showFailedToast() {
    }

    @Override
    protected String getObjectId() {
        // The tab position from the arguments, as a string.
        return String.valueOf(position);
    }

    @Override
    protected String getPageId() {
        return "page_search_result";
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),
                "com.evvalio.jiagallery.search.fragment.SearchResultFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),
                "com.evvalio.jiagallery.search.fragment.SearchResultFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(getClass().getName(),
                "com.evvalio.jiagallery.search.fragment.SearchResultFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(),
                "com.evvalio.jiagallery.search.fragment.SearchResultFragment");
    }
}
