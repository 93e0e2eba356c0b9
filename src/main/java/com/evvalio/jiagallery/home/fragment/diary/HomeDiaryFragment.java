/*
 * Shows a paged list of diaries with filter tabs and caches the first unfiltered page. At view
 * creation the cached filter choices and cached first page are drawn, then fresh filter data and
 * page 0 are requested through the presenter. The presenter answers through setDiaryList,
 * onGetDiaryFailed and setFilterResult. The shared diaries list, currentParams map and pageIndex
 * link refresh, load-more and those callbacks. fillData must run before onListLoadMore, because
 * only fillData creates currentParams.
 */
package com.evvalio.jiagallery.home.fragment.diary;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.selsavex.android.data.database.PO.HomeType;
import com.selsavex.android.data.entity.home.Diary;
import com.selsavex.android.data.entity.home.DiaryResult;
import com.selsavex.android.data.entity.home.FilterResult;
import com.selsavex.android.domain.home.diary.HomeDiaryPresenter;
import com.selsavex.android.domain.home.diary.IHomeDiaryPresenter;
import com.evvalio.jiagallery.MainApplication;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.home.adapter.home.diary.HomeDiariesAdapter;
import com.evvalio.jiagallery.home.fragment.base.BaseSelectFragment;
import com.evvalio.jiagallery.model.FilterZhuangXiuRequestParam;
import com.evvalio.jiagallery.utils.Util;
import com.evvalio.jiagallery.widget.TriangleDrawable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeDiaryFragment extends BaseSelectFragment implements IHomeDiaryPresenter.IHomeDiaryView {
    /**
     * Sent as page_size. A response with fewer rows than this ends paging.
     */
    private static final int DEFAULT_PAGE_SIZE = 10;

    private IHomeDiaryPresenter presenter;
    private HomeDiariesAdapter adapter;

    /**
     * Handed to the adapter in onViewCreated and changed in place, so the adapter shows each
     * change after a notify call. On page 0 it may begin with an empty Diary.
     */
    private ArrayList<Diary> diaries;
    /**
     * The request body, reused by refresh and load-more. Each call only overwrites or removes some
     * keys, so device_id, page_size and the last sort list persist.
     */
    private HashMap<String, Object> currentParams;

    /**
     * The next page to request. fillData resets it to 0, and only a network page added in
     * setDiaryList advances it.
     */
    private int pageIndex;
    private boolean hasMore;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new HomeDiaryPresenter();
        presenter.setView(this);
        diaries = new ArrayList<>();
    }

    public static String getName(Context context) {
        return context.getString(R.string.home_diary_list);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.onViewDestroy();
    }

    public static HomeDiaryFragment newInstance(Bundle bundle) {
        HomeDiaryFragment fragment = new HomeDiaryFragment();
        fragment.setRetainInstance(true);
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        scrollListener.setThresholdCount(8);
        adapter = new HomeDiariesAdapter(getActivity());
        adapter.setList(diaries);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        // Cached data is drawn before any request so the list is not empty while the network
        // answers. fillData(null) then resets pageIndex and asks for page 0 again.
        showCacheFilterResult(HomeType.getDiaryFilterType());

        showCacheData();

        presenter.getFilterData();
        fillData(null);
    }

    private void showCacheData() {
        // Passes needCache true, so the cached page is shown but is neither cached again nor
        // counted as a loaded page.
        DiaryResult result = getCacheData(HomeType.getDiaryFilterType(), pageIndex, "", DiaryResult.class);
        if (result != null) {
            hideProgress();
            setDiaryList(result, false, true);
        }
    }

    /**
     * Called by the presenter and by showCacheData. needCache true marks cached data: it skips the
     * cache write, the pageIndex increment and the adapter's end-of-list update.
     */
    @Override
    public void setDiaryList(DiaryResult diaryList, boolean hasFilter, boolean needCache) {
        refreshLayout.refreshComplete();
        scrollListener.setDoneLoading();
        adapter.stopProgress();

        // Page 0 replaces the whole list, including any header slot from an earlier load.
        if (pageIndex == 0) {
            diaries.clear();

            adapter.setHasFilter(hasFilter);
            adapter.setCityDataMessage(diaryList != null ? diaryList.getMessage() : null);
            // placeholder item for the city message header
            if (diaryList != null && !TextUtils.isEmpty(diaryList.getMessage())) {
                diaries.add(new Diary());
            }

            // The cache key holds no filter, so only unfiltered network results are stored, or a
            // filtered page would later be shown as the default list.
            if (!hasFilter && !needCache) {
                cacheListData(HomeType.getDiaryFilterType(), pageIndex, "", Util.objectToJson(diaryList));
            }
        }
        if (diaryList != null) {
            if (diaryList.getDiaries() != null) {
                this.hasMore = true;
                if (refreshLayout.getVisibility() == View.GONE) {
                    refreshLayout.setVisibility(View.VISIBLE);
                }
                // With a page size of 10, a page of 7 rows sets hasMore false and scrolling stops
                // asking for more. A full 10 keeps it true, so one more request may return fewer
                // or none.
                if (diaryList.getDiaries().size() < DEFAULT_PAGE_SIZE) {
                    this.hasMore = false;
                }
                int insertStart = diaries.size();
                diaries.addAll(diaryList.getDiaries());
                if (pageIndex == 0) {
                    adapter.notifyDataSetChanged();
                } else {
                    // New rows start right after the rows already in the list.
                    adapter.notifyItemRangeInserted(insertStart, diaryList.getDiaries().size());
                }
                if (!needCache) {
                    pageIndex++;
                }
            } else {
                this.hasMore = false;
            }
        } else {
            this.hasMore = false;
        }

        if (diaryList != null && diaryList.getRecommendDiaryList() != null) {
            adapter.setRecommendList(diaryList.getRecommendDiaryList());
        }

        if (!needCache) {
            adapter.setHasNoMore(!hasMore, pageIndex);
        }
    }

    @Override
    public void onGetDiaryFailed() {
        refreshLayout.refreshComplete();
        scrollListener.setDoneLoading();
        adapter.stopProgress();
    }

    @Override
    public void onListRefresh() {
        fillData(getAnLiOrZhuangXiuParams());
    }

    @Override
    protected void onListLoadMore() {
        // pageIndex was already advanced by the last network page, so this asks for the next page
        // with the filters stored by fillData. The flag is true when a label filter is present.
        adapter.startProgress();
        currentParams.put("page_index", pageIndex);
        presenter.getDiaryList(Util.objectToJson(currentParams), currentParams.containsKey("label_info_list"));
    }

    @Override
    public void requestAccordingCondition() {
        recyclerView.scrollToPosition(0);
        refreshLayout.autoRefresh();
    }

    @Override
    public void hideProgress() {
        if (progressBar.getVisibility() == View.VISIBLE) {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void showFailedToast() {
        hideProgress();
    }

    @Override
    public void setFilterResult(FilterResult result) {
        cacheFilterResult(HomeType.getDiaryFilterType(), result);
        setDateList(result);
    }

    /**
     * Sends a request for page 0. A null params means a plain reload: the map is created or its
     * label filter is dropped. A non-null params merges filter choices into the existing map. The
     * isAdded guard matters because the method reads tabs and activity-bound state.
     */
    private void fillData(Map<String, List<FilterZhuangXiuRequestParam>> params) {
        if (!isAdded()) {
            return;
        }

        if (params == null) {
            setCurrentParams();
        } else {
            currentParams.putAll(params);
        }
        pageIndex = 0;
        currentParams.put("page_index", pageIndex);
        // Reads the texts of tabs 1 and 2, which initTrianglesView labels style and house type.
        // Three tabs must exist first.
        adapter.setFilterStr(
                trianglesLayout.getTabs().get(1).getText().toString(),
                trianglesLayout.getTabs().get(2).getText().toString());
        String selectedLocationCity = getLocationCity();
        if (!TextUtils.isEmpty(selectedLocationCity)) {
            currentParams.put("city", selectedLocationCity);
        } else {
            if (currentParams.containsKey("city")) {
                currentParams.remove("city");
            }
        }
        // The sort list is put only when non-null, so otherwise the previous sort stays in the
        // map.
        ArrayList<FilterZhuangXiuRequestParam> sortParam = getSortRequestList();
        if (sortParam != null) {
            currentParams.put("sort_list", sortParam);
        }
        String userId = MainApplication.getInstance().getUserId_2();
        if (!TextUtils.isEmpty(userId)) {
            currentParams.put("user_id", userId);
        } else {
            currentParams.remove("user_id");
        }
        presenter.getDiaryList(Util.objectToJson(currentParams), currentParams.containsKey("label_info_list"));
    }

    /**
     * The first call fills the fixed keys. Later calls keep every key except label_info_list, and
     * fillData then overwrites city, sort and user.
     */
    private void setCurrentParams() {
        if (currentParams == null) {
            currentParams = new HashMap<>();
            currentParams.put("page_size", DEFAULT_PAGE_SIZE);
            currentParams.put("device_id", Util.getDeviceId());
            currentParams.put("app_version", "3.1.6");
        } else {
            if (currentParams.containsKey("label_info_list")) {
                currentParams.remove("label_info_list");
            }
        }
    }

    @Override
    public boolean hasMoreItems() {
        return hasMore;
    }

    @Override
    public String getPageId() {
        return "DiaryChannelPage";
    }

    public static String getActionObjectType() {
        return "Diary_Channel";
    }

    @Override
    protected void initTrianglesView() {
        trianglesLayout.addTabs(3);
        trianglesLayout.getTabs().get(0).setIcon(new TriangleDrawable(getResources().getDimensionPixelSize(R.dimen.padding_8),
                getResources().getDimensionPixelSize(R.dimen.padding_4))).setText(getString(R.string.sort));
        trianglesLayout.getTabs().get(1).setIcon(new TriangleDrawable(getResources().getDimensionPixelSize(R.dimen.padding_8),
                getResources().getDimensionPixelSize(R.dimen.padding_4))).setText(getString(R.string.style));
        trianglesLayout.getTabs().get(2).setIcon(new TriangleDrawable(getResources().getDimensionPixelSize(R.dimen.padding_8),
                getResources().getDimensionPixelSize(R.dimen.padding_4))).setText(getString(R.string.house_type));
    }
}
