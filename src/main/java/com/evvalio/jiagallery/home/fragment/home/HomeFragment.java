/*
 * Shows the home recommendation feed: a RecyclerView over homeItems, which mixes server
 * recommendation rows with custom rows (daily header, bible, campaign, space labels, shortcut
 * entries) placed at fixed positions. The fragment is the view for HomePresenter: the presenter
 * pulls request JSON from getHomeParamJson, getCommendListJson and getGeocodeJson, and pushes
 * results back through the set and save callbacks. When the view is created, home data cached in
 * the database is read on a worker thread and handed to the main thread through CacheHandler, and
 * fresh home data is requested. pageIndex counts the recommendation pages that returned rows: page
 * 0 rebuilds the list, and later pages are inserted at the top on refresh or appended on load
 * more. EventBus events trigger reverse geocoding, or a home data reload on the next resume.
 */
package com.evvalio.jiagallery.home.fragment.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.selsavex.android.data.JiaChannel;
import com.selsavex.android.data.database.HomeDBUtil;
import com.selsavex.android.data.database.PO.HomeType;
import com.selsavex.android.data.entity.DailyRecmdResult;
import com.selsavex.android.data.entity.Label;
import com.selsavex.android.data.entity.city.GeocodeBean;
import com.selsavex.android.data.entity.city.GeocodeResultBean;
import com.selsavex.android.data.entity.city.ProvinceBean;
import com.selsavex.android.data.entity.city.ProvinceCityResultBean;
import com.selsavex.android.data.entity.home.BibleItemEntity;
import com.selsavex.android.data.entity.home.BibleListResult;
import com.selsavex.android.data.entity.home.CustomItem;
import com.selsavex.android.data.entity.home.HomeDataResult;
import com.selsavex.android.data.entity.home.HomeItem;
import com.selsavex.android.data.entity.home.HomeMultiItem;
import com.selsavex.android.data.entity.home.RecommendListResult;
import com.selsavex.android.data.entity.home.StyleResult;
import com.selsavex.android.domain.home.homepage.HomePresenter;
import com.selsavex.android.domain.home.homepage.IHomePresenter;
import com.selsavex.android.helper.BaseQuickAdapter;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.evvalio.jiagallery.BaseFragment;
import com.evvalio.jiagallery.MainApplication;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.event.GeoChangedEvent;
import com.evvalio.jiagallery.event.LocationEvent;
import com.evvalio.jiagallery.home.CompleteDialogFragment;
import com.evvalio.jiagallery.home.fragment.home.adapter.NewHomeListAdapter;
import com.evvalio.jiagallery.home.fragment.home.events.LoginFreshEvent;
import com.evvalio.jiagallery.home.fragment.mine.events.EventShowRedPoint;
import com.evvalio.jiagallery.location.JiaLocationManager;
import com.evvalio.jiagallery.manager.SpManager;
import com.evvalio.jiagallery.model.UserInfo;
import com.evvalio.jiagallery.utils.DialogUtils;
import com.evvalio.jiagallery.utils.PushUtils;
import com.evvalio.jiagallery.utils.SharePreferenceUtil;
import com.evvalio.jiagallery.utils.ToastUtil;
import com.evvalio.jiagallery.utils.Util;
import com.evvalio.jiagallery.widget.JiaProgressBar;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@NBSInstrumented
public class HomeFragment extends BaseFragment implements NewHomeListAdapter.ActivityStarter,IHomePresenter.IHomeView {

    public NBSTraceUnit _nbs_trace;
    private boolean appFirstLanuchToday;//判断app是否是一天之内第一次打开
    private SharePreferenceUtil mSharePreferenceUtil;
    /**
     * Interest style loaded from preferences in onViewCreated and replaced by setStyle; sent as
     * "style" in the recommendation request, or as an empty string while null.
     */
    private String mStyle;
    private RecyclerView recyclerView;
    private NewHomeListAdapter adapter;
    /**
     * Handed to the adapter at construction; each change made here is followed by an adapter
     * notify call.
     */
    private List<HomeMultiItem> homeItems;

