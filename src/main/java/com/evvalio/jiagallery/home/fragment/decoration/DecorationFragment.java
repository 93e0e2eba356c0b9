/*
 * Builds the decoration tab of the home screen as one RecyclerView: its items are a list of gold
 * designers, its header is a grid of entry links read from locally stored JSON plus a flow of
 * avatars, and its footer is a banner with stage and tag lists of strategy data.
 * DecorationPresenter fetches each kind of data and calls back into the matching set…Result
 * method, and those callbacks write straight into the views that onCreateView and its header and
 * footer builders create. A strategy result that comes from the network is saved to shared
 * preferences. onViewCreated replays the saved copy, with the isCache flag keeping that replay
 * from being written back. Pull to refresh reloads only the designer list.
 */
package com.evvalio.jiagallery.home.fragment.decoration;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.baidu.mobstat.StatService;
import com.selsavex.android.data.database.HomeDBUtil;
import com.selsavex.android.data.entity.home.AvatarListResult;
import com.selsavex.android.data.entity.home.BibleItemEntity;
import com.selsavex.android.data.entity.home.BibleListResult;
import com.selsavex.android.data.entity.home.GoldDesignEntity;
import com.selsavex.android.data.entity.home.GoldDesignResult;
import com.selsavex.android.data.entity.new_strategy.HomeStrategyResult;
import com.selsavex.android.data.entity.new_strategy.StrategyLabel;
import com.selsavex.android.domain.decoration.DecorationPresenter;
import com.selsavex.android.domain.decoration.IDecorationPresenter;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.evvalio.jiagallery.BaseFragment;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.designer.RecommendDesignForMeActivity;
import com.evvalio.jiagallery.home.DecorationProcessActivity;
import com.evvalio.jiagallery.home.HomeActivity;
import com.evvalio.jiagallery.home.UrlManager;
import com.evvalio.jiagallery.home.fragment.decoration.adapter.DecorationAdapter;
import com.evvalio.jiagallery.home.fragment.home.events.LoginFreshEvent;
import com.evvalio.jiagallery.home.fragment.strategy.StrategyStageAdapter;
import com.evvalio.jiagallery.home.fragment.strategy.StrategyTagAdapter;
import com.evvalio.jiagallery.jiapush.ProcessPushUtils;
import com.evvalio.jiagallery.utils.SharePreferenceUtil;
import com.evvalio.jiagallery.widget.BibleGridView;
import com.evvalio.jiagallery.widget.FlowLayout;
import com.evvalio.jiagallery.widget.JiaProgressBar;
import com.evvalio.jiagallery.widget.recycler.RecyclerItemClickListener;
import com.evvalio.jiagallery.widget.refresh.PullToRefreshLayout;
import com.evvalio.jlib.fresco.drawee_view.JiaSimpleDraweeView;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 热门设计师列表 Fragment
 */
@NBSInstrumented
public class DecorationFragment extends BaseFragment implements PtrHandler, IDecorationPresenter.IDecorationPresenterView {

    public NBSTraceUnit _nbs_trace;

    private LoginFreshEvent mLoginFreshEvent;
    private RecyclerView recyclerView;
    private DecorationAdapter adapter;

    private DecorationPresenter presenter;

    private BibleGridView gridView;
    /**
     * Entry items for the header grid; stays null when no JSON is stored, and grid clicks are then
     * ignored.
     */
    private List<BibleItemEntity> mBibleItemEntities;

    private PullToRefreshLayout refreshLayout;
    private JiaProgressBar progressBar;
    private JiaSimpleDraweeView mBannerView;

    /**
     * Address opened by the footer banner; it is set only when a strategy result carries a banner
     * with an image URL, and banner taps do nothing while it is empty.
     */
    private String mBannerLink;

    private FlowLayout mFlowLayout;

    /**
     * Given to DecorationAdapter at creation, then cleared and refilled in place by
     * setGoldDesignerResult before notifyDataSetChanged is called.
     */
    List<GoldDesignEntity> mObjectList = new ArrayList<>();

