/*
 * Base for paged list tabs: it inflates a shared layout holding an empty view, a pull-to-refresh
 * frame and a recycler view, and routes the two load triggers to subclass hooks. Pulling down
 * calls refresh(). The scroll listener calls loadMore() through onItemLoadMore while hasMoreItems
 * reports that totalCount exceeds the rows in list. Subclasses own list, totalCount and pageIndex,
 * and must assign list before any scroll can reach hasMoreItems. The host activity must implement
 * DealListener, which is taken in onAttach and dropped in onDetach.
 */
package com.evvalio.jiagallery.mine.works.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.evvalio.jiagallery.BaseFragment;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.widget.recycler.RecyclerLoadingScrollListener;
import com.evvalio.jiagallery.widget.refresh.PullToRefreshLayout;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

@NBSInstrumented
public abstract class BaseRecyclerViewFragment<T extends Object> extends BaseFragment implements RecyclerLoadingScrollListener.OnLoadItems, PtrHandler {

    public NBSTraceUnit _nbs_trace;

    protected PullToRefreshLayout refreshLayout;
    protected List<T> list;
    protected RecyclerView recyclerView;
    protected DealListener listener;
    protected View emptyView;
    protected RecyclerLoadingScrollListener scrollListener;
    protected int totalCount;
    protected int pageIndex;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // Attaching to an activity that does not implement DealListener fails here at once
            // rather than at the first callback.
            listener = (DealListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.getPackageName() + "must implement DealListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so calls that arrive after detaching, such as showProgress, find null and skip
        // the host.
        listener = null;
    }
    
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "com.evvalio.jiagallery.mine.works.fragment.BaseRecyclerViewFragment");
        View view = inflater.inflate(R.layout.fragment_public_recyclerview, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), container, "com.evvalio.jiagallery.mine.works.fragment.BaseRecyclerViewFragment");
        return view;
    }

    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        emptyView = view.findViewById(R.id.empty_layout);
        refreshLayout = (PullToRefreshLayout) view.findViewById(R.id.refresh_layout);
        // This fragment decides whether a pull may start and what it does, through
        // checkCanDoRefresh and onRefreshBegin.
        refreshLayout.setPtrHandler(this);
        scrollListener = new RecyclerLoadingScrollListener(this);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.addOnScrollListener(scrollListener);
    }

    /**
     * Ends the pull animation; subclasses call it once a reply arrives.
     */
    protected void completeRefresh() {
        refreshLayout.refreshComplete();
    }

    @Override
    public void onItemLoadMore() {
        loadMore();
    }

    @Override
    public boolean hasMoreItems() {
        // With totalCount 12 and 10 rows loaded this is true; once list holds 12 or more rows it
        // is false and no further page is requested.
        return totalCount > list.size();
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // The check uses the recycler view instead of the content view passed in, so a pull starts
        // only when the list is scrolled to its top.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        refresh();
    }

    @Override
    public void showProgress() {
        if (listener != null) {
            listener.showProgressDialog();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Trace calls bracket each lifecycle step for the instrumentation library and pass it the
        // class name.
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "com.evvalio.jiagallery.mine.works.fragment.BaseRecyclerViewFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "com.evvalio.jiagallery.mine.works.fragment.BaseRecyclerViewFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(), "com.evvalio.jiagallery.mine.works.fragment.BaseRecyclerViewFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.evvalio.jiagallery.mine.works.fragment.BaseRecyclerViewFragment");
    }

    protected abstract void refresh();

    protected abstract void loadMore();

    /**
     * Callbacks the host activity supplies: tab titles by tab position, a progress dialog and a
     * bottom button.
     */
    public interface DealListener {

        void showTabName(String tabName, int position);

        void showProgressDialog();

        void dismissProgressDialog();

        void showBottomButton();

        void hideBottomButton();
    }
}
