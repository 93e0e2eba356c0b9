/*
 * Base for home list fragments that pair a pull-to-refresh, load-more list with a header of filter
 * tabs. Tab 0 picks the sort order, and each later tab picks a label from one filter category.
 * setDateList turns a FilterResult into one SelectModel slot per known category (style, house
 * type, space), puts an "all" label at the front of each, and enables or disables tabs to match. A
 * tab click sends that tab's labels and selection to the host through SelectFragmentListener, and
 * the pick comes back through setFilterData, which stores it and calls requestAccordingCondition.
 * Filter results and list pages are cached through HomeDBUtil on background threads, and cached
 * filters return to the handler's thread through LoadCacheHandler.
 */
package com.evvalio.jiagallery.home.fragment.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.selsavex.android.data.database.HomeDBUtil;
import com.selsavex.android.data.entity.home.FilterResult;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.evvalio.jiagallery.BaseFragment;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.base.TypefaceIcon;
import com.evvalio.jiagallery.location.JiaLocationManager;
import com.evvalio.jiagallery.model.FilterZhuangXiuRequestParam;
import com.evvalio.jiagallery.utils.Util;
import com.evvalio.jiagallery.widget.JiaProgressBar;
import com.evvalio.jiagallery.widget.TrianglesLayout;
import com.evvalio.jiagallery.widget.TypefaceDrawable;
import com.evvalio.jiagallery.widget.VerticalDrawerLayout;
import com.evvalio.jiagallery.widget.recycler.RecyclerLoadingScrollListener;
import com.evvalio.jiagallery.widget.refresh.PullToRefreshLayout;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Subclasses supply the tab setup, paging, refresh and the request built from the current filters,
 * while this class holds the filter state and wires the views to it.
 */
@NBSInstrumented
public abstract class BaseSelectFragment extends BaseFragment implements PtrHandler, RecyclerLoadingScrollListener.OnLoadItems, TrianglesLayout.TrianglesLayoutClickListener {

    /**
     * Map keys for request parameters; KEY_LABEL_INFO_LIST keys the filter list built by
     * getAnLiOrZhuangXiuParams.
     */
    protected static final String KEY_DEVICE_ID = "device_id";
    protected static final String KEY_APP_VERSION = "app_version";
    protected static final String KEY_USER_ID = "user_id";
    protected static final String KEY_PAGE_SIZE = "page_size";
    protected static final String KEY_PAGE_INDEX = "page_index";
    protected static final String KEY_LABEL_INFO_LIST = "label_info_list";
    protected static final String KEY_SORT_LIST = "sort_list";
    protected static final String KEY_CITY = "city";
    /**
     * Id given to each injected "all" label and used as the category of the sort request entry;
     * labels with this id are left out of the filter parameters.
     */
    protected static final int ALL_DEFAULT_ID = -1;
    public NBSTraceUnit _nbs_trace;
    protected SelectFragmentListener mSelectFragmentListener;
    protected RecyclerView recyclerView;
    protected PullToRefreshLayout refreshLayout;
    protected RecyclerLoadingScrollListener scrollListener;
    protected TrianglesLayout trianglesLayout;
    protected ImageView fab;
    protected JiaProgressBar progressBar;
    /**
     * Created in onAttach, so it is bound to the looper of the thread that attaches the fragment;
     * it receives parsed cached filter results.
     */
    protected LoadCacheHandler cacheHandler;
    //保存数据的数据模型列表
    protected ArrayList<SelectModel> selectModels = new ArrayList<>(10);
    //排序条件列表
    protected ArrayList<FilterResult.Label> sortLabelList;
    //当前排序选中位置
    protected int sortSelectPosition;
    //请求排序参数列表
    protected ArrayList<FilterZhuangXiuRequestParam> sortRequestList;


    public BaseSelectFragment() {
        // Required empty public constructor
    }

    /**
     * Wires the header and the drawer to each other and resets the tab state; does nothing before
     * onViewCreated has found trianglesLayout.
     */
    public void changeDrawerListener(VerticalDrawerLayout drawerLayout) {
        if (trianglesLayout != null) {
            trianglesLayout.setDrawerLayout(drawerLayout);
            trianglesLayout.setTrianglesLayoutClickListener(this);
            drawerLayout.setDrawerListener(trianglesLayout);
            trianglesLayout.resetTabState();
        }
    }

