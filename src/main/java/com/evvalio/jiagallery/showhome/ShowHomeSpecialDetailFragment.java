/*
 * Shows one campaign's entries as a two-column staggered grid that loads ten at a time.
 * onViewCreated reads the campaign id and type from the arguments, creates the presenter and asks
 * for page 0. The presenter answers through the view callbacks, and setSearchResult merges each
 * page into the adapter and moves pageIndex on. When the adapter reaches the end it asks for the
 * next page with the same parameters, and a SpecialPostEvent on EventBus restarts a type 2 list
 * from page 0. The adapter's zan callback is passed to the presenter's doLike or doNotLike, and
 * getVoteJson builds the body for that request.
 */
package com.evvalio.jiagallery.showhome;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.selsavex.android.data.Ext;
import com.selsavex.android.data.entity.showhome.ShowHomeEntity;
import com.selsavex.android.data.entity.showhome.ShowHomeSearchResult;
import com.selsavex.android.data.entity.showhome.ShowHomeSpecialDetailResult;
import com.selsavex.android.data.entity.showhome.VoteResult;
import com.selsavex.android.domain.showhome.IShowHomeSpecialDetailPresenter;
import com.selsavex.android.domain.showhome.ShowHomeSpecialDetailPresenter;
import com.selsavex.android.helper.BaseQuickAdapter;
import com.selsavex.android.helper.loadmore.LoadMoreView;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.evvalio.jiagallery.BaseFragment;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.showhome.adapter.ShowHomeSpecialAdapter;
import com.evvalio.jiagallery.showhome.events.SpecialPostEvent;
import com.evvalio.jiagallery.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * show home special detail fragment
 */

@NBSInstrumented
public class ShowHomeSpecialDetailFragment extends BaseFragment implements IShowHomeSpecialDetailPresenter.IShowHomeSpecialDetailView {
    public NBSTraceUnit _nbs_trace;
    private RecyclerView mRecyclerView;
    private ShowHomeSpecialAdapter mQuickAdapter;
    private ShowHomeSpecialDetailPresenter mDetailPresenter;

    private String campaignId;
    private int type = 1;   //list检索类型，1～2

    /**
     * The next page to request. getParams reads it at call time, and setSearchResult sets it from
     * the response and then adds one.
     */
    private int pageIndex = 0;

    public ShowHomeSpecialDetailFragment() {
    }

