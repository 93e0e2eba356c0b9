/*
 * Shows the home strategy screen: a header of banner, stage, tag and tool sections above a paged
 * list of designer analysis entries, fed by a HomeStrategyPresenter that calls back into the view
 * methods here. On view creation it builds the header into the list adapter, paints any cached
 * JSON for both parts from HomeDBUtil, then asks the presenter for fresh data, and fresh results
 * are written back to the cache. mPageIndex is the shared paging cursor: pull-to-refresh resets it
 * to 0, getParamJson sends it as page_index, and each non-empty list page advances it. mList keeps
 * the placeholder mHeaderItem at index 0 so adapter position 0 is the header.
 */
package com.evvalio.jiagallery.home.fragment.strategy;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.selsavex.android.data.database.HomeDBUtil;
import com.selsavex.android.data.database.PO.HomeType;
import com.selsavex.android.data.entity.new_strategy.HomeStrategyListResult;
import com.selsavex.android.data.entity.new_strategy.HomeStrategyResult;
import com.selsavex.android.domain.home.strategy.HomeStrategyPresenter;
import com.selsavex.android.domain.home.strategy.IHomeStrategyPresenter;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.evvalio.jiagallery.MainApplication;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.home.UrlManager;
import com.evvalio.jiagallery.strategy.SecondaryStrategyActivity;
import com.evvalio.jiagallery.utils.Util;
import com.evvalio.jiagallery.widget.JiaProgressBar;
import com.evvalio.jiagallery.widget.recycler.RecyclerItemClickListener;
import com.evvalio.jiagallery.widget.recycler.RecyclerLoadingScrollListener;
import com.evvalio.jiagallery.widget.refresh.PullToRefreshLayout;
import com.evvalio.jlib.fresco.drawee_view.JiaSimpleDraweeView;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the presenter's view and as the load-more callback target of the recycler scroll
 * listener.
 */
