/*
 * Shows a paged list of design cases for one label and mixes recommendation cards into the list.
 * onCreateView reads the label arguments, creates the presenter and the adapter, and registers on
 * EventBus. onViewCreated builds the request parameters, shows cached page 0 when offline, and
 * asks the presenter for list recommendations; the success or failure callback for those then
 * loads page 0 of the cases. setDesignCaseList merges each page into designCaseList, which the
 * adapter shares, and dealResultData splices recommendation rows into it. The currentParams map is
 * serialized again for every request, so paging, filter and city events change requests only by
 * writing into it.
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

import com.alibaba.fastjson.JSON;
import com.selsavex.android.data.database.HomeDBUtil;
import com.selsavex.android.data.database.PO.HomeType;
import com.selsavex.android.data.entity.designcase.detail.DesignCase;
import com.selsavex.android.data.entity.home.AnliItem;
import com.selsavex.android.data.entity.home.AnliListResult;
import com.selsavex.android.data.entity.home.FilterResult;
import com.selsavex.android.data.entity.home.Label;
import com.selsavex.android.data.entity.home.ListReCommendBean;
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
import com.evvalio.jiagallery.home.events.EventDesignCaseRefresh;
import com.evvalio.jiagallery.home.events.EventDesignFilterChoose;
import com.evvalio.jiagallery.home.events.EventProgressHide;
import com.evvalio.jiagallery.location.JiaLocationManager;
import com.evvalio.jiagallery.model.FilterZhuangXiuRequestParam;
import com.evvalio.jiagallery.utils.Util;
import com.evvalio.jiagallery.widget.JiaProgressBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@NBSInstrumented
public class DesignCaseContentListFragment extends BaseFragment implements IDesignCasePresenter.DesignCaseView {

    /**
     * Sent as "page_size", but setDesignCaseList uses its own literal 5 to decide whether another
     * page exists, so changing only this value leaves that check as it is.
     */
    private static final int DEFAULT_PAGE_SIZE = 5;

    public NBSTraceUnit _nbs_trace;

    /**
     * Replaced by the label name in newInstance; onEvent compares parentLabel's name, not this
     * field, against the same literal.
     */
    private String title = "全部";

    /**
     * The listener may stay null; the scroll listener added in onViewCreated checks for that
     * before each call.
     */
    public void setOnScrollListener(OnRecyclerScrollStateChangedListener listener) {
        mListener = listener;
    }

    private OnRecyclerScrollStateChangedListener mListener;

    /**
     * stopScrolling fires when the list becomes idle and startScrolling fires on every other state
     * change, so both can be called repeatedly during one gesture.
     */
    public interface OnRecyclerScrollStateChangedListener {
        void stopScrolling();

        void startScrolling();
    }

    /**
     * The bundle key "label" must match the key read in onCreateView; a null label leaves the
     * default title in place.
     */
    public static final DesignCaseContentListFragment newInstance(Label label) {
        DesignCaseContentListFragment f = new DesignCaseContentListFragment();
        if (label != null) {
            f.setTitle(label.getName());
        }
        Bundle bdl = new Bundle(1);
        bdl.putParcelable("label", label);
        f.setArguments(bdl);
        return f;
    }

    /**
     * The extra ParamFilter becomes the initial "label_info_list" request parameter, and while it
     * is set, setDesignCaseList does not write page 0 to the cache.
     */
    public static final DesignCaseContentListFragment newInstance(Label label, ParamFilter labelInfoList) {
        DesignCaseContentListFragment f = new DesignCaseContentListFragment();
        if (label != null) {
            f.setTitle(label.getName());
        }
        Bundle bdl = new Bundle(1);
        bdl.putParcelable("label", label);
        bdl.putParcelable("label_info_list", labelInfoList);
        f.setArguments(bdl);
        return f;
    }

    /**
     * This same list instance is handed to the adapter, so rows change by mutating it and then
     * notifying the adapter; it holds case items plus synthetic AnliItem(2) and AnliItem(3) rows.
     */
    private ArrayList<AnliItem> designCaseList;
    private DesignCaseListAdapter adapter;
    private RecyclerView recyclerView;
    private JiaProgressBar mProgressBar;
    /**
     * Last list-recommendation result; dealResultData reads it after every page, and it stays null
     * if the first recommendation request fails.
     */
    private ListReCommendResult mResult;
    /**
     * Taken only from a page-0 result; it is used to append the end-of-list row once a short page
     * arrives.
     */
    private ArrayList<DesignCase> mRecommendItems;

    private DesignCasePresenter presenter;

    private Label parentLabel;
    private ParamFilter mLabelInfoList;

    //临时使用的参数列表
    private HashMap<Object, Object> currentParams;

    /**
     * Zero-based page sent as "page_index": reset by reFreshDesignList, advanced by
     * loadMoreListData and stepped back by onFailure.
     */
    private int pageIndex;

    private int refreshNum = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "com.evvalio.jiagallery.home.fragment.designcase.DesignCaseContentListFragment");
        if (getArguments() != null) {
            parentLabel = getArguments().getParcelable("label");
            mLabelInfoList = getArguments().getParcelable("label_info_list");
        }
        presenter = new DesignCasePresenter();
        presenter.setView(this);
        designCaseList = new ArrayList<>();
        adapter = new DesignCaseListAdapter(designCaseList);
        adapter.setPraentLabel(parentLabel);

        // The adapter calls this when the user scrolls near the end, which requests the next page.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMoreListData();
            }
        });

        View view = inflater.inflate(R.layout.layout_recycler_only, container, false);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), container, "com.evvalio.jiagallery.home.fragment.designcase.DesignCaseContentListFragment");
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        mProgressBar = (JiaProgressBar) view.findViewById(R.id.progressbar);
        // The spinner stays visible until setDesignCaseList or onFailure hides it.
        showProgress();
        // A 60-pixel top inset with clipToPadding off lets rows scroll through the padded area
        // instead of being cut at it.
        recyclerView.setPadding(0, 60, 0, 0);
        recyclerView.setClipToPadding(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (mListener != null) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        mListener.stopScrolling();
                    } else {
                        mListener.startScrolling();
                    }
                }
            }
        });
        recyclerView.setAdapter(adapter);
        adapter.bindToRecyclerView(recyclerView);

        // currentParams must exist before any presenter callback or event, because those write
        // page_index, city and filters into it.
        setCurrentParams();
        showCacheData(parentLabel.getId());

        // Cases are not requested here; both recommendation callbacks call reFreshDesignList, so
        // page 0 is merged only after mResult has had its chance to arrive.
        presenter.getListReComend();
    }

    /**
     * Builds the map only once, so later values come from events and paging. sort_list carries one
     * entry built from -1 and the label id, and page_index starts at the current pageIndex.
     */
    private void setCurrentParams() {
        if (currentParams == null) {
            currentParams = new HashMap<>();
            currentParams.put("page_size", DEFAULT_PAGE_SIZE);
            if (!TextUtils.isEmpty(MainApplication.getInstance().getUserId_2())) {
                currentParams.put("user_id", MainApplication.getInstance().getUserId_2());
            }
            currentParams.put("device_id", Util.getDeviceId());
            currentParams.put("app_version", "3.1.6");
            List<FilterZhuangXiuRequestParam> sortList = new ArrayList<>();
            sortList.add(new FilterZhuangXiuRequestParam(-1, parentLabel.getId(), ""));
            currentParams.put("sort_list", sortList);
            if (mLabelInfoList != null) {
                currentParams.put("label_info_list", mLabelInfoList);
            }
            currentParams.put("city", JiaLocationManager.getInstance().getUserSelectCity(getContext()));
            currentParams.put("page_index", pageIndex);
        }
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.clean();
        presenter = null;
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(Object event) {
        if (event instanceof EventDesignFilterChoose) {
            if ("全部".equals(parentLabel.getName())) {
                currentParams.put("label_info_list", ((EventDesignFilterChoose) event).getLabel_info_list());
                adapter.setLabel(((EventDesignFilterChoose) event).getLabel_info_list());
                currentParams.put("city", ((EventDesignFilterChoose) event).getCity());
            }
        } else if (event instanceof EventDesignCaseRefresh) {
            currentParams.put("city", JiaLocationManager.getInstance().getUserSelectCity(getContext()));
            reFreshListData();
            resetView();
        }
    }

    @Override
    public void showProgress() {
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideProgress() {
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void setDesignCaseBanner(DesignCaseBannerResult result) {

    }

    /**
     * Builds up to two cards from the recommendation records: records 0–2 go near index 5 and
     * records 3–5 near index 11, and a seventh record is never used. Worked case: page 0 gives 5
     * cases, so get(5) throws, item stays null, and the card is appended at index 5, giving 6
     * rows. Page 1 brings the list to 11, so the first block is skipped and the second card is
     * appended at index 11. The source keys are set on the beans even when no card is inserted.
     */
    private void dealResultData() {
        if (designCaseList.size() == 0)
            return;
        if (null == mResult || null == mResult.getRecords())
            return;
        List<ListReCommendBean> beans = mResult.getRecords();
        if (null == beans || beans.size() == 0)
            return;
        int result_size = beans.size();
        if (result_size >= 3) {
            AnliItem anliItem = new AnliItem(2);
            int end = Math.min(result_size, 3);
            anliItem.setRecommendList(beans.subList(0, end));
            if (designCaseList.size() >= 5 && designCaseList.size() < 10) {
                AnliItem item = null;
                try {
                    item = designCaseList.get(5);
                    if (!TextUtils.isEmpty(item.getDesignerId())) {
                        designCaseList.add(5, anliItem);
                    }
                } catch (Exception e) {
                    if (item == null || !TextUtils.isEmpty(item.getDesignerId())) {
                        designCaseList.add(5, anliItem);
                    }
                }
            }
            for (ListReCommendBean bean : anliItem.getRecommendList()) {
                bean.setSource_key("list_recommend_5");
            }
        }
        if (result_size >= 6) {
            AnliItem anliItem = new AnliItem(2);
            int end = Math.min(result_size, 6);
            anliItem.setRecommendList(beans.subList(3, end));
            if (designCaseList.size() >= 11) {
                if (designCaseList.size() == 11) {
                    designCaseList.add(anliItem);
                } else {
                    if (!TextUtils.isEmpty(designCaseList.get(11).getDesignerId())) {
                        designCaseList.add(11, anliItem);
                    }
                }
            }
            for (ListReCommendBean bean : anliItem.getRecommendList()) {
                bean.setSource_key("list_recommend_10");
            }
        }
    }


    @Override
    public void setDesignCaseList(AnliListResult result, boolean isRefresh, boolean fromCache) {
        hideProgress();
        // Posted on every result so that subscribers elsewhere can hide their own progress views.
        EventBus.getDefault().post(new EventProgressHide());
        adapter.loadMoreComplete();
        int currentCount = designCaseList.size();
        if (result.getPageIndex() == 0) {
            mRecommendItems = result.getRecommendItems();
            designCaseList.clear();
            // Only a network result with no label filter is cached, under the label id, so the
            // offline view always shows unfiltered data.
            if (!fromCache && currentParams.get("label_info_list") == null) {
                cacheListData(HomeType.getAnliType(), pageIndex, "" + parentLabel.getId(), Util.objectToJson(result));
            }
            currentCount = designCaseList.size();
            if (result.getRecords() != null) {
                designCaseList.addAll(result.getRecords());
            }
        } else {
            currentCount = designCaseList.size();
            if (result.getRecords() != null) {
                designCaseList.addAll(result.getRecords());
            }
        }
        if (result.getRecords() != null) {
            dealResultData();
        }
        //此次请求获取的数量
        int size = designCaseList.size() - currentCount;
        //如果解析的数据为0或者小于5次，表示加载更多没有数据了
        if (result.getRecords() != null && result.getRecords().size() >= 5) {

        } else {
            if (mRecommendItems != null) {
                adapter.setRecommendList(mRecommendItems);
                AnliItem anliItem = new AnliItem(3);
                designCaseList.add(anliItem);
                size = designCaseList.size() - currentCount;
                if (designCaseList.size() > 0 && designCaseList.get(designCaseList.size() - 1).getLocalType() == 3) {
                    adapter.setEnableLoadMore(false);
                }
            } else {
                adapter.loadMoreEnd();
            }
        }
        // Page 0, or a list that had fewer than 5 rows before this page, gets a full refresh,
        // because dealResultData may have inserted rows inside the old range. Otherwise the new
        // rows counted from currentCount, card rows included, are announced as inserted.
        if (result.getPageIndex() <= 0) {
            adapter.notifyDataSetChanged();
        } else {
            if (currentCount < 5) {
                adapter.notifyDataSetChanged();
            } else {
                adapter.notifyItemRangeInserted(currentCount, size);
            }
        }
    }

    @Override
    public void setFilterResult(FilterResult result) {

    }

    @Override
    public void setTopReCommendResult(TopReCommendResult result, boolean isRefresh) {

    }

    /**
     * A new recommendation result always reloads from page 0 so the cards match the list.
     */
    @Override
    public void setListReCommendResult(ListReCommendResult result) {
        mResult = result;
        reFreshDesignList();
    }

    /**
     * The list still loads, using whatever mResult already holds, which is null on first failure,
     * so no cards appear.
     */
    @Override
    public void onListReComendFailed() {
        reFreshDesignList();
    }

    @Override
    public void onFailure() {
        hideProgress();
        if (pageIndex > 0) {
            pageIndex--;
        }
        adapter.loadMoreFail();
    }

    @Override
    public void showFailedToast() {

    }


    /**
     * Load-more is re-enabled because the end-of-list footer path disables it.
     */
    private void reFreshDesignList() {
        adapter.setEnableLoadMore(true);
        pageIndex = 0;
        currentParams.put("page_index", pageIndex);
        presenter.getDesignCaseList(Util.objectToJson(currentParams), false);
    }

    private void reFreshListData() {
        presenter.getListReComend();
    }

    /**
     * page_index must be written into the map before it is serialized, because the request is
     * built only from the map.
     */
    private void loadMoreListData() {
        // pageIndex is advanced before the request and is rolled back in onFailure if it fails.
        pageIndex++;
        currentParams.put("page_index", pageIndex);
        presenter.getDesignCaseList(Util.objectToJson(currentParams), false);
    }

    /**
     * Cached data is shown only when the network is unavailable; otherwise the spinner waits for
     * the live result.
     */
    private void showCacheData(int parentId) {
        AnliListResult result = getCacheData(HomeType.getAnliType(), pageIndex, "" + parentId, AnliListResult.class);
        if (null != result && !Util.isNetworkAvailable()) {
            hideProgress();
            setDesignCaseList(result, false, true);
        }
    }

    /**
     * Writes on a new thread to keep database work off the UI thread; entries are keyed by type,
     * app version name, page index and label id string.
     */
    protected void cacheListData(final int type, final int pageIndex, final String labelListString, final String dataJason) {
        new Thread(new Runnable() {
            public void run() {
                HomeDBUtil.filterCache(type, Util.getVersionName(context), pageIndex, dataJason, labelListString);
            }
        }).start();
    }

    /**
     * Reads on the calling thread, which is the UI thread when called from showCacheData, and
     * returns null when nothing is stored for that key.
     */
    protected <T> T getCacheData(int type, int pageIndex, String labelListString, Class<T> clz) {
        String str = HomeDBUtil.getFilterJason(type, Util.getVersionName(context), pageIndex, labelListString);
        T t = null;
        if (!TextUtils.isEmpty(str)) {
            t = JSON.parseObject(str, clz);
        }
        return t;
    }

    public void resetView() {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }

    @Override
    protected String getObjectId() {
        if (parentLabel != null) {
            return String.valueOf(parentLabel.getIndex());
        }
        return super.getObjectId();
    }

    @Override
    protected String getPageId() {
        if (parentLabel != null) {
            return "page_design_case_list";
        }
        return super.getPageId();
    }

    @Override
    public String getDeviceId() {
        return null;
    }

    @Override
    public String getUserId() {
        return null;
    }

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
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "com.evvalio.jiagallery.home.fragment.designcase.DesignCaseContentListFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "com.evvalio.jiagallery.home.fragment.designcase.DesignCaseContentListFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(), "com.evvalio.jiagallery.home.fragment.designcase.DesignCaseContentListFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.evvalio.jiagallery.home.fragment.designcase.DesignCaseContentListFragment");
    }
}
