/*
 * Serves as the base for the paged "my collection" list screens. It hosts a pull-to-refresh
 * RecyclerView, passes loading to a presenter that the subclass supplies, and takes results back
 * through the IBaseCollectionView callbacks. A pull or auto refresh resets pageIndex to 0 and
 * calls load(). The adapter's bind callback queues the next page when a row within THRESHOLD of
 * the end binds. Results arrive through setList and setTotalCount, then loadComplete advances
 * pageIndex and clears isLoading. That flag gates both the refresh path and the load-more path, so
 * only one load runs at a time.
 */
package com.evvalio.jiagallery.mine.collection;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import com.selsavex.android.domain.mine.collection.IBaseCollectionPresenter;
import com.selsavex.android.domain.mine.collection.IBaseCollectionView;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.evvalio.jiagallery.BaseFragment;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.mine.collection.viewholder.base.BaseCollectionViewHolder;
import com.evvalio.jiagallery.utils.Log;
import com.evvalio.jiagallery.widget.refresh.PullToRefreshLayout;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

@NBSInstrumented
public abstract class CollectionBaseFragment<Entity> extends BaseFragment implements IBaseCollectionView<Entity> {
    public NBSTraceUnit _nbs_trace;
    //ui
    protected PullToRefreshLayout refreshLayout;
    protected RecyclerView recyclerView;
    protected View emptyView;
    //data handler
    private int pageIndex = 0;
    private int pageSize = 5; //item count in item page
    /**
     * Set only from a first-page result and 0 until then, which blocks load-more because no item
     * count is below 0.
     */
    private int maxCount; //max item count
    /**
     * Shared guard for refresh and load-more. It is set when load() is issued and cleared by
     * loadComplete or loadFailure.
     */
    private boolean isLoading = false;
    public static final int THRESHOLD = 2; //加载分页数据的阈值
    protected int index; //收藏分类ID

    /**
     * Stores the category id and returns this so the call can be chained. Several subclasses
     * report the id as their object id.
     */
    public CollectionBaseFragment setIndex(int index) {
        this.index = index;
        return this;
    }

    public interface OnLoadListener {
        void onLoading();

        void onLoadComplete();
    }

