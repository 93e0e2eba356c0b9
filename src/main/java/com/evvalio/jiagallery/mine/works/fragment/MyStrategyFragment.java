/*
 * Shows one designer's strategies ten per page in a vertical list driven by a BaseQuickAdapter,
 * with a gap between rows and an empty layout when nothing comes back. The designer id travels in
 * the fragment arguments and is read in onCreate, where the presenter is also built. The presenter
 * pulls getDesignerId and getRequestBody and delivers setStrategyList. setStrategyList replaces
 * the data on page zero, appends later pages and advances pageIndex. Loads start from
 * onViewCreated, the adapter's load-more callback and onRefresh, and tab titles go to a listener
 * given through setListener rather than taken from the host.
 */
package com.evvalio.jiagallery.mine.works.fragment;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selsavex.android.data.entity.strategy.Strategy;
import com.selsavex.android.data.entity.strategy.StrategyListResult;
import com.selsavex.android.domain.mine.works.IStrategyPresenter;
import com.selsavex.android.domain.mine.works.StrategyPresenter;
import com.selsavex.android.helper.BaseQuickAdapter;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.evvalio.jiagallery.BaseFragment;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.mine.works.MyStrategyAdapter;
import com.evvalio.jiagallery.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@NBSInstrumented
public class MyStrategyFragment extends BaseFragment implements IStrategyPresenter.IStrategyPresenterView {

    public NBSTraceUnit _nbs_trace;

    int totalCount;
    protected MyStrategyAdapter adapter;
    protected List<Strategy> list;
    protected RecyclerView recyclerView;
    IStrategyPresenter presenter;
    protected BaseRecyclerViewFragment.DealListener listener;
    protected HashMap<String, Object> params;
    /**
     * Count of pages received; zero means the next reply replaces the data.
     */
    int pageIndex = 0;
    private String designerId;
    protected static final String DESIGNER_ID_KEY = "designerId";

    private String title = "攻略";

    @Override
    public String getTitle() {
        return this.title;
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
    }

    public void setListener(BaseRecyclerViewFragment.DealListener listener) {
        this.listener = listener;
    }

    public static MyStrategyFragment newInstance(String designerId) {
        // The id goes into the arguments so it is restored with the fragment, and onCreate reads
        // it from there.
        MyStrategyFragment fragment = new MyStrategyFragment();
        Bundle args = new Bundle();
        args.putString(DESIGNER_ID_KEY, designerId);
        fragment.setArguments(args);
        return fragment;
    }

    public void onRefresh() {
        // May run before the view exists, hence the null check; presenter must already be set, so
        // onCreate has to have run first.
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
        pageIndex = 0;
        presenter.getStrategyLister();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Instrumentation calls bracket onCreate and the later lifecycle steps, passing the class
        // name.
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        params = new HashMap<>();
        // Arguments must be present, which holds when the fragment comes from newInstance.
        this.designerId = getArguments().getString(DESIGNER_ID_KEY);
        presenter = new StrategyPresenter();
        presenter.setView(this);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "com.evvalio.jiagallery.mine.works.fragment.MyStrategyFragment");
        track.onPageCreate("page_my_article");
        View view = inflater.inflate(R.layout.layout_recycler_only, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), container, "com.evvalio.jiagallery.mine.works.fragment.MyStrategyFragment");
        return view;
    }

    @SuppressLint("RestrictedApi")
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setBackgroundColor(getResources().getColor(R.color.white));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        recyclerView.addItemDecoration(new MyItemDecoration());

        // Starts without data; the first reply fills it through setNewData.
        adapter = new MyStrategyAdapter(R.layout.item_strategy, null);

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Requests the page numbered by the current pageIndex, which setStrategyList
                // advanced after the previous reply.
                presenter.getStrategyLister();
            }
        }, recyclerView);
        adapter.setEmptyView(getLayoutInflater(null).inflate(R.layout.layout_empty_works,null));
        recyclerView.setAdapter(adapter);

        presenter.getStrategyLister();
    }

    @Override
    public String getDesignerId() {
        return this.designerId;
    }

    @Override
    public String getRequestBody() {
        // The same map is reused, so it is cleared to drop keys from the previous request.
        params.clear();
        params.put("page_index", pageIndex);
        params.put("page_size", getCurrentPageSize());
        // The version is sent only while attached to an activity.
        if (getActivity() != null)
            params.put("app_version", Util.getVersionName(getActivity()));
        return Util.objectToJson(params);
    }

    @Override
    public void setStrategyList(StrategyListResult strategyList) {
        // Ends the adapter's loading state for every reply, including an empty one.
        adapter.loadMoreComplete();
        totalCount = strategyList.getTotalCount();
        // getResources fails on a fragment that is not added, so in that case the title update is
        // skipped.
        if (listener != null && isAdded()) {
            String tabName = getResources().getString(R.string.strategy_format, totalCount);
            listener.showTabName(tabName, 1);
        }
        ArrayList<Strategy> data = strategyList.getStrategies();
        // No rows marks the end of loading through loadMoreEnd, and pageIndex stays as it is.
        if (data == null || data.isEmpty()) {
            adapter.loadMoreEnd();
        } else {
            // Page zero replaces whatever the adapter holds, so a refresh also drops old rows.
            if (pageIndex == 0)
                adapter.setNewData(data);
            else
                adapter.addData(data);
            pageIndex++;
        }
    }


    /**
     * Ten rows per request, sent as page_size; subclasses may override it.
     */
    protected int getCurrentPageSize() {
        return 10;
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "com.evvalio.jiagallery.mine.works.fragment.MyStrategyFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "com.evvalio.jiagallery.mine.works.fragment.MyStrategyFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(), "com.evvalio.jiagallery.mine.works.fragment.MyStrategyFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.evvalio.jiagallery.mine.works.fragment.MyStrategyFragment");;
    }

    /**
     * Adds a padding_14 gap above every row except the first.
     */
    class MyItemDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            try{
                int currentPosition = parent.getChildLayoutPosition(view);
                // Position 0 and NO_POSITION (-1, for a view no longer in the adapter) get no gap.
                if (currentPosition > 0 ) {
                    outRect.top = (int) getResources().getDimension(R.dimen.padding_14);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

}
