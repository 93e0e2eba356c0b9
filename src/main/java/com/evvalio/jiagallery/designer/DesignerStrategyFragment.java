/*
 * Shows a designer's strategy articles as a paged list. The presenter gets its inputs through
 * getDesignerId and getRequestBody and sends pages back through setStrategyList. That method
 * replaces the rows on the first page, appends later pages and then advances pageIndex. Load-more
 * from the adapter and onRefresh both call the presenter again, and onRefresh first resets
 * pageIndex to 0. A listener, when set, receives the total count as a tab label.
 */
package com.evvalio.jiagallery.designer;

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
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.ScrollAbleFragment;
import com.evvalio.jiagallery.mine.works.MyStrategyAdapter;
import com.evvalio.jiagallery.mine.works.fragment.BaseRecyclerViewFragment;
import com.evvalio.jiagallery.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@NBSInstrumented
public class DesignerStrategyFragment extends ScrollAbleFragment implements
        IStrategyPresenter.IStrategyPresenterView {

    /**
     * This argument key is shared by newInstance, which writes the id, and onCreate, which reads
     * it.
     */
    protected static final String DESIGNER_ID_KEY = "designerId";
    public NBSTraceUnit _nbs_trace;
    protected MyStrategyAdapter adapter;
    private String designerId;
    protected RecyclerView recyclerView;
    protected List<Strategy> list;
    protected HashMap<String, Object> params;
    /**
     * Optional; setStrategyList notifies it only when it is not null.
     */
    protected BaseRecyclerViewFragment.DealListener listener;
    IStrategyPresenter presenter;
    /**
     * The zero-based index of the next page to request; it advances only after a non-empty page
     * arrives.
     */
    int pageIndex = 0;
    int totalCount;
    private String title = "攻略";

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
    }


    public void setListener(BaseRecyclerViewFragment.DealListener listener) {
        this.listener = listener;
    }

    public static DesignerStrategyFragment newInstance(String id) {
        DesignerStrategyFragment fragment = new DesignerStrategyFragment();
        Bundle bundle = new Bundle();
        bundle.putString(DESIGNER_ID_KEY, id);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Needs onCreate to have run first, since the presenter is built there. It resets to the first
     * page so that the next result replaces the list instead of being appended.
     */
    public void onRefresh() {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
        pageIndex = 0;
        presenter.getStrategyLister();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        // A single map is reused, and getRequestBody clears it on every call.
        params = new HashMap<>();
        designerId = getArguments().getString(DESIGNER_ID_KEY);
        presenter = new StrategyPresenter();
        presenter.setView(this);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),
                "com.evvalio.jiagallery.designer.DesignerStrategyFragment");
        View view = inflater.inflate(R.layout.layout_recycler_only, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), container,
                "com.evvalio.jiagallery.designer.DesignerStrategyFragment");
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setBackgroundColor(getResources().getColor(R.color.white));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new MyItemDecoration());
        // The adapter starts with no data, so the empty view shows until rows arrive.
        adapter = new MyStrategyAdapter(R.layout.item_strategy, null);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Load-more asks for the page at the current pageIndex, which setStrategyList has
                // already advanced.
                presenter.getStrategyLister();
            }
        }, recyclerView);
        adapter.setEmptyView(getLayoutInflater(null).inflate(R.layout.layout_empty_default, null));
        recyclerView.setAdapter(adapter);
        presenter.getStrategyLister();
    }

    @Override
    public String getDesignerId() {
        return designerId;
    }

    @Override
    public String getRequestBody() {
        // Clears the shared map so no keys remain from the last call. On the third page, for
        // example, it sends page_index 2 and page_size 10, plus app_version when an activity is
        // attached.
        params.clear();
        params.put("page_index", pageIndex);
        params.put("page_size", getCurrentPageSize());
        if (getActivity() != null) {
            params.put("app_version", Util.getVersionName(getActivity()));
        }
        return Util.objectToJson(params);
    }

    @Override
    public void setStrategyList(StrategyListResult result) {
        // loadMoreComplete runs first so every branch ends the load; the total count reaches the
        // tab label at index 1 even for an empty page.
        adapter.loadMoreComplete();
        totalCount = result.getTotalCount();
        if (listener != null) {
            listener.showTabName(getString(R.string.strategy_format, totalCount), 1);
        }
        ArrayList<Strategy> list = result.getStrategies();
        if (list == null || list.isEmpty()) {
            // An empty first page clears the old rows so the empty view shows; any empty page ends
            // load-more and leaves pageIndex unchanged.
            if (pageIndex == 0) {
                adapter.setNewData(new ArrayList<Strategy>());
            }
            adapter.loadMoreEnd();
            return;
        }
        // The first page replaces the rows and later pages are appended. pageIndex then moves on,
        // so after two full pages of 10 it is 2.
        if (pageIndex == 0) {
            adapter.setNewData(list);
        } else {
            adapter.addData(list);
        }
        pageIndex++;
    }

    @Override
    public View getScrollableView() {
        return recyclerView;
    }

    /**
     * Sent as page_size; subclasses can return a different value.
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
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),
                "com.evvalio.jiagallery.designer.DesignerStrategyFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),
                "com.evvalio.jiagallery.designer.DesignerStrategyFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(),
                "com.evvalio.jiagallery.designer.DesignerStrategyFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(),
                "com.evvalio.jiagallery.designer.DesignerStrategyFragment");
    }

    /**
     * Adds a top gap of the padding_14 dimension above every row except the first; if the resource
     * lookup throws, the error is printed and the row gets no gap.
     */
    class MyItemDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            try {
                if (parent.getChildLayoutPosition(view) > 0) {
                    outRect.top = (int) getResources().getDimension(R.dimen.padding_14);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
