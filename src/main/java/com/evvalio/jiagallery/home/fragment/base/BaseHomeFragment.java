/*
 * Base for home list fragments. It inflates a layout with a pull-to-refresh wrapper, a
 * RecyclerView, a tab filter bar (TrianglesLayout), a progress bar and an icon button, and it
 * routes pull-down refresh and scroll load-more to abstract hooks. A FilterResult is split by
 * category name into a left and a right label list, each given a leading "all" entry, plus a sort
 * list; the selected index for each is kept in a field. Subclasses move those indexes and read
 * them back through getAnLiOrZhuangXiuParams to build request parameters. Filter results and list
 * data can be cached as JSON keyed by cache type and app version name. The host activity must
 * implement BaseHomeFragmentListener.
 */
package com.evvalio.jiagallery.home.fragment.base;

import android.content.Context;
import android.os.Bundle;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

@NBSInstrumented
public abstract class BaseHomeFragment extends BaseFragment implements
        PtrHandler, RecyclerLoadingScrollListener.OnLoadItems, TrianglesLayout.TrianglesLayoutClickListener{

    /**
     * Id of the "all" label that setDateList puts at the front of each filter list; a selection
     * with this id adds no request parameter.
     */
    protected static final int ALL_DEFAULT_ID = -1;
    /**
     * Key under which getAnLiOrZhuangXiuParams stores its parameter list.
     */
    protected static final String KEY_LABEL_INFO_LIST = "label_info_list";

    public NBSTraceUnit _nbs_trace;

    protected ImageView fab;
    protected PullToRefreshLayout refreshLayout;
    protected RecyclerView recyclerView;
    protected RecyclerLoadingScrollListener scrollListener;

    protected TrianglesLayout trianglesLayout;
    protected JiaProgressBar progressBar;

    /**
     * Assigned in onAttach from the host context; told which label list and index to show when a
     * filter tab opens.
     */
    protected BaseHomeFragmentListener mBaseHomeFragmentListener;

    /**
     * Ids of the categories that matched titleAbove and titleBelow in setDateList; sent with the
     * left and right selections.
     */
    protected  int categoryId_1;
    protected  int categoryId_2;

    /**
     * Category names compared with each FilterResult category name; only an exact match fills the
     * left or right list.
     */
    protected String titleAbove;
    protected String titleBelow;

    /**
     * Lists shown by the sort, left and right tabs, each paired with its selected index below; a
     * list is null when the FilterResult carried no such data.
     */
    protected ArrayList<FilterResult.Label> sortLabelList;
    protected ArrayList<FilterResult.Label> leftLabelListData;
    protected ArrayList<FilterResult.Label> rightLabelListData;
    protected int sortSelectPosition;
    protected int leftSelectPosition;
    protected int rightSelectPosition;

    /**
     * Links the filter bar and the drawer: the drawer reports to trianglesLayout, and tab clicks
     * come back to this fragment. This needs onViewCreated to have run, because trianglesLayout is
     * assigned there.
     */
    public void changeDrawerListener(VerticalDrawerLayout drawer){
        trianglesLayout.setDrawerLayout(drawer);
        trianglesLayout.setTrianglesLayoutClickListener(this);
        drawer.setDrawerListener(trianglesLayout);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host does not implement BaseHomeFragmentListener.
        mBaseHomeFragmentListener = ((BaseHomeFragmentListener)context);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this.getClass().getName(), "com.evvalio.jiagallery.home.fragment.base.BaseHomeFragment");
        View view = inflater.inflate(R.layout.fragment_base_home,container,false);
        NBSFragmentSession.fragmentOnCreateViewEnd(this.getClass().getName(), container, "com.evvalio.jiagallery.home.fragment.base.BaseHomeFragment");
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshLayout = (PullToRefreshLayout) view.findViewById(R.id.refresh_layout);
        // With this fragment as the PtrHandler, a pull-down reaches onRefreshBegin and then
        // onListRefresh.
        refreshLayout.setPtrHandler(this);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        // The scroll listener reports back to this fragment as its OnLoadItems, through
        // onItemLoadMore and hasMoreItems.
        scrollListener = new RecyclerLoadingScrollListener(this);
        recyclerView.setHasFixedSize(true);
        recyclerView.addOnScrollListener(scrollListener);

        trianglesLayout = (TrianglesLayout) view.findViewById(R.id.trianglesLayout);
        progressBar = (JiaProgressBar) view.findViewById(R.id.progressbar);
        fab = (ImageView) view.findViewById(R.id.fab_1);
        fab.setImageDrawable(new TypefaceDrawable(new TypefaceIcon(getResources().getColorStateList(R.color.icon_white), "\ue62f", getResources().getDimension(R.dimen.text_size_20))));

        // Called last, after trianglesLayout is assigned, so the subclass can set up the tabs.
        initTrianglesView();
    }

    /**
     * Returns null when the list is null, empty, or shorter than leftSelectPosition + 1; the
     * right-side getter below uses the same rule.
     */
    protected FilterResult.Label getLeftFilterSelectItem(){
        if(leftLabelListData != null && leftLabelListData.size()>0 && leftSelectPosition<leftLabelListData.size()){
            return leftLabelListData.get(leftSelectPosition);
        }

        return null;
    }

    protected FilterResult.Label getRightFilterSelectItem(){
        if(rightLabelListData != null && rightLabelListData.size()>0 && rightSelectPosition<rightLabelListData.size()){
            return rightLabelListData.get(rightSelectPosition);
        }

        return null;
    }

    /**
     * Each side adds one entry (category id, label id, category title) only when its selection
     * exists and its id is not ALL_DEFAULT_ID. For example, left label id 12 with the right side
     * on "all" gives {label_info_list: [(categoryId_1, 12, titleAbove)]}. With both sides on "all"
     * the result is null, not an empty map.
     */
    public HashMap<String, List<FilterZhuangXiuRequestParam>> getAnLiOrZhuangXiuParams(){
        FilterResult.Label left = getLeftFilterSelectItem();
        FilterResult.Label right = getRightFilterSelectItem();
        ArrayList<FilterZhuangXiuRequestParam> list = null;
        HashMap<String, List<FilterZhuangXiuRequestParam>> map = null;
        if (left != null && left.getId() != ALL_DEFAULT_ID) {
            list = new ArrayList<>();
            list.add(new FilterZhuangXiuRequestParam(categoryId_1, left.getId(), titleAbove));
        }
        if (right != null && right.getId() != ALL_DEFAULT_ID) {
            if (list == null) {
                list = new ArrayList<>();
            }
            list.add(new FilterZhuangXiuRequestParam(categoryId_2, right.getId(), titleBelow));
        }
        if (list != null) {
            map = new LinkedHashMap<>();
            map.put(KEY_LABEL_INFO_LIST, list);
        }
        return map;
    }

    /**
     * Resets all three selections to 0. Then, for each category named titleAbove or titleBelow, it
     * records the category id, puts an "all" label first and marks index 0 checked. The
     * FilterResult's own label lists are changed in place and kept by reference. A non-empty
     * category list with no match keeps the previous left or right list; only a null or empty
     * category list clears both.
     */
    protected void setDateList(FilterResult mfilterResult, String allStyleLabelName, String allHouseTypeLabelName){
        this.leftSelectPosition = 0;
        this.rightSelectPosition = 0;
        this.sortSelectPosition = 0;
        if(mfilterResult.labelCategoryList!=null && mfilterResult.labelCategoryList.size()>0){
            for(FilterResult.LabelCategory item : mfilterResult.labelCategoryList){
                if(item.getName().equals(titleAbove)){
                    categoryId_1 = item.getId();
                    FilterResult.Label label = new FilterResult.Label();
                    label.setId(ALL_DEFAULT_ID);
                    label.setLabel_name(allStyleLabelName);
                    ArrayList<FilterResult.Label> labelArrayList = item.getLabel_list();
                    // After this insertion the "all" label sits at index 0, which is where the
                    // selection index was just reset.
                    labelArrayList.add(0, label);
                    labelArrayList.get(leftSelectPosition).setCheck(true);
                    leftLabelListData = labelArrayList;
                }else if(item.getName().equals(titleBelow)){
                    categoryId_2 = item.getId();
                    FilterResult.Label label = new FilterResult.Label();
                    label.setId(ALL_DEFAULT_ID);
                    label.setLabel_name(allHouseTypeLabelName);
                    ArrayList<FilterResult.Label> labelArrayList = item.getLabel_list();
                    labelArrayList.add(0, label);
                    labelArrayList.get(rightSelectPosition).setCheck(true);
                    rightLabelListData = labelArrayList;
                }
            }
        }else{
            leftLabelListData = null;
            rightLabelListData = null;
        }

        // Only the first sort category is used; its first label is checked to agree with
        // sortSelectPosition 0.
        if(mfilterResult.sortList!=null && mfilterResult.sortList.size()>0){
            sortLabelList = mfilterResult.sortList.get(0).getLabel_list();
            sortLabelList.get(0).setCheck(true);
        }else{
            sortLabelList = null;
        }
    }

    /**
     * Writes only while the fragment is visible and attached to an activity; the JSON goes under
     * the cache type, the version name and a fixed -1.
     */
    protected void cacheFilterResult(int cacheType, FilterResult filterResult){
        if (isVisible() && getActivity()!=null) {
            HomeDBUtil.unFilterCache(cacheType, Util.getVersionName(getActivity()), -1, Util.objectToJson(filterResult));
        }
    }

    /**
     * Reads back what cacheFilterResult wrote, using the same cache type, version name and -1. If
     * the fragment is hidden or detached, or nothing is cached, no field changes.
     */
    protected void showCacheFilterResult(int cacheType, String allStyleLabelName, String allHouseTypeLabelName){
        if(isVisible() && getActivity() != null){
            String jsonString = HomeDBUtil.getUnFilterJason(cacheType, Util.getVersionName(getActivity()), -1);
            FilterResult mfilterResult = null;
            if (!TextUtils.isEmpty(jsonString)) {
                mfilterResult = JSON.parseObject(jsonString, FilterResult.class);
            }
            if(mfilterResult != null) {
                //有缓存时再初始化标签
                setDateList(mfilterResult, allStyleLabelName, allHouseTypeLabelName);
            }
        }
    }

    /**
     * Unlike the filter cache, this uses the context field and has no visibility check; the entry
     * is keyed by type, version, filter id and filter key.
     */
    protected void cacheListData(int cacheType, int filterId, String filterKey, String dataJsonString){
        HomeDBUtil.filterCache(cacheType, Util.getVersionName(context), filterId, dataJsonString, filterKey);
    }

    /**
     * Returns null when nothing is stored under these keys; otherwise fastjson parses the JSON
     * into clazz.
     */
    protected <T> T getCacheData(int cacheType, int filterId,String filterKey,Class<T> clazz){
        String jsonString = HomeDBUtil.getFilterJason(cacheType,Util.getVersionName(context), filterId, filterKey);
        if (!TextUtils.isEmpty(jsonString)) {
            return JSON.parseObject(jsonString,clazz);
        }
        return null;
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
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

    /**
     * The base class tells the scroll listener that there are no further items.
     */
    @Override
    public boolean hasMoreItems() {
        return false;
    }

    /**
     * onListRefresh runs on pull-down, onListLoadMore on scroll load-more, and initTrianglesView
     * at the end of onViewCreated.
     */
    public abstract void onListRefresh();
    protected abstract void onListLoadMore();
    public abstract void requestAccordingCondition();
    public abstract void setFilterData(ArrayList<FilterResult.Label> list, int position);



    protected abstract void initTrianglesView();

    /**
     * The host receives the label list of the tab being opened and its selected index.
     */
    public interface BaseHomeFragmentListener{
        void onHeadTabSelect(ArrayList<FilterResult.Label> list, int selectPosition);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // NBS calls wrap the super call in each lifecycle method below, recording start and end
        // for this fragment class.
        NBSTraceEngine.startTracingInFragment(this.getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(this.getClass().getName());
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(this.getClass().getName(), this.isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(this.getClass().getName(), "com.evvalio.jiagallery.home.fragment.base.BaseHomeFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(this.getClass().getName(), "com.evvalio.jiagallery.home.fragment.base.BaseHomeFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(this.getClass().getName(), "com.evvalio.jiagallery.home.fragment.base.BaseHomeFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(this.getClass().getName(), "com.evvalio.jiagallery.home.fragment.base.BaseHomeFragment");
    }
}