    private OnLoadListener loadListener;
    private PtrHandler refreshListener = new PtrHandler() {
        @Override
        public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
            // Allows a pull only when the list cannot scroll further up, so pulling in the middle
            // of the list scrolls it instead.
            return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView,
                    header);
        }

        @Override
        public void onRefreshBegin(PtrFrameLayout frame) {
            // A pull during a running load closes the header at once and leaves the request in
            // flight untouched.
            if (!isLoading) {
                //刷新列表
                pageIndex = 0;
                // pageIndex is reset before load(), so pageIndex() reports 0 for this request and
                // the result replaces the list.
                getPresenter().load();
                isLoading = true;
                getAdapter().setLoading(1);
                onRefresh();
                if (loadListener != null) {
                    loadListener.onLoading();
                }
            } else {
                refreshLayout.refreshComplete();
            }
        }
    };
    private BaseCollectionAdapter.OnBindViewHolderListener<Entity> bindViewHolderListener = new BaseCollectionAdapter.OnBindViewHolderListener<Entity>() {
        @Override
        public void onBind(RecyclerView.Adapter<BaseCollectionViewHolder<Entity>> adapter, int position) {
            int itemCount = adapter.getItemCount();
            // Example: with 10 items, binding position 8 gives 8 + 2 >= 10, so the next page is
            // queued if no load is running and 10 < maxCount.
            if ((position + THRESHOLD) >= itemCount) {
                if (!isLoading) {
                    if (itemCount < maxCount) {
                        // Removing any queued copy first keeps at most one load-more pending, and
                        // posting defers loadMore until after the bind pass.
                        if (recyclerView.removeCallbacks(loadMoreRunnable)) {
                            recyclerView.post(loadMoreRunnable);
                        }
                    }
                }
            }
        }
    };

    /**
     * Category label used in the empty text and in getTitle. It is null here unless a subclass
     * overrides it.
     */
    protected String onGetTitle() {
        return null;
    }

    protected abstract RecyclerView.LayoutManager getLayoutManager();

    protected abstract BaseCollectionAdapter<Entity> getAdapter();

    protected abstract IBaseCollectionPresenter<Entity> getPresenter();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(getClass().getName(),
                "com.evvalio.jiagallery.mine.collection.CollectionBaseFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(),
                "com.evvalio.jiagallery.mine.collection.CollectionBaseFragment");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The paging bind listener is attached here and cleared in onDetach, so paging checks run
        // only while the fragment is attached.
        if (getAdapter() != null) {
            getAdapter().setBindViewHolderListener(bindViewHolderListener);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),
                "com.evvalio.jiagallery.mine.collection.CollectionBaseFragment");
        Log.d("CollectionFragment", getClass().getName() + "::onCreateView()");
        View view = inflater.inflate(R.layout.layout_collection_fragment, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), container,
                "com.evvalio.jiagallery.mine.collection.CollectionBaseFragment");
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.d("CollectionFragment", getClass().getName() + "::onViewCreated()");

        refreshLayout = (PullToRefreshLayout) view.findViewById(R.id.refresh_layout);
        refreshLayout.setPtrHandler(refreshListener);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        recyclerView.setHasFixedSize(true);
        // The layout manager and adapter come from subclass getters that cache their instance, so
        // a recreated view reuses the same adapter data.
        recyclerView.setLayoutManager(getLayoutManager());
        recyclerView.setAdapter(getAdapter());
        initEmptyView(view);
    }

    protected void initEmptyView(View view) {
        // Making the stub visible inflates it, after which empty_layout and empty_label can be
        // found. The label is filled from onGetTitle.
        ViewStub stub = (ViewStub) view.findViewById(R.id.view_stub_1);
        stub.setVisibility(View.VISIBLE);
        emptyView = view.findViewById(R.id.empty_layout);
        TextView label = (TextView) view.findViewById(R.id.empty_label);
        label.setText(getResources().getString(R.string.collection_empty_label_format, onGetTitle()));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.d("CollectionFragment", getClass().getName() + "::onActivityCreated()");
        // The presenter receives this view before the first load is posted, so its callbacks have
        // a target.
        getPresenter().setIBaseCollectionView(this);
        //初始化数据
        if (!isLoading) {
            // The first load is posted rather than run directly, so autoRefresh happens on a later
            // pass of the message loop and goes through onRefreshBegin like a manual pull.
            if (refreshLayout.removeCallbacks(refreshRunnable)) {
                refreshLayout.post(refreshRunnable);
            }
        }
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),
                "com.evvalio.jiagallery.mine.collection.CollectionBaseFragment");
        super.onResume();
        Log.d("CollectionFragment", getClass().getName() + "::onResume()");
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),
                "com.evvalio.jiagallery.mine.collection.CollectionBaseFragment");
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
        Log.d("CollectionFragment", getClass().getName() + "::onPause()");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("CollectionFragment", getClass().getName() + "::onDestroy()");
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
    public void setList(List<Entity> list) {
        // pageIndex stays at the requested page until loadComplete advances it, so page 0 replaces
        // the adapter contents and later pages append.
        if (pageIndex == 0) {
            getAdapter().set(list);
        } else {
            getAdapter().add(list);
        }
    }

    @Override
    public void setTotalCount(int total) {
        // Only the first page sets maxCount and toggles the empty view. emptyView is null when a
        // subclass does not inflate it.
        if (pageIndex == 0) {
            maxCount = total;
            if (emptyView != null) {
                emptyView.setVisibility(total == 0 ? View.VISIBLE : View.GONE);
            }
        }
    }

    @Override
    public void loadFailure() {
        refreshLayout.refreshComplete();
        resetLoadStatus();
    }

    @Override
    public void showFailedToast() {
        // nothing to do
    }

    @Override
    public void hideProgress() {

    }

    @Override
    public String getUserId() {
        return app.getUserId_2();
    }

    @Override
    public String getTitle() {
        // Example: a title X with maxCount 12 gives "X(12)". Before the first page arrives the
        // count shows 0, and a null title prints as "null".
        return String.format("%s(%s)", onGetTitle(), maxCount);
    }

    public void setLoadListener(OnLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    protected void onRefresh() {
        Log.d("CollectionFragment", getClass().getName() + "::onRefresh()");
    }

    protected void onLoadComplete() {
        Log.d("CollectionFragment", getClass().getName() + "::onLoadComplete()");
    }

    @Override
    public void loadComplete() {
        // Only a refresh, which is page 0, opens the pull header, so only then is it closed here.
        if (pageIndex == 0) {
            refreshLayout.refreshComplete();
        }
        pageIndex++;
        resetLoadStatus();
        onLoadComplete();
        if (loadListener != null) {
            loadListener.onLoadComplete();
        }
    }

    /**
     * Clears the shared guard and passes 0 to the adapter's setLoading, replacing the non-zero
     * value set when the load began.
     */
    private void resetLoadStatus() {
        isLoading = false;
        getAdapter().setLoading(0);
    }

    /**
     * Reached only through loadMoreRunnable. Unlike a refresh, it keeps pageIndex where the last
     * loadComplete left it.
     */
    private void loadMore() {
        getPresenter().load();
        isLoading = true;
        getAdapter().setLoading(16);
        if (loadListener != null) {
            loadListener.onLoading();
        }
    }

    /**
     * autoRefresh leads to onRefreshBegin, which reloads from page 0, and the scroll brings the
     * list back to the top.
     */
    public void fresh() {
        refreshLayout.autoRefresh();
        recyclerView.scrollToPosition(0);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (getAdapter() != null) {
            getAdapter().setBindViewHolderListener(null);
        }
    }

    /**
     * Posted from onActivityCreated to start the first load through the same path as a pull.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            refreshLayout.autoRefresh();
        }
    };

    private Runnable loadMoreRunnable = new Runnable() {
        @Override
        public void run() {
            loadMore();
        }
    };

}