    /**
     * Custom rows are kept in fields so createCustomItem can move the same object instead of
     * adding a duplicate, and indexOf can find the row whose payload changed.
     */
    HomeMultiItem headerItem;
    HomeMultiItem itemThree;
    HomeMultiItem itemFour;
    HomeMultiItem itemSeven;
    HomeMultiItem itemNine;
    private JiaProgressBar progressBar;

    /**
     * Sent as page_index and incremented only when a page returned rows, so 0 means the next
     * non-empty result replaces the whole list; refresh() does not reset it.
     */
    private int pageIndex = 0;
    private IHomePresenter presenter;

    /**
     * Stays null until the database or the server supplies entries; setBibleData passes it to the
     * bible row as it is.
     */
    private List<BibleItemEntity> mBibleItemEntities;
    private CacheHandler cacheHandler;

    /**
     * Set by onEvent and used only as a flag: the next onResume reloads home data and clears it.
     */
    private LoginFreshEvent mLoginFreshEvent;

    /**
     *
     *HomeFragment当前身份是否是设计师
     */
    boolean isDesigner = false;

    /**
     * True for requests from refresh(), false for load more; it decides whether later pages go to
     * the top and whether the toast shows.
     */
    private boolean fromTop = false;
    /**
     * Only the first network home result of this instance is written to the database cache.
     */
    private boolean isNeedCache = true;

    public static HomeFragment newInstance() {
        HomeFragment me = new HomeFragment();
        return me;
    }

