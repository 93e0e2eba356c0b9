/*
 * Shows a paged, pull-to-refresh list of strategies. It acts as the view for a presenter, which
 * reads pageIndex(), pageSize() and the device and user ids, then reports back through
 * getDataSuccess or getDataFailure. On view creation a cached first page, keyed by app version, is
 * shown at once, then page 0 is requested from the network. Scrolling near the end requests the
 * next page behind a loading row, and pull-to-refresh resets to page 0. Only network results
 * advance pageIndex and are written to the cache.
 */
package com.evvalio.jiagallery.home.fragment.good;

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
import com.selsavex.android.data.entity.strategy.StrategyListResult;
import com.selsavex.android.domain.home.good.HomeGoodsPresenter;
import com.selsavex.android.domain.home.good.IHomeGoodsPresenter;
import com.selsavex.android.domain.home.good.IHomeGoodsView;
import com.selsavex.android.helper.LinearItemDecoration;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.evvalio.jiagallery.MainApplication;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.utils.Log;
import com.evvalio.jiagallery.utils.Util;
import com.evvalio.jiagallery.widget.JiaProgressBar;
import com.evvalio.jiagallery.widget.refresh.PullToRefreshLayout;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

@NBSInstrumented
public class HomeGoodsFragment extends Fragment implements IHomeGoodsView{

    public NBSTraceUnit _nbs_trace;

    private PullToRefreshLayout pullToRefreshLayout;
    private RecyclerView recyclerView;
    private JiaProgressBar progressBar;
    private HomeGoodsAdapter adapter;

    private IHomeGoodsPresenter presenter;
    /**
     * The server-reported total, which tells the scroll listener whether more pages remain.
     */
    private int totalCount = 0;
    private int pageIndex = 0;
    private int pageSize = 5;

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (recyclerView.getChildCount() == 0 || recyclerView.getLayoutManager() == null || recyclerView.getAdapter() == null) {
                return;
            }

            View firstChildView = recyclerView.getChildAt(0);
            int firstItemPostion = recyclerView.getLayoutManager().getPosition(firstChildView);
            // A fixed look-ahead of four rows, used instead of measuring how many rows are
            // actually visible.
            int visibleItemCount = 4;
            int totalItemCount = recyclerView.getAdapter().getItemCount();

            // load the next page once the first visible item is close to the end of the list
            if (totalCount > adapter.getStrategies().size() && firstItemPostion + visibleItemCount > totalItemCount && !adapter.isLoading()) {
                adapter.setLoading(true);
                presenter.getGoods();

                Log.d("loading more," + pageIndex + " " + pageSize);
            }

        }
    };

    private final PtrHandler ptrHandler = new PtrHandler() {
        @Override
        public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
            return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
        }

        @Override
        public void onRefreshBegin(PtrFrameLayout frame) {
            freshData();
        }
    };


    public static HomeGoodsFragment newInstance() {
        HomeGoodsFragment homeGoodsFragment = new HomeGoodsFragment();
        return homeGoodsFragment;
    }

    public HomeGoodsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The NBS calls throughout the lifecycle methods are performance-tracing hooks that
        // bracket the normal Fragment callbacks.
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        presenter = new HomeGoodsPresenter();
        presenter.setView((IHomeGoodsView) this);
        // Created once per fragment instance and reattached in onViewCreated each time the view is
        // rebuilt.
        adapter = new HomeGoodsAdapter(getActivity());
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "com.evvalio.jiagallery.home.fragment.good.HomeGoodsFragment");
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_recycler_public, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), container, "com.evvalio.jiagallery.home.fragment.good.HomeGoodsFragment");
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        pullToRefreshLayout = (PullToRefreshLayout)view.findViewById(R.id.refresh_layout);
        pullToRefreshLayout.setPtrHandler(ptrHandler);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setAnimationCacheEnabled(false);
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        recyclerView.addOnScrollListener(scrollListener);
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new LinearItemDecoration(getResources(), R.color.gray_cd_cd,R.dimen.px_1, 1));
        recyclerView.setAdapter(adapter);
        progressBar = (JiaProgressBar)view.findViewById(R.id.progressbar);
        // Cache is read while pageIndex is still 0, and the network request for page 0 that
        // follows replaces those rows.
        showCacheData();
        presenter.getGoods();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the presenter's view reference so results arriving after destruction are not
        // delivered here.
        presenter.setView(null);
    }

    @Override
    public int pageIndex() {
        return pageIndex;
    }

    @Override
    public int pageSize() {
        return pageSize;
    }

    @Override
    public String getDeviceId() {
        return Util.getDeviceId(getContext());
    }

    @Override
    public String getUserId() {
        return MainApplication.getInstance().getUserId_2();
    }

    private void freshData() {
        if (adapter.isLoading()) {
            // A later page is still in flight; its result must not be taken for page 0.
            pullToRefreshLayout.refreshComplete();
            return;
        }
        // The current rows stay visible until page 0 arrives and getDataSuccess clears them.
        pageIndex = 0;
        presenter.getGoods();
    }

    @Override
    public void getDataSuccess(StrategyListResult result, boolean isCache) {
        // Ignores results that arrive after the fragment is detached from its activity.
        if(!isAdded()) {
            return;
        }
        if(pageIndex == 0) {
            if (!isCache) {
                // Only fresh network results for page 0 are stored, keyed by the same page index
                // that showCacheData reads.
                cacheListData(result);
            }
            if(result != null) {
                totalCount = result.getTotalCount();
            }
            adapter.getStrategies().clear();
        }
        // For later pages this count includes the loading row, so count - 1 is the old list size:
        // with 5 items plus the loading row, 5 new items are announced at positions 5 to 9, and
        // setLoading(false) then removes the row at position 10.
        int count = adapter.getItemCount();
        adapter.getStrategies().addAll(result.getStrategies());
        if (pageIndex == 0) {
            adapter.notifyDataSetChanged();
            pullToRefreshLayout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            pullToRefreshLayout.refreshComplete();
        } else {
            adapter.notifyItemRangeInserted(count - 1, result.getStrategies().size());
            adapter.setLoading(false);
        }
        if(!isCache) {
            // Cached data never advances the page, so the network load that follows still fetches
            // page 0.
            pageIndex++;
        }
    }

    @Override
    public void getDataFailure() {
        Log.d(String.format("get goods failure, pageIndex = %d, pageSize = %d", pageIndex, pageSize));
        pullToRefreshLayout.refreshComplete();
        // pageIndex is left unchanged, so the next scroll or refresh retries the same page.
        progressBar.setVisibility(View.GONE);
        adapter.setLoading(false);
        pullToRefreshLayout.setVisibility(View.VISIBLE);
    }

    private void showCacheData() {
        // The lookup uses the goods type, the app version name and the page index, so a cache
        // written by another app version is not read.
        String json = HomeDBUtil.getUnFilterJason(HomeType.getGoodsType(), Util.getVersionName(getActivity()), pageIndex);
        if(!TextUtils.isEmpty(json)) {
            getDataSuccess(JSON.parseObject(json, StrategyListResult.class), true);
        }
    }

    private void cacheListData(StrategyListResult result) {

        HomeDBUtil.unFilterCache(HomeType.getGoodsType(), Util.getVersionName(getActivity()), pageIndex, Util.objectToJson(result));
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(),isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "com.evvalio.jiagallery.home.fragment.good.HomeGoodsFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "com.evvalio.jiagallery.home.fragment.good.HomeGoodsFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(), "com.evvalio.jiagallery.home.fragment.good.HomeGoodsFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.evvalio.jiagallery.home.fragment.good.HomeGoodsFragment");
    }
}