    /**
     * The values are read back in onViewCreated, not in onCreate. If arguments exist but lack
     * "type", Bundle.getInt returns 0, which replaces the field's default of 1.
     */
    public static ShowHomeSpecialDetailFragment newInstance(String campaignId, int type) {
        ShowHomeSpecialDetailFragment fragment = new ShowHomeSpecialDetailFragment();
        Bundle args = new Bundle();
        args.putString("campaign_id", campaignId);
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Receives every posted object but acts only on a SpecialPostEvent while type is 2. It scrolls
     * to the top and requests page 0 again, and setSearchResult then clears the old rows when a
     * page 0 response arrives. Registration happens at the end of onViewCreated, so the recycler
     * view and presenter are already set when this runs.
     */
    @Subscribe
    public void onEvent(Object event) {
        if (event instanceof SpecialPostEvent) {
            if (type == 2) {
                pageIndex = 0;
                mRecyclerView.scrollToPosition(0);
                String params = getParams();
                mDetailPresenter.getShowHomeList(params);
            }

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),
                "com.evvalio.jiagallery.showhome.ShowHomeSpecialDetailFragment");
        View rootView = inflater.inflate(R.layout.layout_recycler_only, container, false);
        // setPadding takes raw pixels, so the 26 px side gutters do not scale with screen density.
        rootView.setPadding(26, 0, 26, 0);
        rootView.setBackgroundResource(R.color.white);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), container,
                "com.evvalio.jiagallery.showhome.ShowHomeSpecialDetailFragment");
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        // The cast requires the recycler view's parent in the layout to be a LinearLayout; any
        // other parent type throws ClassCastException here.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mRecyclerView.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, 0);

        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(staggeredGridLayoutManager);

        mQuickAdapter = new ShowHomeSpecialAdapter(R.layout.item_showhome_special_sample, new ArrayList<>());
        // The entity's isHasSupported flag chooses between the presenter's doLike and doNotLike.
        mQuickAdapter.setZanListener(new ShowHomeSpecialAdapter.ZanListener() {
            @Override
            public void zan(ShowHomeEntity entity) {
                if (entity.isHasSupported()) {
                    mDetailPresenter.doLike(entity);
                } else {
                    mDetailPresenter.doNotLike(entity);
                }
            }
        });
        // The adapter fires this when the last row is reached. pageIndex already holds the next
        // page, so no counter changes here.
        mQuickAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                String params = getParams();
                mDetailPresenter.getShowHomeList(params);
            }
        });

        mQuickAdapter.bindToRecyclerView(mRecyclerView);
        mQuickAdapter.setLoadMoreView(new CsLoaderMoreView());

        // Sets a 16 px gap on every side of each item; SpacesItemDecoration gives the first row a
        // taller top gap.
        SpacesItemDecoration itemDecoration = new SpacesItemDecoration(16);
        mRecyclerView.addItemDecoration(itemDecoration);

        // The arguments must be read before getParams below, because the first request carries
        // campaignId and type.
        Bundle bundle = getArguments();
        if (bundle != null) {
            campaignId = bundle.getString("campaign_id");
            type = bundle.getInt("type");
        }

        // The presenter is created after the listeners that use it but before any request.
        // EventBus registration comes last, so onEvent never finds the presenter null.
        mDetailPresenter = new ShowHomeSpecialDetailPresenter();
        mDetailPresenter.setView(this);

        String params = getParams();
        mDetailPresenter.getShowHomeList(params);
        EventBus.getDefault().register(this);
    }

    /**
     * Serializes the paging request as JSON: the campaign, the filter type, the current pageIndex,
     * a fixed page size of 10 and the user id. For example, type 2 with pageIndex 3 sends
     * filter_type 2, page_index 3 and page_size 10.
     */
    private String getParams() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("campaign_id", campaignId);
        params.put("filter_type", type);
        params.put("page_index", pageIndex);
        params.put("page_size", 10);
        params.put("user_id", app.getUserId_2());
        String searchRequestJson = Util.objectToJson(params);
        return searchRequestJson;
    }

    @Override
    public void setDetailInfo(ShowHomeSpecialDetailResult result) {
    }

    @Override
    public void setShowHomeList(ShowHomeSearchResult result) {
        setSearchResult(result);
    }

    @Override
    public void setVoteState(VoteResult result) {
    }

    @Override
    public void doShare() {

    }

    @Override
    public void navigateToLogin() {

    }

    /**
     * Builds the vote request body for one entity from its source type and source id, plus the
     * user id and the device id.
     */
    @Override
    public String getVoteJson(ShowHomeEntity entity) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("entity_type", entity.getSourceFrom());
        params.put("entity_id", entity.getSourceId());
        params.put("user_id", app.getUserId_2());
        params.put("device_token", Ext.getInstance().getDeviceId());
        String searchRequestJson = Util.objectToJson(params);
        return searchRequestJson;
    }

    @Override
    public void showFailedToast() {

    }

    @Override
    public void hideProgress() {
        // Dismisses the dialog only if it exists and is still showing, so repeated calls do
        // nothing.
        if (progress != null && progress.isShowing()) {
            progress.dismiss();
        }
    }

    /**
     * pageIndex is taken from the response before the null-adapter check, so it updates even when
     * no rows can be shown. Trace with 25 total records: page 0 with 10 records clears the list,
     * redraws it whole and leaves pageIndex at 1. Page 1 with 10 inserts rows 10 to 19 and leaves
     * 2. Page 2 with 5 reaches 25 and calls loadMoreEnd.
     */
    private void setSearchResult(ShowHomeSearchResult result) {
        this.pageIndex = result.getPageIndex();
        if (mQuickAdapter == null)
            return;
        // Ends the adapter's loading state before the rows change, so a later load-more request
        // can fire.
        mQuickAdapter.loadMoreComplete();
        // The cast requires getData to return an ArrayList. Rows are edited in place and then
        // announced with notify calls.
        ArrayList<ShowHomeEntity> data = (ArrayList<ShowHomeEntity>) mQuickAdapter.getData();
        if (pageIndex == 0) {
            data.clear();
        }
        int currentSize = data.size();
        // A null record list adds nothing, but pageIndex still advances.
        if (result.getRecords() != null) {
            data.addAll(result.getRecords());
            int newSize = data.size();

            if (pageIndex == 0) {
                mQuickAdapter.notifyDataSetChanged();
            } else {
                // Only the appended range is announced, so rows already on screen keep their
                // positions.
                mQuickAdapter.notifyItemRangeInserted(currentSize, newSize - currentSize);
            }

            //判断已加载数量是否到达总条数
            if (newSize >= result.getTotalRecords()) {
                mQuickAdapter.loadMoreEnd();
            }
        } else if (pageIndex == 0) {
            // A page 0 response with no records must still redraw, because the old rows were
            // cleared above.
            mQuickAdapter.notifyDataSetChanged();
        }
        pageIndex++;
    }

    /**
     * Gives every item the same gap on all four sides. Adapter positions 0 and 1, the first row of
     * the two-column grid, get a fixed top of 60 px instead. Example with space 16: item 0 gets a
     * top of 60 and item 5 a top of 16.
     */
    static class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpacesItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = space;
            outRect.right = space;
            outRect.bottom = space;
            outRect.top = space;

            if (parent.getChildAdapterPosition(view) < 2) {
                outRect.top = 60;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration at the end of onViewCreated, so the bus stops delivering
        // events to this fragment.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPause() {
        // Each lifecycle override calls super and only adds tracing calls around it, in the order
        // shown.
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),
                "com.evvalio.jiagallery.showhome.ShowHomeSpecialDetailFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),
                "com.evvalio.jiagallery.showhome.ShowHomeSpecialDetailFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(),
                "com.evvalio.jiagallery.showhome.ShowHomeSpecialDetailFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(),
                "com.evvalio.jiagallery.showhome.ShowHomeSpecialDetailFragment");
    }

    /**
     * Supplies the load-more footer layout and the ids of its loading, failed and finished views,
     * which the adapter switches between.
     */
    static class CsLoaderMoreView extends LoadMoreView {

        @Override
        public int getLayoutId() {
            return R.layout.quick_view_load_more4;
        }

        @Override
        protected int getLoadingViewId() {
            return R.id.load_more_loading_view;
        }

        @Override
        protected int getLoadFailViewId() {
            return R.id.load_more_load_fail_view;
        }

        @Override
        protected int getLoadEndViewId() {
            return R.id.load_more_load_end_view;
        }
    }

}