    /**
     * Order matters: homeItems must exist before custom rows can be created, and the presenter and
     * cacheHandler must exist before the view callbacks that use them. EventBus registration here
     * pairs with unregister in onDestroy.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        homeItems = new ArrayList<>();
        getLocalBibleData();
        presenter = new HomePresenter();
        presenter.setView(this);
        cacheHandler = new CacheHandler(this);
        EventBus.getDefault().register(this);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    /**
     * presenter is nulled in onDestroy, hence the guard; the result arrives in
     * setRecommendListResult with fromTop set.
     */
    public void refresh() {
        fromTop = true;
        if (presenter != null) {
            presenter.getRecommendList();
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "com.evvalio.jiagallery.home.fragment.home.HomeFragment");

        View rootView = inflater.inflate(R.layout.fragment_home, container, false);

        progressBar = (JiaProgressBar) rootView.findViewById(R.id.home_tab_progress);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(false);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new MyFocusFragment.SpacesItemDecoration(getContext()));
        // The adapter gets homeItems and the "recommend_index" string; rows added later are made
        // visible only through notify calls.
        adapter = new NewHomeListAdapter(homeItems, "recommend_index");
        adapter.setStarter(this);
        adapter.setEnableLoadMore(true);
        // Load more clears fromTop, so setRecommendListResult appends the page at the end.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                fromTop = false;
                if (presenter != null) {
                    presenter.getRecommendList();
                }
            }
        });
        adapter.bindToRecyclerView(recyclerView);

        // Province and label results come back through saveProvinceCityList and setSpaceLabels.
        presenter.getProvinceCityList();
        presenter.getSpaceLabels();

        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), container, "com.evvalio.jiagallery.home.fragment.home.HomeFragment");
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created here rather than in onCreate, so callbacks that use it (saveGeocode, setStyle,
        // dealDesignerDataIsComplete) rely on onViewCreated having run.
        mSharePreferenceUtil = new SharePreferenceUtil(getActivity());
        appFirstLanuchToday = mSharePreferenceUtil.isAppFirstLanuchToday();
        // The bar stays visible until setHomeData gets a non-null result, setHomeDataFailure runs,
        // or a recommendation result arrives.
        showProgress();
        // Puts the bible row in place at once with the entries read from the database in onCreate.
        setBibleData();
        // The cached result comes back later as setHomeData(result, true).
        showCacheData();
        isDesigner = ((MainApplication) getContext().getApplicationContext()).isDesigner();
        mStyle = mSharePreferenceUtil.getStyle();
        // Style is fetched by device id only when logged out; a logged-in user keeps the stored
        // style.
        if (!MainApplication.getInstance().getLoginStatus()) {
            presenter.getStyle(Util.getDeviceId(getActivity()));
        }
        // Daily recommendation is requested only on the first launch of the day; its header
        // survives a page-0 rebuild only while that flag is still true.
        if (appFirstLanuchToday) {
            presenter.getDailyRecmd();
        }
        presenter.getHomeData();
        presenter.getGeocode();
        dealDesignerDataIsComplete();
    }

    /**
     * 弹出是否完善信息的Dialog
     */
    private void dealDesignerDataIsComplete() {
        UserInfo userInfo = MainApplication.getInstance().getUserInfo();
        if (userInfo != null
                && userInfo.getDesigner() != null
                && userInfo.getDesigner().getStatus().equals("A")
                && !MainApplication.getInstance().getUserInfo().getDesigner().isDataComplete()) {
            if (!mSharePreferenceUtil.getCompleteDialogIsShow()) {
                mSharePreferenceUtil.saveCompleteDialogIsShow(true);
                CompleteDialogFragment completeDialogFragment = new CompleteDialogFragment();
                completeDialogFragment.show(getActivity().getFragmentManager(), "complete");
            }
        }
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "com.evvalio.jiagallery.home.fragment.home.HomeFragment");
        super.onResume();
        // Reloads home data when the designer identity changed since the last check or a login
        // event arrived; both are reset first so the next resume does not reload again.
        if (((MainApplication) getContext().getApplicationContext()).isDesigner() != isDesigner || mLoginFreshEvent != null) {
            mLoginFreshEvent = null;
            isDesigner = ((MainApplication) getContext().getApplicationContext()).isDesigner();
            presenter.getHomeData();
        }
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "com.evvalio.jiagallery.home.fragment.home.HomeFragment");
    }

    /**
     * Subscribing to Object delivers every posted event type here, including this fragment's own
     * EventShowRedPoint and GeoChangedEvent, which fall through both branches unhandled.
     */
    @Subscribe
    public void onEvent(Object event) {
        if (event instanceof LoginFreshEvent) {
            mLoginFreshEvent = (LoginFreshEvent) event;
        } else if (event instanceof LocationEvent) {
            // The reverse geocode result comes back through saveGeocode.
            presenter.getGeocode();
        }
    }

    @Override
    public void onDestroy() {
        // Dropping pending messages stops a queued cache result from reaching this fragment after
        // destroy; nulling presenter makes the refresh and load-more guards skip.
        cacheHandler.removeCallbacksAndMessages(null);
        presenter = null;
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All listed request codes fall through to the same notification check.
        switch (requestCode) {
            case 1:
            case 4:
            case 6:
            case 14:
            case 15:
                checkNotifySetting();
        }
    }

    /**
     * When notifications are off, shows the prompt to enable them and records "isShowPush" as
     * true.
     */
    public void checkNotifySetting() {
        boolean isOpen = PushUtils.checkNotifySetting(getContext());
        if (!isOpen) {
            DialogUtils.showOpenPush(getActivity());
            SpManager.setBoolean("isShowPush", true);
        }
    }

    /**
     * Removing before adding makes repeated calls move the row instead of duplicating it, and
     * Math.min clamps the position to the list end. Example: with 5 rows, position 8 inserts at
     * index 5.
     */
    private HomeMultiItem createCustomItem(HomeMultiItem item, int type, int position) {
        if (item == null) {
            item = new HomeMultiItem(null, null, new CustomItem(type));
        }
        if (homeItems.contains(item)) {
            homeItems.remove(item);
        }
        int size = homeItems.size();
        homeItems.add(Math.min(position, size), item);
        // The row is inserted, not changed: the callers' notifyItemChanged alone would leave the
        // list's row count out of step with homeItems.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        return item;
    }

    /**
     * Called after a page-0 rebuild in ascending order, so each insert shifts only rows after it.
     * With 10 recommendation rows and no header, the rows land at indices 2, 3, 6 and 8.
     */
    private void createCustomItems() {
        itemThree = createCustomItem(itemThree, 10821101, 2);
        itemFour = createCustomItem(itemFour, 10821102, 3);//比如说活动推荐
        itemSeven = createCustomItem(itemSeven, 10821103, 6);//空间分类
        itemNine = createCustomItem(itemNine, 10821104, 8);//活动快捷入口
    }

    /**
     * Keyed by home type, app version name and -1; showCacheData reads with the same key, so data
     * cached under another version name is not found.
     */
    private void setCacheData(HomeDataResult homeDataResult) {
        final String homeVersionName = Util.getVersionName(getActivity());
        HomeDBUtil.unFilterCache(HomeType.getHomeType(), homeVersionName, -1, Util.objectToJson(homeDataResult));
    }

    /**
     * Reads and parses off the main thread, then posts message 1 to cacheHandler. An empty or
     * unparsable cache returns silently and leaves the progress bar for the network result.
     */
    private void showCacheData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String homeVersionName = Util.getVersionName(getActivity());
                String json = HomeDBUtil.getUnFilterJason(HomeType.getHomeType(), homeVersionName, -1);
                if (TextUtils.isEmpty(json)) return;

                HomeDataResult result = JSON.parseObject(json, HomeDataResult.class);
                if (result == null)
                    return;
                Message message = cacheHandler.obtainMessage();
                message.what = 1;
                message.obj = result;
                cacheHandler.sendMessage(message);
            }
        }).start();
    }

    /**
     * Runs in onCreate; when nothing is stored, mBibleItemEntities stays null.
     */
    private void getLocalBibleData() {
        final String bibleJson = HomeDBUtil.getBibleJson(getContext());
        if (!TextUtils.isEmpty(bibleJson)) {
            mBibleItemEntities = new ArrayList<>();
            BibleListResult bibleListResult = JSON.parseObject(bibleJson, BibleListResult.class);
            mBibleItemEntities.addAll(bibleListResult.getRecords());
        }
    }

    @Override
    public String getAppVersion() {
        return Util.getVersionName(getActivity());
    }

    @Override
    public String getChannel() {
        return JiaChannel.getChannelName();
    }

    @Override
    public void setHomeData(HomeDataResult homeDataResult, boolean isCache) {
        if (!isAdded()) return;
        if (homeDataResult != null) {
            hideProgress();
        }
        if (!isCache && isNeedCache){
            setCacheData(homeDataResult);
            isNeedCache = false;
        }
        if (null != homeDataResult) {
            // The red point is visible only when showCoupon is set and couponUrl is non-empty; the
            // event is posted once the rows are updated.
            EventShowRedPoint eventShowRedPoint = new EventShowRedPoint(false, 1);
            if (homeDataResult.showCoupon
                    && !TextUtils.isEmpty(homeDataResult.couponUrl)) {
                eventShowRedPoint.setVisible(true);
            } else {
                eventShowRedPoint.setVisible(false);
            }

            // Bible entries are taken only from network data; cached results keep the list loaded
            // from the database.
            if (!isCache && homeDataResult.bibleList != null && !homeDataResult.bibleList.isEmpty()) {
                if (mBibleItemEntities == null) {
                    mBibleItemEntities = new ArrayList<>();
                    mBibleItemEntities.addAll(homeDataResult.bibleList);
                } else {
                    // Overwrites the first n entries with the n new ones and keeps any older
                    // entries beyond them. Example: 5 old entries and 3 new replace indices 0-2
                    // and keep 3-4, while 2 old and 3 new replace 0-1 and append the third.
                    for (int i = 0; i < homeDataResult.bibleList.size(); i++) {
                        // the cached list may be shorter than the new one
                        if (i < mBibleItemEntities.size()) {
                            mBibleItemEntities.remove(i);
                        }
                        mBibleItemEntities.add(i, homeDataResult.bibleList.get(i));
                    }

                }
                setBibleData();
            }

            // Moves or creates the campaign row at index 3, then sets its payload and redraws that
            // row.
            if (null != homeDataResult.showHomeCampaign) {
                itemFour = createCustomItem(itemFour, 10821102, 3);
                itemFour.getCustomItem().mObject = homeDataResult.showHomeCampaign;
                int position = homeItems.indexOf(itemFour);
                adapter.notifyItemChanged(position);
            }

            // The shortcut row is handled the same way at index 8.
            if (null != homeDataResult.campaignList) {//快捷入口
                itemNine = createCustomItem(itemNine, 10821104, 8);
                itemNine.getCustomItem().mObject = homeDataResult.campaignList;
                int position = homeItems.indexOf(itemNine);
                adapter.notifyItemChanged(position);
            }
            EventBus.getDefault().post(eventShowRedPoint);
        }
    }


    @Override
    public void setBibleData() {
        if (itemThree == null) {
            itemThree = createCustomItem(itemThree, 10821101, 2);
        }
        itemThree.getCustomItem().mObject = mBibleItemEntities;
        int position = homeItems.indexOf(itemThree);
        adapter.notifyItemChanged(position);
    }

    public void requestAccordingCondition() {
        // Only scrolls to the top; nothing is requested.
        recyclerView.scrollToPosition(0);
    }

    @Override
    public void setHomeDataFailure() {
        hideProgress();
    }

    @Override
    public void showFailedToast() {

    }

    @Override
    public String getHomeParamJson() {
        Map<String, Object> jsonMap = new HashMap<>();
        jsonMap.put("platform", "android");
        jsonMap.put("app_version", getAppVersion());
        jsonMap.put("channel_code", getChannel());
        jsonMap.put("device_id", Util.getDeviceId(getActivity()));
        if (!TextUtils.isEmpty(MainApplication.getInstance().getUserId_2())) {
            jsonMap.put("user_id", MainApplication.getInstance().getUserId_2());
        }
        jsonMap.put("user_ip", Util.getHostIp());
        if (getActivity() != null) {
            String userSelectCity = JiaLocationManager.getInstance().getUserSelectCity(getActivity());
            if (!TextUtils.isEmpty(userSelectCity)) {
                jsonMap.put("city", userSelectCity);
            }
        }
        return Util.objectToJson(jsonMap);
    }

    @Override
    public String getCommendListJson() {
        Map<String, Object> jsonMap = new HashMap<>();
        if (!TextUtils.isEmpty(MainApplication.getInstance().getUserId_2())) {
            jsonMap.put("user_id", MainApplication.getInstance().getUserId_2());
        }
        jsonMap.put("device_id", Util.getDeviceId(getActivity()));
        jsonMap.put("user_ip", Util.getHostIp());
        jsonMap.put("platform", "android");
        jsonMap.put("style", mStyle == null ? "" : mStyle);
        jsonMap.put("app_version", getAppVersion());
        jsonMap.put("channel_code", getChannel());
        jsonMap.put("page_index", pageIndex);
        jsonMap.put("page_size", 10);
        if (getActivity() != null) {
            String userSelectCity = JiaLocationManager.getInstance().getUserSelectCity(getActivity());
            if (!TextUtils.isEmpty(userSelectCity)) {
                jsonMap.put("city", userSelectCity);
            }
        }
        return Util.objectToJson(jsonMap);
    }

    @Override
    public String getGeocodeJson() {
        // Sends the latitude and longitude stored in preferences.
        return Util.objectToJson(mSharePreferenceUtil.getLatLonData());
    }

    @Override
    public void setRecommendListResult(RecommendListResult recommendListResult) {
        hideProgress();
        adapter.loadMoreComplete();
        if (null != recommendListResult) {
            List<HomeItem> recommendHomes = recommendListResult.recommendList;
            int startPosition = 0;
            int validNumberInScroll = 0;
            if (null != recommendHomes && recommendListResult.recommendList.size() > 0) {
                // Page 0: everything is cleared and rebuilt, and startPosition becomes the new
                // size, so a designer row is appended at the end and reported as an insert of 1.
                if (pageIndex == 0) {//清除原来的
                    homeItems.clear();
                    if (null != headerItem && appFirstLanuchToday) {//今日推荐 当天的第一次打开
                        homeItems.add(headerItem);
                        appFirstLanuchToday = false;
                        mSharePreferenceUtil.setAppFirstLanuchToday(false);
                    }
                    homeItems.addAll(getPackedItem(recommendListResult.recommendList));
                    //自定义的，下拉刷新还要创建
                    createCustomItems();
                    adapter.notifyDataSetChanged();

                    startPosition = homeItems.size();
                    validNumberInScroll = 0;
                } else {
                    // Later pages: on refresh the rows go to index 0 and startPosition stays 0, so
                    // the designer row follows them and a full refresh is used. Example: 10 rows
                    // on refresh plus designers put designers at index 10, with
                    // validNumberInScroll at 11.
                    if (fromTop) {
                        ToastUtil.showToastView(getContext(), R.layout.toast_layout);
                    }

                    validNumberInScroll = recommendListResult.recommendList.size();

                    if (fromTop) {
                        homeItems.addAll(0, getPackedItem(recommendListResult.recommendList));
                    } else {
                        // Load more example: with 25 rows and a page of 10, startPosition is 25,
                        // designers go to index 35, and notifyItemRangeInserted(25, 11) runs.
                        startPosition = homeItems.size();
                        homeItems.addAll(getPackedItem(recommendListResult.recommendList));
                    }
                }
                pageIndex++;
            }
            if (recommendListResult.designerList != null && !recommendListResult.designerList.isEmpty()) {
                homeItems.add(startPosition + validNumberInScroll, new HomeMultiItem(null, recommendListResult.designerList, null));
                validNumberInScroll += 1;
            }

            // A range insert needs a start after index 0; inserts at the top fall back to a full
            // refresh.
            if (validNumberInScroll > 0) {
                if (startPosition > 0) {
                    adapter.notifyItemRangeInserted(startPosition, validNumberInScroll);
                } else {
                    adapter.notifyDataSetChanged();
                }
            }
        } else {
            adapter.loadMoreEnd();
        }


    }

    /**
     * Wraps each HomeItem as a plain recommendation row; null or empty input gives an empty new
     * list.
     */
    private List<HomeMultiItem> getPackedItem(List<HomeItem> rawHomeItems) {
        List<HomeMultiItem> multiItems = new ArrayList<>();
        if (null == rawHomeItems || rawHomeItems.isEmpty()) {
            return multiItems;
        }
        for (HomeItem rawItem : rawHomeItems) {
            multiItems.add(new HomeMultiItem(rawItem, null, null));
        }
        return multiItems;
    }

    @Override
    public void saveProvinceCityList(ProvinceCityResultBean provinceCityResultBean) {
        if (provinceCityResultBean.isSuccess()) {
            List<ProvinceBean> parsedList = provinceCityResultBean.getProvinceList();
            mSharePreferenceUtil.saveProvinceCityListData(parsedList);
        }
    }

    @Override
    public void saveGeocode(GeocodeResultBean geocodeResultBean) {
        if (geocodeResultBean.isSuccess()) {
            GeocodeBean geocodeBean = geocodeResultBean.getResult();
            if (geocodeBean.getCityName().equals(geocodeBean.getProvinceName())) {
                geocodeBean.setCityName(geocodeBean.getDistrictName());
                geocodeBean.setCityId(geocodeBean.getDistrictId());
            }
            geocodeBean.setDistrictName("");
            // 保存定位的城市
            mSharePreferenceUtil.saveGeocode(geocodeBean);
            EventBus.getDefault().post(new GeoChangedEvent());
        }
    }

    @Override
    public void setSpaceLabels(List<Label> labels) {
        if (itemSeven == null) {
            itemSeven = createCustomItem(itemSeven, 10821103, 6);
        }
        itemSeven.getCustomItem().mObject = labels;
        int position = homeItems.indexOf(itemSeven);
        adapter.notifyItemChanged(position);
    }

    @Override
    public void setStyle(StyleResult styleResult) {
        if (styleResult != null) {
            mStyle = styleResult.getInterestValues();
            mSharePreferenceUtil.setStyle(mStyle);
        }
    }

    @Override
    public void setDailyRecmd(DailyRecmdResult dailyRecmdResult) {
        if (headerItem == null) {
            headerItem = createCustomItem(headerItem, 10821100, 0);
        }
        headerItem.getCustomItem().mObject = dailyRecmdResult;
        adapter.notifyDataSetChanged();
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

    @Override
    protected String getPageId() {
        return "index_tuijian";
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(),"com.evvalio.jiagallery.home.fragment.home.HomeFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.evvalio.jiagallery.home.fragment.home.HomeFragment");

    }

    /**
     * Static with a weak reference, so a queued cache message does not keep the fragment alive.
     * Created in onCreate on the main thread, so handleMessage runs there.
     */
    static class CacheHandler extends Handler {
        WeakReference<HomeFragment> fragmentRef;

        CacheHandler(HomeFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            HomeFragment fragment = fragmentRef.get();

            // What value 1 is the only one sent, by showCacheData.
            if (msg.what == 1) {
                HomeDataResult result = (HomeDataResult)msg.obj;
                if (fragment != null) {
                    fragment.setHomeData(result, true);
                }
            }
        }

    }
}