    /**
     * Undoes changeDrawerListener by clearing all three links so the drawer and the header stop
     * calling back.
     */
    public void unRegisterListener(VerticalDrawerLayout drawerLayout) {
        if (trianglesLayout != null) {
            trianglesLayout.setDrawerLayout(null);
            trianglesLayout.setTrianglesLayoutClickListener(null);
            drawerLayout.setDrawerListener(null);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must implement SelectFragmentListener, or this cast throws
        // ClassCastException.
        mSelectFragmentListener = (SelectFragmentListener) context;
        cacheHandler = new LoadCacheHandler(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshLayout = (PullToRefreshLayout) view.findViewById(R.id.refresh_layout);
        // The fragment answers the pull check itself and starts refreshes through onRefreshBegin.
        refreshLayout.setPtrHandler(this);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        // The scroll listener calls back onItemLoadMore and hasMoreItems on this fragment.
        scrollListener = new RecyclerLoadingScrollListener(this);
        recyclerView.setHasFixedSize(true);
        recyclerView.addOnScrollListener(scrollListener);
        trianglesLayout = (TrianglesLayout) view.findViewById(R.id.trianglesLayout);
        progressBar = (JiaProgressBar) view.findViewById(R.id.progressbar);
        fab = (ImageView) view.findViewById(R.id.fab_1);
        fab.setImageDrawable(new TypefaceDrawable(new TypefaceIcon(getResources().getColorStateList(R.color.icon_white), "\ue62f",
                getResources().getDimension(R.dimen.text_size_20))));
        // Called last because subclasses fill trianglesLayout, which is only found just above.
        initTrianglesView();
    }

    //初始化TrianglesView
    protected abstract void initTrianglesView();

    //获取某个类型的条件
    protected FilterResult.Label getFilterSelectItem(int position) {
        // Returns null instead of throwing for an out-of-range slot, a null slot or a selection
        // outside its list; e.g. slot 1 with selectPosition 2 and a two-item list gives null.
        FilterResult.Label label = null;
        if (selectModels != null) {
            int size = selectModels.size();
            if (position >= 0 && position < size) {
                SelectModel selectModel = selectModels.get(position);
                if (selectModel != null && selectModel.labelList != null) {
                    int size1 = selectModel.labelList.size();
                    if (selectModel.selectPosition >= 0 && selectModel.selectPosition < size1) {
                        label = selectModel.labelList.get(selectModel.selectPosition);
                    }
                }
            }
        }
        return label;
    }

    //设置筛选条件数据
    public void setFilterData(ArrayList<FilterResult.Label> labelList, int position) {
        // Tab position 0 is the sort tab, and position n maps to selectModels slot n-1, so
        // position 2 edits the house-type slot.
        int index = trianglesLayout.getOperateView().getTab().getPosition();
        if (index == 0) {//是排序条件
            sortLabelList = labelList;
            sortSelectPosition = position;
            // labelList must have an item at position, or get throws before the tab text and
            // request are updated.
            trianglesLayout.getOperateView().getTab().setText(labelList.get(sortSelectPosition).getShowText());
            requestAccordingCondition();
        } else {//不是排序条件
            if (selectModels == null || selectModels.isEmpty()) return;
            SelectModel selectModel = selectModels.get(index - 1);
            selectModel.labelList = labelList;
            selectModel.selectPosition = position;
            trianglesLayout.getOperateView().getTab().setText(labelList.get(selectModel.selectPosition).getShowText());
            requestAccordingCondition();
        }
    }

    //获取案例或者装修的请求参数
    public HashMap<String, List<FilterZhuangXiuRequestParam>> getAnLiOrZhuangXiuParams() {
        // list stays null when there are no slots, which makes the returned map null as well.
        ArrayList<FilterZhuangXiuRequestParam> list = null;
        if (selectModels != null && !selectModels.isEmpty()) {
            int size = selectModels.size();
            list = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                SelectModel selectModel = selectModels.get(i);
                FilterResult.Label label = getFilterSelectItem(i);
                // Example: style left on its "all" label (id -1) is skipped, while space set to a
                // label with id 12 adds one param with the space category id.
                if (label != null && label.getId() != ALL_DEFAULT_ID) {
                    list.add(new FilterZhuangXiuRequestParam(selectModel.categoryId, label.getId(), selectModel.title));
                }
            }
        }
        HashMap<String, List<FilterZhuangXiuRequestParam>> map = null;
        // The map holds the list even when it is empty, which happens when every category is still
        // on "all".
        if (list != null) {
            map = new LinkedHashMap<>();
            map.put(KEY_LABEL_INFO_LIST, list);
        }
        return map;
    }

    //根据FilterResult设置筛选条件数据并更新各个tab的可用状态
    protected void setDateList(FilterResult data) {
        if (!isAdded() || isDetached()) {//如果当前Fragment不在Activity中
            return;
        }
        selectModels.clear();
        ArrayList<String> selectNameList = getStrforSort();
        // With no categories, selectModels stays empty and the tab loop below disables every
        // filter tab.
        if (data.labelCategoryList != null && data.labelCategoryList.size() > 0) {
            // Reserves one null slot per known name so that each category lands at its fixed index
            // in whatever order the categories arrive.
            for (int i = 0; i < selectNameList.size(); i++) selectModels.add(null);
            for (FilterResult.LabelCategory labelCategory : data.labelCategoryList) {
                SelectModel selectModel = new SelectModel();
                selectModel.categoryId = labelCategory.getId();
                selectModel.selectPosition = 0;
                selectModel.labelList = labelCategory.getLabel_list();
                selectModel.title = labelCategory.getName();
                // The "all" label is inserted before the first item is checked, so for a kept
                // category the checked item is that "all" label.
                addCustomLabel(selectModel);
                selectModel.labelList.get(0).setCheck(true);
                // Only style, house type and space categories are kept. Each is placed in the slot
                // at its name's index; a missing one leaves its slot null, so its tab is disabled.
                int index = selectNameList.indexOf(selectModel.title);
                if (index >= 0) {
                    selectModels.set(index, selectModel);
                }
            }
        }
        // Reloading data always resets the sort selection to the first label.
        sortSelectPosition = 0;
        if (data.sortList != null && data.sortList.size() > 0) {
            // Only the first sort group's labels are used; its first label starts checked.
            sortLabelList = data.sortList.get(0).getLabel_list();
            sortLabelList.get(0).setCheck(true);
        } else sortLabelList = null;

        int size = selectModels.size();
        int childCount = trianglesLayout.getTabs().size();
        // Child 0 is the sort tab, so child i shows slot i-1; e.g. four tabs with three slots map
        // children 1..3 to slots 0..2, and i = 4 gets a null model and is disabled.
        for (int i = 1; i <= childCount; i++) {
            SelectModel selectModel;
            if (i <= size) {
                selectModel = selectModels.get(i - 1);
            } else selectModel = null;
            // The null check skips positions that have no child view.
            View view = trianglesLayout.getChildAt(i);
            if (view != null) {
                if (selectModel != null && selectModel.labelList != null && !selectModel.labelList.isEmpty()) {
                    view.setEnabled(true);
                } else view.setEnabled(false);
            }
        }
        if (sortLabelList != null && sortLabelList.size() > 0) {
            trianglesLayout.getChildAt(0).setEnabled(true);
            // A fresh empty list is created on each load; getSortRequestList adds its single entry
            // when first asked.
            sortRequestList = new ArrayList<>();
        } else {
            trianglesLayout.getChildAt(0).setEnabled(false);
            sortRequestList = null;
        }
    }

    public void addCustomLabel(SelectModel selectModel) {
        // Looks up the category by title and, on a match, inserts a label with the custom id and
        // the category name at the custom position. The category's own label list is changed in
        // place.
        HashMap<String, CustomLabel> defaultMap = getCustomLabelMap();
        if (selectModel == null || defaultMap == null) return;
        String title = selectModel.title;
        ArrayList<FilterResult.Label> labelList = selectModel.labelList;
        CustomLabel customLabel = defaultMap.get(title);
        if (customLabel != null) {
            FilterResult.Label label = new FilterResult.Label();
            label.setId(customLabel.id);
            label.setLabel_name(customLabel.title);
            int position = customLabel.position;
            // add(index) accepts index equal to size, so only larger positions fall back to
            // appending.
            if (position > labelList.size()) {
                labelList.add(label);
            } else labelList.add(position, label);
        }
    }

    public HashMap<String, CustomLabel> getCustomLabelMap() {
        // Maps each known category name to an "all" entry with ALL_DEFAULT_ID, the same name as
        // its text, and position 0.
        HashMap<String, CustomLabel> defaultMap = new HashMap<>(3);
        defaultMap.put(getString(R.string.style), new CustomLabel(ALL_DEFAULT_ID, getString(R.string.style), 0));
        defaultMap.put(getString(R.string.house_type), new CustomLabel(ALL_DEFAULT_ID, getString(R.string.house_type), 0));
        defaultMap.put(getString(R.string.space), new CustomLabel(ALL_DEFAULT_ID, getString(R.string.space), 0));
        return defaultMap;
    }

    public ArrayList<String> getStrforSort() {
        // The order here fixes the slot index: style 0, house type 1, space 2, shown on tabs 1, 2
        // and 3.
        ArrayList<String> selectNameList = new ArrayList<>();
        selectNameList.add(getString(R.string.style));
        selectNameList.add(getString(R.string.house_type));
        selectNameList.add(getString(R.string.space));
        return selectNameList;
    }

    //把总的FilterResult内容存入缓存
    protected void cacheFilterResult(int featureType, FilterResult filterResult) {
        // Caching is skipped unless the fragment is visible and attached; the entry is keyed by
        // feature type and the app's version name.
        if (!isVisible() || getActivity() == null) {
            return;
        }
        HomeDBUtil.unFilterCache(featureType, Util.getVersionName(getActivity()), -1, Util.objectToJson(filterResult));
    }

    //在子线程中读取缓存的FilterResult,交给cacheHandler回显
    protected void showCacheFilterResult(final int featureType) {
        if (!isVisible() || getActivity() == null) {
            return;
        }
        // The read and the JSON parse run off the calling thread, and the result is posted to
        // cacheHandler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String jason = HomeDBUtil.getUnFilterJason(featureType, Util.getVersionName(getActivity()), -1);
                // Nothing is posted when no cached JSON exists or the parse gives null.
                if(!TextUtils.isEmpty(jason)){
                    FilterResult filterResult = JSON.parseObject(jason, FilterResult.class);
                    if (filterResult != null) {
                        Message message = cacheHandler.obtainMessage();
                        // handleMessage acts only on this code.
                        message.what = 1;
                        message.obj = filterResult;
                        cacheHandler.sendMessage(message);
                    }
                }
            }
        }).start();
    }

    //在子线程中缓存各个请求下列表的数据
    protected void cacheListData(final int featureType, final int pageIndex, final String labelListString, final String json) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Stores one page of list data keyed by feature type, version name, page index and
                // the label string, on a new thread.
                HomeDBUtil.filterCache(featureType, Util.getVersionName(context), pageIndex, json, labelListString);
            }
        }).start();
    }

    //从缓存中得到列表数据,并解析为指定类型
    protected <T> T getCacheData(int filterType, int filterCategoryType, String preText, Class<T> clazz) {
        // Returns null when nothing is cached for these keys; otherwise fastjson parses the cached
        // JSON into clazz.
        String json = HomeDBUtil.getFilterJason(filterType, Util.getVersionName(context), filterCategoryType, preText);
        if(!TextUtils.isEmpty(json)){
            return JSON.parseObject(json, clazz);
        }
        return null;
    }

    //静态Handler,以弱引用持有Fragment
    static class LoadCacheHandler extends Handler {

        /**
         * A weak reference lets the fragment be collected while messages are still queued.
         */
        WeakReference<BaseSelectFragment> fragmentRef;

        LoadCacheHandler(BaseSelectFragment fragment) {
            super();
            fragmentRef = new WeakReference<BaseSelectFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                FilterResult filterResult = (FilterResult) msg.obj;
                BaseSelectFragment fragment = fragmentRef.get();
                // A collected fragment drops the message, and setDateList itself returns early if
                // the fragment is no longer added.
                if (fragment != null) {
                    fragment.setDateList(filterResult);
                }
            }
        }
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame,
                                     View content, View header) {
        // A pull starts only when the content can be pulled down, as decided by the default
        // handler check.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        onListRefresh();
    }

    @Override
    public void onItemLoadMore() {
        onListLoadMore();
    }

    @Override
    public boolean hasMoreItems() {
        // Always reports no further items to the scroll listener; subclasses can override this.
        return false;
    }

    @Override
    public void onTrianglesTabViewClickToOpen(TrianglesLayout.TrianglesTabView tabView) {
        int index = tabView.getTab().getPosition();
        if (index == 0) {
            // sortLabelList is null when the last load had no sort data.
            mSelectFragmentListener.onHeadTabSelect(sortLabelList, sortSelectPosition);
        } else {
            if (selectModels == null || selectModels.isEmpty()) return;
            // Uses the same position-to-slot mapping as setFilterData: tab n reads slot n-1.
            SelectModel selectModel = selectModels.get(index - 1);
            mSelectFragmentListener.onHeadTabSelect(selectModel.labelList, selectModel.selectPosition);
        }
    }

    protected abstract void onListLoadMore();

    public abstract void onListRefresh();

    //根据当前筛选条件请求数据
    public abstract void requestAccordingCondition();

    public String getLocationCity() {
        if (getActivity() != null) {
            // Returns null when the fragment has no activity.
            return JiaLocationManager.getInstance().getUserSelectCity(getActivity());
        } else return null;
    }

    /**
     * Holds at most one entry: category ALL_DEFAULT_ID with the id of the selected sort label.
     * Null unless the last setDateList saw a non-empty sort list.
     */
    public ArrayList<FilterZhuangXiuRequestParam> getSortRequestList() {
        if (sortRequestList != null) {
            // The single entry is reused and gets the current sort label id; e.g. after picking
            // sort position 2 its label_ids becomes the id of sortLabelList item 2.
            if (sortRequestList.size() > 0) {
                sortRequestList.get(0).label_ids = sortLabelList.get(sortSelectPosition).getId();
            } else {
                sortRequestList.add(new FilterZhuangXiuRequestParam(ALL_DEFAULT_ID,
                        sortLabelList.get(sortSelectPosition).getId(), null));
            }
        }
        return sortRequestList;
    }

    /**
     * State of one filter category, stored in a selectModels slot and driven by one header tab.
     */
    static class SelectModel {

        //项目名称
        String title;
        //项目条件id
        int categoryId;
        //当前选中的位置
        int selectPosition;
        //条件列表
        ArrayList<FilterResult.Label> labelList;

        public SelectModel() {
        }

        public SelectModel(String title, int categoryId, int selectPosition, ArrayList<FilterResult.Label> labelList) {
            this.title = title;
            this.categoryId = categoryId;
            this.selectPosition = selectPosition;
            this.labelList = labelList;
        }
    }

    /**
     * Describes the extra label that addCustomLabel inserts into a category's list.
     */
    static class CustomLabel {

        //在添加到数据源里的标识变量
        int id;
        String title;
        //在条件列表中的位置
        int position;

        public CustomLabel() {
        }

        public CustomLabel(int id, String title, int position) {
            this.id = id;
            this.title = title;
            this.position = position;
        }
    }

    public interface SelectFragmentListener {
        /**
         * Called with the tab's label list and its selected position when a tab is opened.
         */
        void onHeadTabSelect(ArrayList<FilterResult.Label> labelList, int position);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The tracing calls bracket super.onCreate, with the start before it and the end after it.
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd( getClass().getName());
    }

    @Override
    public void onStart() {
        // Session start and end markers wrap super.onStart, and the same bracketing is used in
        // onResume.
        NBSFragmentSession.getInstance().
                fragmentSessionStarted( getClass().getName() , "com.evvalio.jiagallery.home.fragment.base.BaseSelectFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.evvalio.jiagallery.home.fragment.base.BaseSelectFragment");
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "com.evvalio.jiagallery.home.fragment.base.BaseSelectFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "com.evvalio.jiagallery.home.fragment.base.BaseSelectFragment");
    }

    @Override
    public void onPause() {
        // The pause is reported with the current visibility before super.onPause runs.
        NBSFragmentSession.getInstance().
                fragmentSessionPause(getClass().getName(), this.isVisible());
        super.onPause();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                                    Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "com.evvalio.jiagallery.home.fragment.base.BaseSelectFragment");
        // Inflates the shared home layout that holds the views looked up in onViewCreated; the
        // fragment manager adds it to the container, so it is not attached here.
        View rootView= inflater.inflate(R.layout.fragment_base_home, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), container, "com.evvalio.jiagallery.home.fragment.base.BaseSelectFragment");
        return rootView;

    }
}