@NBSInstrumented
public class HomeStrategyFragment extends Fragment implements IHomeStrategyPresenter.IHomeStrategyView
        ,RecyclerLoadingScrollListener.OnLoadItems {

    /**
     * Page size sent with every request; also used to work out where an appended page starts in
     * the adapter.
     */
    private static final int DEFAULT_PAGE_SIZE = 10;

    public NBSTraceUnit _nbs_trace;

    private RecyclerView mRecyclerView;

    private HomeStrategyListAdapter mAdapter;

    private PullToRefreshLayout mPullToRefreshLayout;

    private HomeStrategyPresenter mPresenter;

    private JiaProgressBar mProgressBar;

    /**
     * Placeholder kept at index 0 of mList so the adapter renders its header container there;
     * onCreate sets its header flag.
     */
    private HomeStrategyListResult.DesignerAnalysisItem mHeaderItem;

    private RecyclerLoadingScrollListener mScrollListener;

    /**
     * Total record count from the last non-empty list page; hasMoreItems compares it with the size
     * of mList.
     */
    private int mTotalCount;

    /**
     * Handed to mAdapter through setList; this fragment mutates it in place and then notifies the
     * adapter.
     */
    private List<HomeStrategyListResult.DesignerAnalysisItem> mList;

    private JiaSimpleDraweeView mBannerView;

    private View mStageView;
    private RecyclerView mStageListView;
    private StrategyStageAdapter mStrategyStageAdapter;

    private RecyclerView mTagListView;
    private StrategyTagAdapter mStrategyTagAdapter;

    private View mToolsView;
    private RecyclerView mToolsListView;
    private ToolsImageAdapter mToolsImageAdapter;

    private View mDesignerAnalysisView;

    /**
     * Target of a banner tap, taken from the latest banner response; when empty, a tap does
     * nothing.
     */
    private String mBannerLink;

    private final PtrHandler mPtrHandler = new PtrHandler() {

        @Override
        public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
            // Lets a pull begin only when the content is scrolled to its top, using the library's
            // default check.
            return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
        }

        @Override
        public void onRefreshBegin(PtrFrameLayout frame) {
            // Resetting to 0 sends the response down the page-0 branch of
            // showHomeStrategyListData, which replaces the list instead of appending to it.
            mPageIndex = 0;
            mPresenter.refresh();
        }
    };
    /**
     * Index of the next list page to request; while it is 0, the next list response replaces the
     * list.
     */
    private int mPageIndex = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The tracing calls bracket the lifecycle work so the monitoring agent can time it.
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        // The presenter holds this fragment as its view and reports results through the
        // IHomeStrategyView methods below.
        mPresenter = new HomeStrategyPresenter(this);
        mHeaderItem = new HomeStrategyListResult.DesignerAnalysisItem();
        mHeaderItem.setHeader(true);
        mList = new ArrayList<>();
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),
                "com.evvalio.jiagallery.home.fragment.strategy.HomeStrategyFragment");
        // Shared layout that supplies the progress bar, refresh layout and recycler view looked up
        // in onViewCreated.
        View rootView = inflater.inflate(R.layout.fragment_recycler_public, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), container,
                "com.evvalio.jiagallery.home.fragment.strategy.HomeStrategyFragment");
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mProgressBar = (JiaProgressBar) view.findViewById(R.id.progressbar);
        mPullToRefreshLayout = (PullToRefreshLayout) view.findViewById(R.id.refresh_layout);
        mPullToRefreshLayout.setPtrHandler(mPtrHandler);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        mRecyclerView.setHasFixedSize(true);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(layoutManager);
        mScrollListener = new RecyclerLoadingScrollListener(this);
        // Scrolling near the end calls onItemLoadMore; 5 is the threshold handed to the listener.
        mScrollListener.setThresholdCount(5);
        mRecyclerView.addOnScrollListener(mScrollListener);

        mAdapter = new HomeStrategyListAdapter(getActivity());
        // The header must be added before setList and the data calls, because getRecyclerHeader
        // seeds mList with the header item and creates the section views that showHomeStrategyData
        // fills.
        mAdapter.addHeader(getRecyclerHeader(LayoutInflater.from(getContext())));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setList(mList);

        // Cached data is painted first so the screen has content while the request runs; the
        // network response then overwrites it.
        showCacheData();
        mPresenter.getHomeStrategyData();
    }

    private void showCacheData(){
        // Both cache reads key on type, app version name and mPageIndex, which getRecyclerHeader
        // has just set to 0, matching the key the cache writers use.
        String homeResult = HomeDBUtil.getUnFilterJason(HomeType.getHomeStrategyType(), Util.getVersionName(getActivity()), mPageIndex);
        String listResult = HomeDBUtil.getUnFilterJason(HomeType.getGonglueType(), Util.getVersionName(getActivity()), mPageIndex);

        if(!TextUtils.isEmpty(homeResult)){
            HomeStrategyResult result = JSON.parseObject(homeResult,HomeStrategyResult.class);
            // Passing true keeps the cached result from being written back to the cache.
            showHomeStrategyData(result,true);
        }

        if(!TextUtils.isEmpty(listResult)){
            HomeStrategyListResult result = JSON.parseObject(listResult,HomeStrategyListResult.class);
            showHomeStrategyListData(result,true);
            // The cached page stands in for page 0 until the network's page 0 replaces it.
            mPageIndex = 0;
        }
    }

    /**
     * Inflates the header sections, keeps references to them for showHomeStrategyData and wires
     * their taps; it also resets mList to hold only the header item and sets the page cursor to 0.
     */
    private View getRecyclerHeader(final LayoutInflater inflater) {

        mList.clear();
        mList.add(mHeaderItem);
        mPageIndex = 0;

        View view = inflater.inflate(R.layout.home_strategy_list_header, mRecyclerView, false);
        mBannerView = (JiaSimpleDraweeView) view.findViewById(R.id.banner_view);
        mBannerView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        if(!TextUtils.isEmpty(mBannerLink)) {
                            UrlManager.SwitchOption(getContext(), mBannerLink);
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                }
        );

        mStageView = view.findViewById(R.id.view1);
        mStageListView = (RecyclerView) view.findViewById(R.id.recycler_view1);
        mStageListView.setHasFixedSize(true);
        mStageListView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A tap can arrive before any data has been bound, so both the adapter and the
                // item are checked.
                if (mStrategyStageAdapter != null && mStrategyStageAdapter.getItem(position) != null ) {
                    startActivity(SecondaryStrategyActivity.getStartIntent(getActivity(), mStrategyStageAdapter.getItem(position).getId()));

                }
            }
        }));

        mTagListView = (RecyclerView) view.findViewById(R.id.recycler_view2);
        mTagListView.setHasFixedSize(true);

        mToolsView = view.findViewById(R.id.view2);
        mToolsListView = (RecyclerView) view.findViewById(R.id.recycler_view3);
        mToolsListView.setHasFixedSize(true);

        mToolsListView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (mToolsImageAdapter != null && mToolsImageAdapter.getItem(position) != null) {
                    UrlManager.SwitchOption(getActivity(), mToolsImageAdapter.getItem(position).getContentUrl());
                }
            }
        }));

        mTagListView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (mStrategyTagAdapter != null && mStrategyTagAdapter.getItem(position) != null) {
                    // Only the tapped position picks the label: position 0 opens Space, and any
                    // other position opens Style.
                    startActivity(SecondaryStrategyActivity.getStartIntent(getActivity(),
                            position == 0? SecondaryStrategyActivity.Label.Space: SecondaryStrategyActivity.Label.Style));
                }
            }
        }));

        mDesignerAnalysisView = view.findViewById(R.id.view3);

        return view;
    }

    @Override
    public void showHomeStrategyData(final HomeStrategyResult result, boolean isCache) {
        // Results can arrive after the fragment is detached, when getActivity would return null,
        // so they are dropped.
        if(!this.isAdded()){
            return;
        }
        if (result != null) {
            // Only network results are stored, so showing cached data never writes it back.
            if(!isCache){
                cacheHomeData(result);
            }
            // The banner is shown only when it has an image URL; its address is kept for the click
            // handler.
            if(result.getBannerResponse() != null && !TextUtils.isEmpty(result.getBannerResponse().getImageUrl())){
                mBannerLink = result.getBannerResponse().getAddress();
                mBannerView.setVisibility(View.VISIBLE);
                mBannerView.setImageUrl(result.getBannerResponse().getImageUrl());
            }else{
                mBannerView.setVisibility(View.GONE);
            }

            // When the stage response is absent, the stage views keep the visibility they already
            // had.
            if (result.getStageTagResponse() != null) {
                if(!TextUtils.isEmpty(result.getStageTagResponse().getTitle())){
                    mStageView.setVisibility(View.VISIBLE);
                    ((TextView)mStageView.findViewById(R.id.title)).setText(result.getStageTagResponse().getTitle());
                    ((TextView)mStageView.findViewById(R.id.sub_title)).setText(result.getStageTagResponse().getSubTitle());
                }else{
                    mStageView.setVisibility(View.GONE);
                }

                if (result.getStageTagResponse().getTagList() != null && !result.getStageTagResponse().getTagList().isEmpty()) {

                    mStageListView.setVisibility(View.VISIBLE);
                    // Adapters are created on first use and reused for later results, such as a
                    // cache hit followed by the network response.
                    if (mStrategyStageAdapter == null) {
                        mStrategyStageAdapter = new StrategyStageAdapter(getActivity());
                        mStageListView.setAdapter(mStrategyStageAdapter);
                    }

                    // The list contents are set from a posted Runnable, so they land in a later
                    // pass of the UI thread's queue.
                    mStageListView.post(new Runnable() {
                        @Override
                        public void run() {
                            mStrategyStageAdapter.setList(result.getStageTagResponse().getTagList());
                            mStageListView.removeCallbacks(this);
                        }
                    });
                }else{
                    mStageListView.setVisibility(View.GONE);
                }
            }

            if (result.getTagList() != null && !result.getTagList().isEmpty()) {
                mTagListView.setVisibility(View.VISIBLE);
                if (mStrategyTagAdapter == null) {
                    mStrategyTagAdapter = new StrategyTagAdapter(getActivity());
                    mTagListView.setAdapter(mStrategyTagAdapter);
                }

                mTagListView.post(new Runnable() {
                    @Override
                    public void run() {
                        mStrategyTagAdapter.setList(result.getTagList());
                        mTagListView.removeCallbacks(this);
                    }
                });
            }else{
                mTagListView.setVisibility(View.GONE);
            }

            // As with the stage section, an absent tools response leaves the tools views as they
            // were.
            if(result.getDecorationToolsResponse() != null){
                if(!TextUtils.isEmpty(result.getDecorationToolsResponse().getTitle())){
                    mToolsView.setVisibility(View.VISIBLE);
                    ((TextView)mToolsView.findViewById(R.id.title)).setText(result.getDecorationToolsResponse().getTitle());
                    ((TextView)mToolsView.findViewById(R.id.sub_title)).setText(result.getDecorationToolsResponse().getSubTitle());

                }else{
                    mToolsView.setVisibility(View.GONE);
                }

                if(result.getDecorationToolsResponse().getTagList() != null && !result.getDecorationToolsResponse().getTagList().isEmpty()){
                    mToolsListView.setVisibility(View.VISIBLE);
                    if(mToolsImageAdapter == null){
                        mToolsImageAdapter = new ToolsImageAdapter(getActivity());
                        mToolsListView.setAdapter(mToolsImageAdapter);
                    }
                    mToolsListView.post(new Runnable() {
                        @Override
                        public void run() {
                            mToolsImageAdapter.setList(result.getDecorationToolsResponse().getTagList());
                            mToolsListView.removeCallbacks(this);
                        }
                    });
                }else{
                    mToolsListView.setVisibility(View.GONE);
                }

            }

        }
    }

    @Override
    public String getParamJson() {
        // Request parameters as JSON; page_index carries mPageIndex, so once page 0 has arrived
        // the next request asks for page 1.
        Map<String, Object> map = new HashMap<>();
        map.put("device_id", Util.getDeviceId(getActivity()));
        map.put("page_index", mPageIndex);
        map.put("page_size", DEFAULT_PAGE_SIZE);
        // user_id is sent only when the application holds a non-empty user id.
        if(!TextUtils.isEmpty(MainApplication.getInstance().getUserId_2())){
            map.put("user_id", MainApplication.getInstance().getUserId_2());
        }
        map.put("app_version",Util.getVersionName(getActivity()));
        return Util.objectToJson(map);
    }

    @Override
    public void showHomeStrategyListData(HomeStrategyListResult result,boolean isCache) {
        if(!isAdded()){
            return;
        }

        // Null or empty records end the pending refresh or load-more and hide the designer
        // section, leaving mList and mPageIndex unchanged.
        if (result != null && result.getRecords() != null && result.getRecords().size() > 0) {
            mTotalCount = result.getTotal();
            if (mPageIndex == 0) {
                // Only a network page 0 is cached, matching the single page-0 key that
                // showCacheData reads.
                if(!isCache){
                    cacheListData(result);
                }
                mDesignerAnalysisView.setVisibility(View.VISIBLE);
                ((TextView)mDesignerAnalysisView.findViewById(R.id.title)).setText(R.string.designer_talking);
                ((TextView)mDesignerAnalysisView.findViewById(R.id.sub_title)).setText(R.string.designers_analysis);

                // A page-0 result rebuilds the list as the header plus these records, replacing
                // any cached or earlier pages.
                mPullToRefreshLayout.refreshComplete();
                mList.clear();
                mList.add(mHeaderItem);
                mList.addAll(result.getRecords());
                mAdapter.notifyDataSetChanged();
            } else {
                mAdapter.stopProgress();
                mScrollListener.setDoneLoading();
                mList.addAll(result.getRecords());
                // The start position assumes each earlier page held DEFAULT_PAGE_SIZE records
                // after the header: with mPageIndex 2, ten new records go in at positions 21 to
                // 30.
                mAdapter.notifyItemRangeInserted(mPageIndex * DEFAULT_PAGE_SIZE + 1, result.getRecords().size());
            }
            // Advanced only after a non-empty page, so after an empty or failed page the same page
            // index is requested again.
            mPageIndex++;
        }else{
            finishListLoading();
            mDesignerAnalysisView.setVisibility(View.GONE);
        }
    }

    /**
     * Ends whichever load is pending: page 0 means the first load or a pull refresh, and any later
     * page means a footer load-more.
     */
    private void finishListLoading() {
        if (mPageIndex == 0) {
            mPullToRefreshLayout.refreshComplete();
        } else {
            mAdapter.stopProgress();
            mScrollListener.setDoneLoading();
        }
    }

    private void cacheHomeData(HomeStrategyResult result){
        if(!isAdded()){
            return;
        }
        // Stored under page 0, the key showCacheData reads it back under.
        HomeDBUtil.unFilterCache(HomeType.getHomeStrategyType(), Util.getVersionName(getActivity()), 0, Util.objectToJson(result));

    }

    private void cacheListData(HomeStrategyListResult result){
        // Called only while mPageIndex is 0, so it writes under the page-0 key that showCacheData
        // reads.
        HomeDBUtil.unFilterCache(HomeType.getGonglueType(), Util.getVersionName(getActivity()), mPageIndex, Util.objectToJson(result));
    }


    @Override
    public void showProgress() {
        mProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        mProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void showFailedToast() {
        // A failure hides the progress bar and ends any refresh or load-more; no message is shown here.
        mProgressBar.setVisibility(View.GONE);
        finishListLoading();
    }

    @Override
    public void onItemLoadMore() {
        // The footer progress row shows before the request; a list result or a failure removes it
        // through showHomeStrategyListData or finishListLoading.
        mAdapter.startProgress();
        mPresenter.getDesignerAnalysisData();
    }

    @Override
    public boolean hasMoreItems() {
        // the header placeholder item does not count towards the total
        if (mList.contains(mHeaderItem)) {
            // Example: a total of 25 with the header plus 20 items gives 26 > 21, so another page
            // is requested.
            return mTotalCount + 1 > mList.size();
        } else {
            return mTotalCount > mList.size();
        }
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),
                "com.evvalio.jiagallery.home.fragment.strategy.HomeStrategyFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),
                "com.evvalio.jiagallery.home.fragment.strategy.HomeStrategyFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(),
                "com.evvalio.jiagallery.home.fragment.strategy.HomeStrategyFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(),
                "com.evvalio.jiagallery.home.fragment.strategy.HomeStrategyFragment");
    }
}
