/*
 * Shows the main design case list under four filter tabs: sort, style, house type and space. When
 * the view is created it first shows the cached filter and cached first page, then asks the
 * presenter for filter data, banners and the first page. Replies come back through
 * setFilterResult, setDesignCaseList and setDesignCaseBanner. Banner rows are added to the list by
 * dealDesignCaseListData once the list is long enough. A refresh rebuilds the parameters and
 * starts again at page 0, while load more resends the current map with the next page index.
 */
package com.evvalio.jiagallery.home.fragment.designcase;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.selsavex.android.data.database.PO.HomeType;
import com.selsavex.android.data.entity.home.AnliItem;
import com.selsavex.android.data.entity.home.AnliListResult;
import com.selsavex.android.data.entity.home.FilterResult;
import com.selsavex.android.data.entity.home.ListReCommendResult;
import com.selsavex.android.data.entity.home.TopReCommendResult;
import com.selsavex.android.data.entity.showhome.DesignCaseBannerEntity;
import com.selsavex.android.data.entity.showhome.DesignCaseBannerResult;
import com.selsavex.android.domain.home.designcase.DesignCasePresenter;
import com.selsavex.android.domain.home.designcase.IDesignCasePresenter;
import com.evvalio.jiagallery.MainApplication;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.home.adapter.home.designCase.DesignCaseAdapter;
import com.evvalio.jiagallery.home.fragment.base.BaseSelectFragment;
import com.evvalio.jiagallery.model.FilterZhuangXiuRequestParam;
import com.evvalio.jiagallery.utils.Util;
import com.evvalio.jiagallery.widget.TriangleDrawable;
import com.evvalio.jiagallery.widget.TrianglesLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DesignCaseFragment extends BaseSelectFragment implements IDesignCasePresenter.DesignCaseView {
    private static final int DEFAULT_PAGE_SIZE = 5;
    private DesignCasePresenter presenter;
    private DesignCaseAdapter adapter;

    private List<AnliItem> designCaseList;
    /**
     * Index of the next page to request; 0 means the next reply replaces the whole list. It goes
     * up only after a non-cache reply that has records.
     */
    private int pageIndex = 0;

    /**
     * Kept across refreshes: filter entries from the tabs are merged into it, and only
     * label_info_list is removed on a refresh without filters.
     */
    private HashMap<String, Object> currentParams;

    /**
     * Read by hasMoreItems to decide whether scrolling may load another page.
     */
    private boolean hasMore;

    /**
     * Banner records are kept so that dealDesignCaseListData can try again after each list page
     * arrives.
     */
    private List<DesignCaseBannerEntity> mRecords;


    public static DesignCaseFragment newInstance() {
        return new DesignCaseFragment();
    }

    @Override
    public void onListReComendFailed() {

    }

    @Override
    public void setListReCommendResult(ListReCommendResult listReCommendResult) {

    }

    @Override
    public void setTopReCommendResult(TopReCommendResult topReCommendResult, boolean onlyHasZhuangXiuParams) {

    }

    @Override
    public void showFailedToast() {

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here so the presenter exists before onViewCreated sends its first requests.
        presenter = new DesignCasePresenter();
        presenter.setView(this);
        designCaseList = new ArrayList<>();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        scrollListener.setThresholdCount(3);
        adapter = new DesignCaseAdapter(getActivity());
        adapter.setList(designCaseList);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        // The cached filter and list go up first so the screen is not empty while the network
        // calls run. fillData(null) then builds the default parameters.
        showCacheFilterResult(HomeType.getDesignFilterType());
        showCacheData();
        presenter.getFilterData();
        presenter.getDesignCaseBanner();
        fillData(null);
    }

    private void showCacheData() {
        // The cache key is the case-list type, the current page index (0 at this point) and an
        // empty string, the same key setDesignCaseList writes with.
        AnliListResult anliListResult = getCacheData(HomeType.getAnliType(), pageIndex, "", AnliListResult.class);
        if (anliListResult != null) {
            hideProgress();
            setDesignCaseList(anliListResult, false, true);
        }
    }

    /**
     * A null argument resets to the default parameters, dropping any label filter; otherwise the
     * filter entries are merged into the current map. The second argument to getDesignCaseList
     * tells whether label filters are present, and it comes back as hasFilter.
     */
    private void fillData(Map<String, List<FilterZhuangXiuRequestParam>> anLiOrZhuangXiuParams) {
        if (anLiOrZhuangXiuParams == null) {
            setCurrentParams();
        } else {
            currentParams.putAll(anLiOrZhuangXiuParams);
        }
        pageIndex = 0;
        currentParams.put("page_index", pageIndex);
        // Tab index 3 exists only because initTrianglesView creates four tabs. Mode 1 is used
        // while the space tab is empty or reads "空间", and mode 2 otherwise.
        String spaceText = trianglesLayout.getTabs().get(3).getText().toString();
        if (TextUtils.isEmpty(spaceText) || spaceText.equals("空间")) {
            adapter.setMode(1);
        } else {
            adapter.setMode(2);
        }
        String[] mFiterTexts = new String[]{trianglesLayout.getTabs().get(1).getText().toString(), trianglesLayout.getTabs().get(2).getText().toString(), spaceText};
        adapter.setFilterStr(mFiterTexts);
        String city = getLocationCity();
        if (!TextUtils.isEmpty(city)) {
            currentParams.put("city", city);
        } else {
            if (currentParams.containsKey("city")) {
                currentParams.remove("city");
            }
        }
        // sort_list is replaced only when a list comes back, so a null result keeps the previous
        // sort.
        ArrayList<FilterZhuangXiuRequestParam> mSortList = getSortRequestList();
        if (mSortList != null) {
            currentParams.put("sort_list", mSortList);
        }

        presenter.getDesignCaseList(Util.objectToJson(currentParams), currentParams.containsKey("label_info_list"));
    }

    /**
     * The first call sets the fixed keys. Later calls only remove label_info_list, so city and
     * sort_list remain until fillData overwrites them.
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
        } else {
            if (currentParams.containsKey("label_info_list")) {
                currentParams.remove("label_info_list");
            }
        }
    }

    @Override
    public void onTrianglesTabViewClickToOpen(TrianglesLayout.TrianglesTabView trianglesTabView) {
        super.onTrianglesTabViewClickToOpen(trianglesTabView);
        switch (trianglesTabView.getTab().getPosition()) {
            case 1:
                break;
            case 2:
                break;
            case 3:
                break;
            case 4:
                break;
            default:
                break;
        }

    }

    /**
     * The filter result is cached under the design filter type, the same key that
     * showCacheFilterResult reads on the next start.
     */
    @Override
    public void setFilterResult(FilterResult filterResult) {
        cacheFilterResult(HomeType.getDesignFilterType(), filterResult);
        setDateList(filterResult);
    }

    /**
     * Chooses between replacing and appending by the local pageIndex. The first page is written to
     * the cache only when it is live and unfiltered. Example: a live page 0 with 5 records moves
     * pageIndex to 1 with hasMore true. A page 1 with 2 records inserts 2 rows at size minus 2,
     * sets hasMore false and moves pageIndex to 2.
     */
    @Override
    public void setDesignCaseList(AnliListResult designCaseListResult, boolean hasFilter, boolean forCache) {
        refreshLayout.refreshComplete();
        scrollListener.setDoneLoading();
        adapter.stopProgress();
        if (pageIndex == 0) {
            designCaseList.clear();
            adapter.setHasFilter(hasFilter);
            adapter.setCityDataMessage(designCaseListResult.getMessage());
            if (!hasFilter && !forCache) {
                cacheListData(HomeType.getAnliType(), pageIndex, "", Util.objectToJson(designCaseListResult));
            }
        }
        if (designCaseListResult != null && designCaseListResult.getRecords() != null) {
            hasMore = true;
            if (refreshLayout.getVisibility() == View.GONE) {
                refreshLayout.setVisibility(View.VISIBLE);
            }
            if (designCaseListResult.getRecords().size() < DEFAULT_PAGE_SIZE) {
                hasMore = false;
            }
            designCaseList.addAll(designCaseListResult.getRecords());
            if (pageIndex == 0) {
                adapter.notifyDataSetChanged();
            } else {
                // The new rows start where the list ended before this page, banners included.
                adapter.notifyItemRangeInserted(designCaseList.size() - designCaseListResult.getRecords().size(), designCaseListResult.getRecords().size());
            }
            if (!forCache) {
                // A cached page does not advance the index, so the live page 0 that follows still
                // replaces it.
                pageIndex++;
            }

        } else {
            hasMore = false;
        }
        // Tried after every page because the banners may have come before the list was long
        // enough.
        dealDesignCaseListData(mRecords);
        if (designCaseListResult.getRecommendItems() != null) {
            adapter.setRecommendList(designCaseListResult.getRecommendItems());
        }
        if (!forCache) {
            // Only a live reply updates the adapter's end-of-list state, and it passes the page
            // index already advanced.
            adapter.setHasNoMore(!hasMore, pageIndex);
        }
    }

    @Override
    public void setDesignCaseBanner(DesignCaseBannerResult designCaseBannerResult) {
        // Stored for later retries and spliced in now if the list allows it.
        mRecords = designCaseBannerResult.getRecords();
        dealDesignCaseListData(mRecords);


    }

    /**
     * Banner rows go in only when at least 4 rows exist and row 2 has a designer id. Inserting at
     * 4 before 2 keeps both positions in terms of the old list. Example: A0 A1 A2 A3 becomes A0 A1
     * M A2 A3 M. With fewer rows, the banners are handed to the adapter with false and no rows are
     * added.
     */
    public void dealDesignCaseListData(List<DesignCaseBannerEntity> records) {
        if (records == null || records.size() == 0) {
            return;
        }
        List<AnliItem> designCaseList = adapter.getData();
        if (designCaseList.size() >= 4) {
            if (TextUtils.isEmpty(designCaseList.get(2).getDesignerId())) {
                return;
            }
            adapter.setDesignCaseBanner(records, true);
            designCaseList.add(4, new AnliItem(1));
            designCaseList.add(2, new AnliItem(1));
            adapter.notifyDataSetChanged();
        } else {
            adapter.setDesignCaseBanner(records, false);
        }
    }

    /**
     * pageIndex is left as it is, so the next load more asks for the same page again.
     */
    @Override
    public void onFailure() {
        hideProgress();
        refreshLayout.refreshComplete();
        scrollListener.setDoneLoading();
        adapter.stopProgress();
    }

    @Override
    public String getUserId() {
        return MainApplication.getInstance().getUserId_2();
    }

    @Override
    public String getDeviceId() {
        return Util.getDeviceId(getActivity());
    }

    @Override
    public Context getContext() {
        return getActivity();
    }


    @Override
    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Restarts at page 0 with the filter parameters taken from the current tab choices.
     */
    @Override
    public void onListRefresh() {
        fillData(getAnLiOrZhuangXiuParams());
    }

    /**
     * pageIndex already points at the next page, because each live success advanced it.
     */
    @Override
    protected void onListLoadMore() {
        adapter.startProgress();
        currentParams.put("page_index", pageIndex);
        presenter.getDesignCaseList(Util.objectToJson(currentParams), currentParams.containsKey("label_info_list"));
    }

    /**
     * Scrolls to the top first so that the refreshed first page is shown from its start.
     */
    @Override
    public void requestAccordingCondition() {
        recyclerView.scrollToPosition(0);
        refreshLayout.autoRefresh();
    }

    @Override
    public boolean hasMoreItems() {
        return hasMore;
    }

    /**
     * The tab order matters: fillData reads style, house type and space by index 1 to 3.
     */
    @Override
    protected void initTrianglesView() {
        trianglesLayout.addTabs(4);
        trianglesLayout.getTabs().get(0).setIcon(new TriangleDrawable(getResources().getDimensionPixelSize(R.dimen.padding_12), getResources().getDimensionPixelSize(R.dimen.padding_6))).setText(getString(R.string.sort));
        trianglesLayout.getTabs().get(1).setIcon(new TriangleDrawable(getResources().getDimensionPixelSize(R.dimen.padding_12), getResources().getDimensionPixelSize(R.dimen.padding_6))).setText(getString(R.string.style));
        trianglesLayout.getTabs().get(2).setIcon(new TriangleDrawable(getResources().getDimensionPixelSize(R.dimen.padding_12), getResources().getDimensionPixelSize(R.dimen.padding_6))).setText(getString(R.string.house_type));
        trianglesLayout.getTabs().get(3).setIcon(new TriangleDrawable(getResources().getDimensionPixelSize(R.dimen.padding_12), getResources().getDimensionPixelSize(R.dimen.padding_6))).setText(getString(R.string.space));
    }

}
