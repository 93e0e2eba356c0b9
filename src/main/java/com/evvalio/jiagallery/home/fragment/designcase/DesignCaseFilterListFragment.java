/*
 * Shows a paged list of design cases for one parent label and optional label filters, inside a
 * single RecyclerView. onCreateView reads the arguments and builds the presenter and adapter.
 * onViewCreated binds the list, builds the request map once and asks for page 0. Each load-more
 * callback raises the page index and sends the same map again as JSON. The presenter answers
 * through setDesignCaseList, which fills the list and can end paging with a recommendation row, or
 * through onFailure, which steps the page index back.
 */
package com.evvalio.jiagallery.home.fragment.designcase;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.selsavex.android.data.entity.home.AnliItem;
import com.selsavex.android.data.entity.home.AnliListResult;
import com.selsavex.android.data.entity.home.FilterResult;
import com.selsavex.android.data.entity.home.Label;
import com.selsavex.android.data.entity.home.ListReCommendResult;
import com.selsavex.android.data.entity.home.ParamFilter;
import com.selsavex.android.data.entity.home.TopReCommendResult;
import com.selsavex.android.data.entity.showhome.DesignCaseBannerResult;
import com.selsavex.android.domain.home.designcase.DesignCasePresenter;
import com.selsavex.android.domain.home.designcase.IDesignCasePresenter;
import com.selsavex.android.helper.BaseQuickAdapter;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.evvalio.jiagallery.BaseFragment;
import com.evvalio.jiagallery.MainApplication;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.home.adapter.home.designCase.DesignCaseListAdapter;
import com.evvalio.jiagallery.model.FilterZhuangXiuRequestParam;
import com.evvalio.jiagallery.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@NBSInstrumented
public class DesignCaseFilterListFragment extends BaseFragment implements
        IDesignCasePresenter.DesignCaseView {
    /**
     * Sent as page_size and also used as the end test: a page with fewer records than this, or
     * none, is taken as the last one.
     */
    private static final int DEFAULT_PAGE_SIZE = 5;
    public NBSTraceUnit _nbs_trace;
    private RecyclerView recyclerView;
    private DesignCaseListAdapter adapter;

    private DesignCasePresenter presenter;

    /**
     * The adapter is given this same list, so rows are changed here and the adapter is then
     * notified.
     */
    private ArrayList<AnliItem> designCaseList;
    /**
     * Index of the last page requested; load more raises it before sending and onFailure lowers it
     * again.
     */
    private int pageIndex;
    /**
     * Built once per fragment instance and reused for every request; only page_index changes
     * between calls.
     */
    private HashMap<Object, Object> currentParams;

    private Label parentLabel;
    private String title = "全部";

    private ArrayList<ParamFilter> mLabelInfoList;

    /**
     * The title is taken from the label name only when a label is given; otherwise it stays at its
     * default. Both arguments are read back in onCreateView under the same keys, "label" and
     * "label_info_list".
     */
    public static final DesignCaseFilterListFragment newInstance(Label label, ArrayList<ParamFilter> labelInfoList) {

        Bundle bundle;
        DesignCaseFilterListFragment fragment = new DesignCaseFilterListFragment();

        if (label != null) {
            fragment.setTitle(label.getName());
        }
        bundle = new Bundle(1);
        bundle.putParcelable("label", label);
        bundle.putParcelableArrayList("label_info_list", labelInfoList);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "com.evvalio.jiagallery.home.fragment.designcase.DesignCaseFilterListFragment");
        // These fields must be set here, before onViewCreated calls setCurrentParams, which copies
        // them into the request map.
        if (getArguments() != null) {
            parentLabel = getArguments().getParcelable("label");
            mLabelInfoList = getArguments().getParcelableArrayList("label_info_list");
        }
        // The progress stays up until the first reply, because both setDesignCaseList and
        // onFailure call hideProgress.
        showProgress();
        presenter = new DesignCasePresenter();
        presenter.setView(this);
        designCaseList = new ArrayList<>();
        adapter = new DesignCaseListAdapter(designCaseList);
        adapter.setEnableLoadMore(true);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMoreListData();
            }
        });
        View view =
                inflater.inflate(R.layout.layout_recycler_only, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), container, "com.evvalio.jiagallery.home.fragment.designcase.DesignCaseFilterListFragment");
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        ((LinearLayout.LayoutParams) recyclerView.getLayoutParams()).setMargins(0, 0, 0, 0);
        adapter.bindToRecyclerView(recyclerView);
        // The map must exist before reFreshDesignList runs, because that method writes page_index
        // into it.
        setCurrentParams();
        reFreshDesignList();
    }


    /**
     * Returns at once when the map already exists, so a rebuilt view keeps the earlier parameters.
     * sort_list is always put: it is empty without a parent label, or holds one entry made of -1
     * and the label id. user_id is added only when non-empty, and label_info_list only when the
     * argument was given.
     */
    private void setCurrentParams() {
        if (currentParams == null) {
            currentParams = new HashMap<>();
        } else {
            return;
        }
        currentParams.put("page_size", DEFAULT_PAGE_SIZE);
        if (!TextUtils.isEmpty(MainApplication.getInstance().getUserId_2())) {
            currentParams.put("user_id", MainApplication.getInstance().getUserId_2());
        }
        currentParams.put("device_id", Util.getDeviceId());
        currentParams.put("app_version", "3.1.6");
        List<FilterZhuangXiuRequestParam> mSortList = new ArrayList<FilterZhuangXiuRequestParam>();
        if (parentLabel != null) {
            mSortList.add(new FilterZhuangXiuRequestParam(-1, parentLabel.getId(), ""));//添加源标签过滤项
        }
        currentParams.put("sort_list", mSortList);
        if (mLabelInfoList != null) {
            currentParams.put("label_info_list", mLabelInfoList);
        }

        currentParams.put("city", MainApplication.getInstance().getEncodeLocaltionCity());
        currentParams.put("page_index", pageIndex);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public void setDesignCaseBanner(DesignCaseBannerResult designCaseBannerResult) {

    }

    @Override
    public void setFilterResult(FilterResult result) {

    }

    @Override
    public void hideProgress() {
        dismissProgress();
    }

    /**
     * Turns load more back on, since a short page may have turned it off, and restarts at page 0.
     */
    private void reFreshDesignList() {
        adapter.setEnableLoadMore(true);
        pageIndex = 0;
        currentParams.put("page_index", pageIndex);
        presenter.getDesignCaseList(Util.objectToJson(currentParams), false);
    }

    /**
     * Example: after page 0 has loaded, the first load more asks for page 1; if that call fails,
     * onFailure sets the index back to 0.
     */
    private void loadMoreListData() {
        pageIndex++;
        currentParams.put("page_index", pageIndex);
        presenter.getDesignCaseList(Util.objectToJson(currentParams), false);
    }

    /**
     * Chooses between replacing and appending by the page index in the result, not by the local
     * field. On page 0 the list is cleared, so oldCount is 0; on a later page oldCount is the size
     * before appending. Example: with 5 rows shown, page 1 returns 3 records and recommend items.
     * oldCount is 5 and one marker row is added, so newItemCount is 4 and
     * notifyItemRangeInserted(5, 4) is called.
     */
    @Override
    public void setDesignCaseList(AnliListResult designCaseListResult, boolean hasFilter, boolean forCache) {
        hideProgress();
        // Ends the adapter's loading state before the rows change, on both the replace path and
        // the append path.
        adapter.loadMoreComplete();
        int oldCount = 0;
        if (designCaseListResult.getPageIndex() == 0) {
            designCaseList.clear();
            oldCount = designCaseList.size();
            if (designCaseListResult.getRecords() != null) {
                designCaseList.addAll(designCaseListResult.getRecords());
            }
            if (!forCache) {
                adapter.notifyDataSetChanged();
            }
        } else {
            oldCount = designCaseList.size();
            if (designCaseListResult.getRecords() != null) {
                designCaseList.addAll(designCaseListResult.getRecords());
            }
        }
        int newItemCount = designCaseList.size() - oldCount;
        // A missing or short record list ends paging. Load more is turned off whether or not
        // recommendations come with it.
        if (designCaseListResult.getRecords() == null || designCaseListResult.getRecords().size() < DEFAULT_PAGE_SIZE) {
            if (designCaseListResult.getRecommendItems() != null) {
                adapter.setRecommendList(designCaseListResult.getRecommendItems());
                // This row of type 3 stands for the recommendation block whose items were just
                // handed to the adapter.
                AnliItem recommendItem = new AnliItem(3);
                designCaseList.add(recommendItem);
                newItemCount = designCaseList.size() - oldCount;
                adapter.setEnableLoadMore(false);
            } else {
                adapter.setEnableLoadMore(false);
            }
        }
        if (designCaseListResult.getPageIndex() <= 0) {
            adapter.notifyDataSetChanged();
        } else {
            adapter.notifyItemRangeInserted(oldCount, newItemCount);
        }
    }

    @Override
    public void setTopReCommendResult(TopReCommendResult topReCommendResult, boolean onlyHasZhuangXiuParams) {

    }

    /**
     * Starts the list over from page 0.
     */
    @Override
    public void onListReComendFailed() {
        reFreshDesignList();
    }

    @Override
    public void showFailedToast() {

    }

    /**
     * Undoing the increment makes the next load more ask for the same page again. Example: if page
     * 2 fails, the index becomes 1 and the retry asks for 2. At page 0 it stays 0.
     */
    @Override
    public void onFailure() {
        hideProgress();
        if (pageIndex > 0) {
            pageIndex--;
            currentParams.put("page_index", pageIndex);
        }
        adapter.loadMoreComplete();
    }

    @Override
    public void setListReCommendResult(ListReCommendResult listReCommendResult) {

    }

    @Override
    public String getDeviceId() {
        return null;
    }

    @Override
    public String getUserId() {
        return null;
    }

    /**
     * This and the lifecycle methods below wrap the super call in tracing session begin and end
     * calls, keyed by the class name.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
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
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "com.evvalio.jiagallery.home.fragment.designcase.DesignCaseFilterListFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "com.evvalio.jiagallery.home.fragment.designcase.DesignCaseFilterListFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(), "com.evvalio.jiagallery.home.fragment.designcase.DesignCaseFilterListFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.evvalio.jiagallery.home.fragment.designcase.DesignCaseFilterListFragment");
    }
}
