/*
 * Shows the newest diaries in pages of 5, with pull-to-refresh for page 0 and scroll-triggered
 * loading for later pages. The first page is stored in the local database under a key built from
 * list type, page index and app version, and it is drawn before the network request at view
 * creation. The presenter calls setNewestDiaryResult with each page, and pageIndex advances only
 * for network results. The lifecycle overrides wrap the standard callbacks with tracing calls:
 * begin before super and end after.
 */
package com.evvalio.jiagallery.home.fragment.diary;

import android.content.Context;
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
import com.selsavex.android.data.database.Constant.ColumnConstant;
import com.selsavex.android.data.database.DataBaseUtil;
import com.selsavex.android.data.database.PO.HomeType;
import com.selsavex.android.data.database.PO.HomeUnfilterableDataPO;
import com.selsavex.android.data.entity.home.NewestDiaryResponse;
import com.selsavex.android.domain.home.diary.INewestDiaryPresenter;
import com.selsavex.android.domain.home.diary.NewestDiaryPresenter;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.evvalio.jiagallery.MainApplication;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.home.adapter.home.diary.NewestDiaryAdapter;
import com.evvalio.jiagallery.utils.Util;
import com.evvalio.jiagallery.widget.JiaProgressBar;
import com.evvalio.jiagallery.widget.pull.PullToRefreshBase;
import com.evvalio.jiagallery.widget.pull.PullToRefreshRecyclerView;
import com.evvalio.jiagallery.widget.recycler.RecyclerLoadingScrollListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@NBSInstrumented
public class NewestFragment extends Fragment implements INewestDiaryPresenter.NewestDiaryView,
        RecyclerLoadingScrollListener.OnLoadItems, PullToRefreshBase.OnRefreshListener {

    /**
     * Sent as page_size. A page with fewer rows ends paging, and insert positions in
     * setNewestDiaryResult are multiples of this.
     */
    private static final int DEFAULT_PAGE_SIZE = 5;
    
    private INewestDiaryPresenter presenter;
    private PullToRefreshRecyclerView refreshLayout;
    private RecyclerView recyclerView;
    private RecyclerLoadingScrollListener scrollListener;
    private NewestDiaryAdapter adapter;
    private JiaProgressBar progressBar;

    private ArrayList<NewestDiaryResponse.NewestDiary> newestDiaries;
    /**
     * Built lazily by getCurrentParams and reused for every request.
     */
    private Map<String, Object> currentParams;

    /**
     * The next page to request. onListRefresh resets it to 0, and each network page increments it.
     */
    private int pageIndex;
    private boolean hasMore;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(getClass().getName());

        super.onCreate(savedInstanceState);
        presenter = new NewestDiaryPresenter();
        presenter.setView(this);
        newestDiaries = new ArrayList<>();
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    public static String getName(Context context) {
        return context.getString(R.string.home_diary_list);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),
                "com.evvalio.jiagallery.home.fragment.diary.NewestFragment");
        View contentView = inflater.inflate(R.layout.fragment_newest_diary, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), container
	        , "com.evvalio.jiagallery.home.fragment.diary.NewestFragment");
        return contentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        progressBar = (JiaProgressBar) view.findViewById(R.id.progressbar);
        refreshLayout = (PullToRefreshRecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView = refreshLayout.getRefreshableView();
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Sets the item animator to null, so inserted rows are not animated.
        recyclerView.setItemAnimator(null);
        scrollListener = new RecyclerLoadingScrollListener(this);
        // The scroll listener calls onItemLoadMore and checks hasMoreItems. Pull-up loading on the
        // refresh layout is disabled, so paging comes only from scrolling.
        scrollListener.setThresholdCount(3);
        recyclerView.addOnScrollListener(scrollListener);
        adapter = new NewestDiaryAdapter(getActivity());
        adapter.setList(newestDiaries);
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setLoadMoreEnable(false);
        refreshLayout.setRefreshEnable(true);
        // pageIndex is still 0 here, so the cached first page is shown first. The network page 0
        // that follows replaces it, because cached data does not advance pageIndex.
        showCacheData(HomeType.getNewestDiaryType(), pageIndex);
        presenter.getNewestDiaryList(Util.objectToJson(getCurrentParams()));
    }

    private void showCacheData(int homeType, int pageIndex) {
        // The key includes the app version name, so data cached by another version is not found.
        HomeUnfilterableDataPO unfilterableDataPO = DataBaseUtil.queryFirst(
                HomeUnfilterableDataPO.class,
                ColumnConstant.HomeDataPO.CURRENT_PRIMARY_KEY,
                HomeUnfilterableDataPO.regularKey(
                        homeType,
                        pageIndex,
                        Util.getVersionName(getActivity())));
        if (unfilterableDataPO != null && !TextUtils.isEmpty(unfilterableDataPO.getUnFilterDataJson())) {
            hideProgress();
            // isFromCache true stops the cached page from being written back or counted as loaded.
            setNewestDiaryResult(JSON.parseObject(unfilterableDataPO.getUnFilterDataJson(), NewestDiaryResponse.class),true);
        }
    }

    public static NewestFragment newInstance(Bundle bundle) {
        NewestFragment fragment = new NewestFragment();
        fragment.setRetainInstance(true);
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.onViewDestroy();
    }

    @Override
    public void showProgress() {
        if (progressBar != null && progressBar.getVisibility() == View.GONE) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideProgress() {
        if (progressBar != null && progressBar.getVisibility() == View.VISIBLE) {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRefresh() {
        onListRefresh();
    }

    @Override
    public void onItemLoadMore() {
        adapter.startProgress();
        // Uses the current pageIndex, already advanced by the last network page. For example,
        // after two pages it asks for page_index 2.
        presenter.getNewestDiaryList(Util.objectToJson(getCurrentParams()));
    }

    /**
     * Left empty because load-more on the refresh layout is disabled in onViewCreated.
     */
    @Override
    public void onLoadMore() {

    }

    /**
     * Each call refreshes page_index and user_id, so a login or logout between requests is
     * reflected. getActivity() must be non-null here.
     */
    private Map<String, Object> getCurrentParams() {
        if (currentParams == null) {
            currentParams = new HashMap<>();
            currentParams.put("page_size", DEFAULT_PAGE_SIZE);
        }
        currentParams.put("page_index", pageIndex);
        String userId = ((MainApplication)getActivity().getApplication()).getUserId_2();
        if (!TextUtils.isEmpty(userId)) {
            currentParams.put("user_id", userId);
        } else {
            currentParams.remove("user_id");
        }
        return currentParams;
    }

    @Override
    public boolean hasMoreItems() {
        return hasMore;
    }

    @Override
    public void setNewestDiaryResult(NewestDiaryResponse result, boolean isFromCache) {
        refreshLayout.onRefreshComplete();
        scrollListener.setDoneLoading();
        adapter.stopProgress();
        if (pageIndex == 0) {
            newestDiaries.clear();
            if (!isFromCache) {
                cacheListData(HomeType.getNewestDiaryType(), pageIndex, Util.objectToJson(result));
            }
            adapter.notifyDataSetChanged();
        }
        if (result != null && result.getRecords() != null) {
            this.hasMore = true;
            if (refreshLayout.getVisibility() == View.GONE) {
                refreshLayout.setVisibility(View.VISIBLE);
            }
            // Five rows keeps hasMore true. For example, 3 rows sets it false, so the scroll
            // listener stops loading.
            if (result.getRecords().size() < DEFAULT_PAGE_SIZE) {
                this.hasMore = false;
            }
            newestDiaries.addAll(result.getRecords());
            if (pageIndex == 0) {
                adapter.notifyDataSetChanged();
            } else {
                // The start position assumes every earlier page held 5 rows. This holds because a
                // shorter page turns paging off. For example, at pageIndex 2 the new rows start at
                // position 10.
                adapter.notifyItemRangeInserted(pageIndex * DEFAULT_PAGE_SIZE, result.getRecords().size());
            }
            if (!isFromCache) {
                pageIndex++;
            }
        } else {
            this.hasMore = false;
        }
    }

    private void cacheListData(int homeType, int pageIndex, String result) {
        String appVersion = Util.getVersionName(getActivity());
        HomeUnfilterableDataPO po = new HomeUnfilterableDataPO();
        po.setType(homeType);
        po.setPageIndex(pageIndex);
        po.setAppVersion(appVersion);
        // Built with the same regularKey as the lookup in showCacheData, so addOrUpdate replaces
        // the one stored entry for this page.
        po.setCurrentPrimaryKey(HomeUnfilterableDataPO.regularKey(homeType, pageIndex, appVersion));
        po.setUnFilterDataJson(result);
        DataBaseUtil.addOrUpdate(po);
    }

    @Override
    public void onGetNewestDiaryFailed() {
        // Only ends the pull-refresh indicator. pageIndex is unchanged, so a retry asks for the
        // same page.
        refreshLayout.onRefreshComplete();
    }

    @Override
    public void showFailedToast() {

    }

    /**
     * Resets to page 0. setNewestDiaryResult clears the list when that page arrives, not before.
     */
    private void onListRefresh() {
        pageIndex = 0;
        presenter.getNewestDiaryList(Util.objectToJson(getCurrentParams()));
    }

    public static String getActionObjectType() {
        return "User_Diary_Channel";
    }

    public static String getPageId() {
        return "UserDiaryChannelPage";
    }
    public NBSTraceUnit _nbs_trace;
	@Override
	public void onPause() {
		NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
		super.onPause();
	}
	
	@Override
	public void onResume() {
	NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),
			"com.evvalio.jiagallery.home.fragment.diary.NewestFragment");
		super.onResume();
		NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),
				"com.evvalio.jiagallery.home.fragment.diary.NewestFragment");
	}
	
	@Override
	public void onStart() {
		NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(),
				"com.evvalio.jiagallery.home.fragment.diary.NewestFragment");
		super.onStart();
		NBSFragmentSession.fragmentStartEnd(getClass().getName(),
				"com.evvalio.jiagallery.home.fragment.diary.NewestFragment");
	}
}