    private StrategyStageAdapter mStrategyStageAdapter;
    private StrategyTagAdapter mStrategyTagAdapter;
    private RecyclerView mTagListView;
    private RecyclerView mStageListView;
    private SharePreferenceUtil mSharePreferenceUtil;
    private View tvTitle;

    /**
     * True only while onViewCreated replays the cached strategy result.
     */
    boolean isCache;

    public static DecorationFragment newInstance() {
        return new DecorationFragment();
    }

    @Override
    protected String getPageId() {
        return "tab_zx";
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        // The presenter is created before any view exists because onCreateView already asks it for
        // avatars; setView routes its results back to this fragment.
        presenter = new DecorationPresenter();
        presenter.setView(this);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "com.evvalio.jiagallery.home.fragment.decoration.DecorationFragment");
        // Stored grid entries must be loaded before the header is built, because getHeaderView
        // hands them to the grid.
        getLocalBibleData();
        View view = inflater.inflate(R.layout.fragment_decoration, container, false);
        progressBar = (JiaProgressBar) view.findViewById(R.id.home_tab_progress);
        refreshLayout = (PullToRefreshLayout) view.findViewById(R.id.refresh_layout);
        refreshLayout.disableWhenHorizontalMove(true);
        // This fragment answers the refresh layout through checkCanDoRefresh and onRefreshBegin.
        refreshLayout.setPtrHandler(this);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new DecorationAdapter(mObjectList);
        // Header and footer are added before the adapter is attached; building the footer also
        // creates and binds the stage and tag adapters.
        adapter.addHeaderView(getHeaderView(inflater));
        adapter.addFooterView(getFooterView(inflater));
        recyclerView.setAdapter(adapter);
        // Only the avatar fetch starts here; the designer and strategy fetches start in
        // onViewCreated after the progress bar is shown.
        presenter.getAvatarList();
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), container, "com.evvalio.jiagallery.home.fragment.decoration.DecorationFragment");
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The preferences helper exists only from this point, so the cached replay below and the
        // save in setHomeStrategyResult both depend on it.
        mSharePreferenceUtil = new SharePreferenceUtil(getActivity());
        showProgress();
        // Network requests go out first, then the saved strategy result is shown at once; a
        // network delivery that arrives afterwards replaces it and is saved.
        presenter.getGoldDesignerList();
        presenter.getHomeStrategyData();
        HomeStrategyResult result = mSharePreferenceUtil.getHomeStrategyResult();
        if (result != null) {
            // The flag is reset right after the call returns, so only this replay sees it true.
            isCache = true;
            setHomeStrategyResult(result);
            isCache = false;
        }
    }

    @Override
    public void onDestroy() {
        presenter = null;
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private static final int SPAN_COUNT = 4;

    /**
     * Inflates the header against recyclerView without attaching it, wires the entry grid and the
     * find-designer card, and keeps the flow layout and title view for the avatar and designer
     * callbacks.
     */
    private View getHeaderView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.decoration_header_layout, recyclerView, false);
        gridView = (BibleGridView) view.findViewById(R.id.grid_view);
        gridView.setOnItemClickListener(new BibleGridView.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Clicks are ignored when no entries were loaded; otherwise the position indexes
                // straight into mBibleItemEntities.
                if (mBibleItemEntities != null && !mBibleItemEntities.isEmpty()) {
                    String trackKey = "";
                    // Positions 0 to 4 each have their own tracking key, e.g. position 2 tracks
                    // zx_quality_design_click; any other position leaves the key empty, so nothing
                    // is tracked but the link still opens.
                    switch (position) {
                        case 0:
                            trackKey = "zx_3d_click";
                            break;
                        case 1:
                            trackKey = "zx_style_test_click";
                            break;
                        case 2:
                            trackKey = "zx_quality_design_click";
                            break;
                        case 3:
                            trackKey = "zx_free_design_click";
                            break;
                        case 4:
                            trackKey = "zx_quote_click";
                            break;
                    }
                    if (!TextUtils.isEmpty(trackKey))
                        track.trackButton(trackKey);
                    // The tapped entry's link URL is handed to ProcessPushUtils to open.
                    ProcessPushUtils.process(getContext(), mBibleItemEntities.get(position).getLinkUrl());
                }
            }
        });
        // When no JSON was stored, this passes null to the grid.
        gridView.setData(mBibleItemEntities);
        //圈子头像
        mFlowLayout = (FlowLayout) view.findViewById(R.id.fl_content);

        CardView cardView = (CardView) view.findViewById(R.id.card_go_serach_designer);

        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                track.trackButton("zx_find_designer_click");
                ((HomeActivity) getActivity()).switchTab("returnTab(3)");
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // Kept so setGoldDesignerResult can hide this title when the designer list is empty.
        tvTitle = view.findViewById(R.id.tv_title);
        return view;
    }

    /**
     * Inflates the footer with the banner, the recommend link and the two strategy lists and
     * attaches their click handling; the banner starts with a bundled drawable, and
     * setHomeStrategyResult decides whether it is visible.
     */
    private View getFooterView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.decoration_footer_layout, recyclerView, false);
        mBannerView = (JiaSimpleDraweeView) view.findViewById(R.id.banner_view);
        mBannerView.setImageResource(R.drawable.item_showhome_pos5);
        mBannerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Until a strategy result with a banner image has arrived, mBannerLink is empty
                // and the tap is ignored.
                if (!TextUtils.isEmpty(mBannerLink)) {
                    track.trackButton("zx_learn_exp_click");
                    track.onPageCreate(mBannerLink);
                    StatService.onPageStart(getContext(), "mBannerLink");
                    UrlManager.SwitchOption(getContext(), mBannerLink);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        view.findViewById(R.id.tv_recommend_design).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                track.trackButton("zx_designer_recommend_click");
                startActivity(RecommendDesignForMeActivity.getStartIntent(getActivity()));
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        mStageListView = (RecyclerView) view.findViewById(R.id.recycler_view1);
        mStageListView.setHasFixedSize(true);
        mStageListView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A tapped stage opens DecorationProcessActivity with that stage's id; taps are
                // ignored when there is no adapter or no item at that position.
                if (mStrategyStageAdapter != null && mStrategyStageAdapter.getItem(position) != null) {
                    startActivity(DecorationProcessActivity.getStartIntent(getActivity(), mStrategyStageAdapter.getItem(position).getId()));
                }
            }
        }));

        mTagListView = (RecyclerView) view.findViewById(R.id.recycler_view2);
        mTagListView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Tag rows open DecorationProcessActivity by label: position 0 picks Space and
                // every other position picks Style, so position 3 opens Style.
                if (mStrategyTagAdapter != null && mStrategyTagAdapter.getItem(position) != null) {
                    startActivity(DecorationProcessActivity.getStartIntent(getActivity(),
                            position == 0 ? DecorationProcessActivity.Label.Space : DecorationProcessActivity.Label.Style));
                }
            }
        }));
        mTagListView.setHasFixedSize(true);
        initFootAdapter();
        return view;
    }

    /**
     * Creates each strategy adapter only when it is absent and binds it to its list, so a second
     * call reuses the existing adapters and keeps their data.
     */
    private void initFootAdapter() {
        if (mStrategyStageAdapter == null) {
            mStrategyStageAdapter = new StrategyStageAdapter(getActivity());
        }
        mStageListView.setAdapter(mStrategyStageAdapter);
        if (mStrategyTagAdapter == null) {
            mStrategyTagAdapter = new StrategyTagAdapter(getActivity());
        }
        mTagListView.setAdapter(mStrategyTagAdapter);
    }

    /**
     * Reads the entry JSON from the home database and parses it with fastjson into
     * BibleListResult; an empty string leaves mBibleItemEntities as it was. A new list is made on
     * each load, so repeated loads do not duplicate entries.
     */
    private void getLocalBibleData() {
        String bibleJson = HomeDBUtil.getBibleJson(getContext());
        if (!TextUtils.isEmpty(bibleJson)) {
            mBibleItemEntities = new ArrayList<>();
            BibleListResult bibleListResult = JSON.parseObject(bibleJson, BibleListResult.class);
            mBibleItemEntities.addAll(bibleListResult.getRecords());
        }
    }

    /**
     * Ends the refresh animation and clears the list whatever the outcome; records are added, the
     * adapter notified and the title updated only when the result reports success, e.g. zero
     * records hide the title.
     */
    @Override
    public void setGoldDesignerResult(GoldDesignResult data) {
        refreshLayout.refreshComplete();
        mObjectList.clear();
        if (data.isSuccess()) {
            mObjectList.addAll(data.getRecords());
            adapter.notifyDataSetChanged();
            tvTitle.setVisibility(mObjectList.isEmpty()?View.GONE:View.VISIBLE);
        }
    }

    /**
     * Fills the footer from strategy data: banner visibility, stage list and tag list. Nothing
     * happens when the fragment is not added to an activity or the result is null.
     */
    @Override
    public void setHomeStrategyResult(final HomeStrategyResult result) {
        if(!isAdded()){
            return;
        }
        if (result != null) {
            // isCache is set only while the cached result is shown, so that copy is not written
            // back to preferences.
            if(!isCache){
                mSharePreferenceUtil.saveHomeStrategyResult(result);
            }
            // The banner is shown only for a banner response with a non-empty image URL, and its
            // address becomes the tap target.
            if (result.getBannerResponse() != null && !TextUtils.isEmpty(result.getBannerResponse().getImageUrl())) {
                mBannerLink = result.getBannerResponse().getAddress();
                mBannerView.setVisibility(View.VISIBLE);
            } else {
                mBannerView.setVisibility(View.GONE);
            }
            // A missing stage response leaves the stage list as it was; a present one with an
            // empty or missing tag list hides it.
            if (result.getStageTagResponse() != null) {
                if (result.getStageTagResponse().getTagList() != null && !result.getStageTagResponse().getTagList().isEmpty()) {
                    mStageListView.setVisibility(View.VISIBLE);
                    if (mStrategyStageAdapter == null) {
                        mStrategyStageAdapter = new StrategyStageAdapter(getActivity());
                        mStageListView.setAdapter(mStrategyStageAdapter);
                    }
                    // The new items reach the adapter in a runnable posted to the list view, so
                    // they are applied on a later pass of the UI message queue rather than during
                    // this call.
                    mStageListView.post(new Runnable() {
                        @Override
                        public void run() {
                            mStrategyStageAdapter.setList(result.getStageTagResponse().getTagList());
                            mStageListView.removeCallbacks(this);
                        }
                    });
                } else mStageListView.setVisibility(View.GONE);
            }
            // Unlike the stage list, the tag list is hidden whenever the result has no tags.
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
            } else mTagListView.setVisibility(View.GONE);
        }
    }

    /**
     * On success, removes the flow layout's previous avatars and gives it the new URL list; a
     * failed result leaves the current avatars in place.
     */
    @Override
    public void setHomeAcatarListResult(AvatarListResult avatarListResult) {
        if (avatarListResult.isSuccess()) {
            List<String> urls = avatarListResult.getRecords();
            mFlowLayout.setFlag(false);
            mFlowLayout.cancleAll();
            mFlowLayout.setUrls(urls);
        }
    }

    @Override
    public void showFailedToast() {

    }

    @Override
    public void showProgress() {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideProgress() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * A pull may start a refresh only when the content can be pulled down, as judged by the
     * library's default check.
     */
    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    /**
     * Only the designer list is reloaded here; setGoldDesignerResult ends the refresh animation.
     */
    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        presenter.getGoldDesignerList();
    }

    @Override
    public void onPause() {
        // Tracing session calls wrap this lifecycle step and the ones below.
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "com.evvalio.jiagallery.home.fragment.decoration.DecorationFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "com.evvalio.jiagallery.home.fragment.decoration.DecorationFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(), "com.evvalio.jiagallery.home.fragment.decoration.DecorationFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.evvalio.jiagallery.home.fragment.decoration.DecorationFragment");
    }

}
