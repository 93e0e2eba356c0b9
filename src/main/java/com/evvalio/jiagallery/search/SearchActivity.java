/*
 * Drives the search screen. As the user types, it asks the presenter for suggestions and lists
 * them. A submit, a hot-search pick or a suggestion click asks the presenter to run a search, and
 * the presenter calls back into the ISearchView methods here to save history, fill the query box,
 * build the request JSON and open the tabbed result fragment. onQueryTextChange and toSearchResult
 * switch the screen between the suggestion RecyclerView and the result container. pageIndex
 * reaches the presenter through getPageIndex and getSearchJson.
 */
package com.evvalio.jiagallery.search;

import android.os.Bundle;
import android.provider.SearchRecentSuggestions;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.selsavex.android.data.entity.search.SearchSuggestItem;
import com.selsavex.android.data.entity.search.SearchSuggestResult;
import com.selsavex.android.domain.search.ISearchPresenter;
import com.selsavex.android.domain.search.SearchPresenter;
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
import com.evvalio.jiagallery.search.adapter.SearchSuggestListAdapter;
import com.evvalio.jiagallery.search.fragment.HotSearchFragment;
import com.evvalio.jiagallery.search.fragment.SearchResultTabFragment;
import com.evvalio.jiagallery.utils.Util;
import com.evvalio.jiagallery.widget.SearchView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@NBSInstrumented
public class SearchActivity extends BaseActivity implements View.OnClickListener, SearchView.OnCloseListener,
        SearchView.OnQueryTextListener, ISearchPresenter.ISearchView, HotSearchFragment.OnHotSearchQueryListener {
    public NBSTraceUnit _nbs_trace;
    private SearchView searchView;
    private TextView searchBtn;
    private ISearchPresenter presenter;
    private List<SearchSuggestItem> searchResultList;
    private SearchSuggestListAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * Page number sent in the request JSON. This class only ever sets it to 0, which makes
     * setSearchSuggestResult replace the list rather than append to it.
     */
    private int pageIndex;
    private SearchResultTabFragment tabFragment;
    private FrameLayout tabContainer;
    private HotSearchFragment hotSearchFragment;
    /**
     * Latest hint from the hot-search fragment; the search button searches for it when no query is
     * set.
     */
    private String hint1;
    private TextView emptyText;
    private View emptyView;
    /**
     * Text last set through setSearchQuery; onQueryTextChange resets it to empty on every edit.
     */
    private String query;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        // The list is created here and handed to the adapter, so setSearchSuggestResult can change
        // it and then notify the adapter.
        searchResultList = new ArrayList<>();
        presenter = new SearchPresenter();
        // The presenter is created and linked first because the listeners set up in initView call
        // it.
        presenter.setView(this);

        initView();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void initView() {
        findViewById(R.id.ibtn_left).setOnClickListener(this);

        searchBtn = (TextView) findViewById(R.id.search_button);
        searchBtn.setOnClickListener(this);

        searchView = (SearchView) findViewById(R.id.search_view);
        searchView.setOnCloseListener(this);
        searchView.setOnQueryTextListener(this);

        hotSearchFragment = (HotSearchFragment) getSupportFragmentManager()
                .findFragmentById(R.id.search_fragment);
        // Each new hint is kept in hint1 for the search button and shown as the placeholder of the
        // search box.
        hotSearchFragment.setHintListener(new HotSearchFragment.SearchHintListener() {
            @Override
            public void onHintChange(String hint) {
                hint1 = hint;
                searchView.setQueryHint(hint);
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(false);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Inflated once and reused: setSearchSuggestResult installs it as the adapter's empty view
        // when a suggestion request returns nothing.
        emptyView = getLayoutInflater().inflate(R.layout.layout_empty_default, null);
        emptyView.setBackgroundResource(R.color.white);
        emptyText = (TextView) emptyView.findViewById(R.id.emptyText);

        adapter = new SearchSuggestListAdapter(R.layout.layout_search_history_item, searchResultList);
        adapter.bindToRecyclerView(recyclerView);

        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Types 1, 15, 14, 19 and 4 open tabs 0 to 4 in that order (for example, type 14
                // opens tab 2); any other type does nothing. Unlike a submit, this path leaves
                // pageIndex as it is.
                SearchSuggestItem item = (SearchSuggestItem) adapter.getItem(position);
                // 联想类型映射到结果Tab下标
                switch (item.getType()) {
                    case 1:
                        presenter.doSearch(item.getTitle(), 0);
                        break;
                    case 14:
                        presenter.doSearch(item.getTitle(), 2);
                        break;
                    case 15:
                        presenter.doSearch(item.getTitle(), 1);
                        break;
                    case 19:
                        presenter.doSearch(item.getTitle(), 3);
                        break;
                    case 4:
                        presenter.doSearch(item.getTitle(), 4);
                        break;
                    default:
                        break;
                }
            }
        });
        tabContainer = (FrameLayout) findViewById(R.id.search_result_container);
    }

    @Override
    public void onClick(View v) {
        // The enter and exit instrumentation calls bracket the whole handler, so the switch must
        // not return early.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.ibtn_left:
                Util.hideSoftInput(searchView);
                onBackPressed();
                break;
            case R.id.search_button: // 跳转搜索结果tab页
                // 触发搜索动作
                searchView.onSubmitQuery();
                // If the submit left query empty and a hint exists, the hint is put in the box and
                // submitted. Example: with an empty box and hint "sofa", setSearchQuery("sofa")
                // runs and the second submit searches for "sofa".
                if (TextUtils.isEmpty(query) && !TextUtils.isEmpty(hint1)) {
                    setSearchQuery(hint1);// 设置搜索输入框Query
                    searchView.onSubmitQuery();
                }
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // A typed submit starts from page 0 and the first result tab.
        pageIndex = 0;
        presenter.doSearch(query, 0);
        return true;
    }

    /**
     * Every edit clears query, so a value from setSearchQuery lasts only until the text changes,
     * and any open result fragment is torn down.
     */
    @Override
    public boolean onQueryTextChange(String newText) {
        // 文本改变时，隐藏搜索结果界面(每个Tab页的结果Fragment)
        query = "";
        searchBtn.setVisibility(View.VISIBLE);
        // The result fragment is removed and the field nulled so that the next toSearchResult adds
        // a fresh one; commitAllowingStateLoss lets this run even after the state has been saved.
        if (tabFragment != null) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.remove(tabFragment);
            fragmentTransaction.commitAllowingStateLoss();
            tabFragment = null;
        }
        if (TextUtils.isEmpty(newText)) {
            if (recyclerView.getVisibility() == View.VISIBLE) {
                // 隐藏搜索联想列表 和 搜索结果容器
                recyclerView.setVisibility(View.GONE);
                tabContainer.setVisibility(View.GONE);
            }
            // The button's text colour marks whether there is typed text: this colour when empty,
            // the other one in the branch below.
            searchBtn.setTextColor(getResources().getColor(R.color.color_333333));
        } else {
            // 显示搜索联想列表
            recyclerView.setVisibility(View.VISIBLE);
            tabContainer.setVisibility(View.GONE);
            adapter.setKeyword(newText);
            // Old suggestions are cleared and the empty view is hidden at once, so stale rows or a
            // stale message do not show while the new request is pending.
            adapter.getData().clear();
            adapter.notifyDataSetChanged();
            emptyView.setVisibility(View.GONE);
            // The empty message is filled with the typed text now, ready in case the suggestion
            // request comes back empty.
            emptyText.setText("没有找到有关\"" + newText + "\"的内容");
            presenter.getSearchSuggest(newText); // 加载新的搜索联想
            searchBtn.setTextColor(getResources().getColor(R.color.color_42bd56));
        }
        return true;
    }

    @Override
    public void showFailedToast() {
    }

    /**
     * 保存搜索查询历史
     */
    @Override
    public void saveSearchQuery(String query) {
        // Saves the query through the platform's recent-suggestions helper; the authority and mode
        // given here must match the provider's own setup. The hot-search fragment then shows the
        // query in its history.
        SearchRecentSuggestions suggestions = new SearchRecentSuggestions(this,
                "com.evvalio.jiagallery.search.provider.JiaSuggestionProvider", 1);
        suggestions.saveRecentQuery(query, null);
        hotSearchFragment.displayHistory(query);
    }

    @Override
    public void setSearchQuery(String query) {
        // Stored first so that onClick can see a query is set, then shown in the box.
        this.query = query;
        searchView.setQueryText(query);
    }

    @Override
    public String getSearchJson(String query) {
        // Builds the request body from the query and the current pageIndex with a fixed page size
        // of 20. For example, "sofa" on page 0 gives query=sofa, page_index=0 and page_size=20,
        // plus the app version name.
        HashMap<String, Object> map = new HashMap<>();
        map.put("query", query);
        map.put("page_index", pageIndex);
        map.put("page_size", 20);
        map.put("app_version", Util.getVersionName(this));
        return Util.objectToJson(map);
    }

    @Override
    public void setSearchSuggestResult(SearchSuggestResult searchSuggestResult) {
        // 搜索联想结果
        if (pageIndex == 0) {
            // On page 0 the old suggestions are dropped before new ones are added; any other page
            // would append to them.
            searchResultList.clear();
            adapter.notifyDataSetChanged();
        }
        // A null or empty record list adds nothing, which leaves the list empty on page 0 so the
        // empty view appears below.
        if (searchSuggestResult.getRecords() != null && searchSuggestResult.getRecords().size() > 0) {
            searchResultList.addAll(searchSuggestResult.getRecords());
            adapter.notifyDataSetChanged();
            // Only a first page scrolls back to the top; appended pages keep the scroll position.
            if (pageIndex == 0) {
                recyclerView.scrollToPosition(0);
            }
        }
        // The prepared empty view is given to the adapter only when the list is empty; otherwise
        // it is just hidden.
        if (searchResultList.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            adapter.setEmptyView(emptyView);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void toSearchResult(String query, int tabIndex) {
        // Hides the keyboard and the search button and clears focus so the result tabs take over
        // the screen.
        Util.hideSoftInput(searchView);
        // 显示Tab页切换搜索结果界面
        searchBtn.setVisibility(View.GONE);
        searchView.clearFocus();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        Bundle bundle = new Bundle();
        // The arguments carry the keyword and which result tab to open first.
        bundle.putString("keyword", query);
        bundle.putInt("tabIndex", tabIndex);
        // Both branches build a new fragment with fresh arguments; replace swaps out the old
        // fragment, and add is used when none is present.
        if (tabFragment != null) {
            // 存在了 就要先销毁Fragment 进行重建
            tabFragment = new SearchResultTabFragment();
            tabFragment.setArguments(bundle);
            fragmentTransaction.replace(R.id.search_result_container, tabFragment);
        } else {
            tabFragment = new SearchResultTabFragment();
            tabFragment.setArguments(bundle);
            fragmentTransaction.add(R.id.search_result_container, tabFragment);
        }
        fragmentTransaction.commitAllowingStateLoss();
        // The suggestion list is hidden as the result container appears, the reverse of what
        // onQueryTextChange does.
        recyclerView.setVisibility(View.GONE);
        tabContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public int getPageIndex() {
        return pageIndex;
    }

    @Override
    public void hotSearchQuery(String query) {
        // A hot-search pick searches like a typed submit: page 0 and the first tab.
        pageIndex = 0;
        presenter.doSearch(query, 0);
    }

    @NonNull
    @Override
    public String getPageId() {
        return "page_search";
    }

    @Override
    public boolean onClose() {
        return false;
    }

    /**
     * These key and lifecycle overrides only wrap the superclass call with the instrumentation
     * agent's begin and end hooks.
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
