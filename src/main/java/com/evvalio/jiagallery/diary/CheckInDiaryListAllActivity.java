/*
 * A screen that lists check-in diaries page by page and lets the user narrow the list through four
 * filter tabs backed by a top drawer of label choices. onCreate wires the views, seeds the shared
 * request map mParams, and asks the presenter for the filter categories and the first page.
 * Presenter callbacks (setFilterData, setResponse, setResponseFail) fill the category list and the
 * adapter. Scrolling to the end calls onLoadMoreRequested, which resends mParams. Picking a label
 * rebuilds mParams from the checked labels, resets paging and flags the next response to replace
 * the list. Opening a diary remembers its row so an OK result from the detail screen can remove
 * it.
 */
package com.evvalio.jiagallery.diary;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.selsavex.android.data.entity.BaseResult;
import com.selsavex.android.data.entity.diary.LabelFilterParams;
import com.selsavex.android.data.entity.home.FilterResult;
import com.selsavex.android.data.entity.new_diary.DiaryListBean;
import com.selsavex.android.data.entity.new_diary.DiaryListResultBean;
import com.selsavex.android.domain.newdiary.CheckInDiaryListPresenter;
import com.selsavex.android.domain.newdiary.ICheckInDiaryListPresenter;
import com.selsavex.android.helper.BaseQuickAdapter;
import com.selsavex.android.helper.listener.OnItemClickListener;
import com.selsavex.share.obj.ShareModel;
import com.selsavex.tjj.Attachment;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.evvalio.jiagallery.BaseActivity;
import com.evvalio.jiagallery.MainApplication;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.diary.adapter.CheckInDiaryListAdapter;
import com.evvalio.jiagallery.diary.adapter.FilterAdapter;
import com.evvalio.jiagallery.diary.release.DiaryReleaseActivity;
import com.evvalio.jiagallery.share.ShareActivityFormCheckInRelease;
import com.evvalio.jiagallery.share.events.ShareEventCheckIn;
import com.evvalio.jiagallery.utils.Util;
import com.evvalio.jiagallery.widget.BackEnabledNavigationDrawer;
import com.evvalio.jiagallery.widget.CheckInDiaryAllEmptyView;
import com.evvalio.jiagallery.widget.GridLayoutManager;
import com.evvalio.jiagallery.widget.TriangleDrawable;
import com.evvalio.jiagallery.widget.TrianglesLayout;
import com.evvalio.jiagallery.widget.refresh.PullToRefreshLayout;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as its own filter-tab listener, presenter view, pull-to-refresh handler and load-more
 * listener. All of these callbacks read or change mParams and mPageIndex, so they share the paging
 * state.
 */
@NBSInstrumented
public class CheckInDiaryListAllActivity extends BaseActivity
        implements TrianglesLayout.TrianglesLayoutClickListener, ICheckInDiaryListPresenter.ICheckInDiaryListView,
        PtrHandler, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Page size sent with every request. setResponse also compares it with the second page's size
     * to stop further loading.
     */
    private static final int DEFAULT_PAGE_SIZE = 10;
    public NBSTraceUnit _nbs_trace;

    private PullToRefreshLayout mPullToRefreshLayout;
    private RecyclerView mRecyclerView;
    private BackEnabledNavigationDrawer drawerLayout;
    private TrianglesLayout mTrianglesLayout;
    private RecyclerView filterListView;
    private ArrayList<FilterResult.Label> mLabel_list;
    private ArrayList<FilterResult.LabelCategory> mLabelCategoryList;
    private FilterAdapter mFilterAdapter;
    private CheckInDiaryListPresenter mPresenter;
    private CheckInDiaryListAdapter mAdapter;

    /**
     * Request body turned into JSON for every list request. It holds the paging keys plus, once a
     * filter is chosen, "label_list" and possibly "area". Those filter keys survive initApiParams,
     * which rewrites only the three paging keys.
     */
    private final Map<String, Object> mParams = new HashMap<>();
    /**
     * Next page to request. It is reset to 0 by a filter change and advanced in setResponse after
     * each non-empty successful page.
     */
    private int mPageIndex = 0;
    /**
     * Set after a filter change, so that the next setResponse clears the adapter's current rows
     * before applying the new page.
     */
    private boolean willRefresh = false;
    private CheckInDiaryAllEmptyView mEmptyView;
    /**
     * Adapter position of the diary last opened, or -1 before any is opened. onActivityResult uses
     * it to remove that row.
     */
    private int posSelected = -1;
    /**
     * Created when the activity is constructed, so it posts to that thread's looper. setResponse
     * uses it to apply a first page.
     */
    Handler mHandler = new Handler();
    private OnItemClickListener mItemClickListener = new OnItemClickListener() {
        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            // Rows without an id are ignored, because the detail screen is started by id.
            DiaryListBean diaryListBean = (DiaryListBean) adapter.getItem(position);
            if (diaryListBean == null || TextUtils.isEmpty(diaryListBean.getId())) {
                return;
            }
            posSelected = position;
            Intent intent = NewLiveDiaryDetailActivity.getStartIntent(getContext(), diaryListBean.getId());
            intent.putExtra("source_key", getPageId());
            // Request code 10009 must match the check in onActivityResult, or removal of the
            // opened row never happens.
            startActivityForResult(intent, 10009);
        }
    };

    public static Intent getStartIntent(Context context) {
        Intent intent = new Intent(context, CheckInDiaryListAllActivity.class);
        return intent;
    }

    /**
     * The init steps run in a fixed order. initView must come first because every later step reads
     * the views it finds. initApiParams must precede initData, since initData sends mParams.
     * initAdapter must precede initListener, which attaches listeners to both adapters.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diary_all_list);
        EventBus.getDefault().register(this);
        initView();
        initApiParams();
        initTrianglesView();
        initAdapter();
        initData();
        initListener();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Puts the current page index, page size and user id into mParams, replacing earlier values
     * under those keys. Calling it again after mPageIndex changes is how the next request asks for
     * a new page.
     */
    private void initApiParams() {
        mParams.put("page_index", mPageIndex);
        mParams.put("page_size", DEFAULT_PAGE_SIZE);
        mParams.put("user_id", MainApplication.getInstance().getUserId_2());
    }

    private void initListener() {
        mTrianglesLayout.setTrianglesLayoutClickListener(this);
        mFilterAdapter.setItemClickListener(new FilterAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                onRecyclerViewItemClick(position);
            }
        });
        findViewById(R.id.ibtn_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // This class's checkCanDoRefresh and onRefreshBegin now decide when a pull starts and what
        // it does.
        mPullToRefreshLayout.setPtrHandler(this);
        mAdapter.setOnLoadMoreListener(this, mRecyclerView);
    }

    /**
     * Handles a tap on a label in the drawer. It reads mLabel_list, so it relies on a tab having
     * been opened first to fill that list. Only the tapped label stays checked within the open
     * category, and the tab shows its text.
     */
    private void onRecyclerViewItemClick(int position) {
        for (FilterResult.Label label : mLabel_list) {
            label.setCheck(false);
        }
        mLabel_list.get(position).setCheck(true);
        mTrianglesLayout.getOperateView().getTab().setText(mLabel_list.get(position).getShowText());
        drawerLayout.closeDrawer(Gravity.TOP);
        // Paging restarts at 0 so the filtered results begin from the first page. initApiParams
        // then writes that 0 back into mParams.
        mPageIndex = 0;
        initApiParams();
        setFilterLabParams();
        mPresenter.getDiaryListData(Util.objectToJson(mParams));

        mRecyclerView.scrollToPosition(0);
        mPullToRefreshLayout.autoRefresh();
        // The flag makes the next setResponse clear the rows from the old filter before the new
        // page is shown.
        willRefresh = true;
    }

    /**
     * Rebuilds the filter keys of mParams from the check state of every label in
     * mLabelCategoryList. Filter choices made under other tabs therefore stay in effect together.
     */
    private void setFilterLabParams() {
        List<LabelFilterParams> labelParamsList = new ArrayList<>();
        List<FilterResult.LabelCategory> labelList = new ArrayList<>();
        FilterResult.LabelCategory filterArea = null;
        // The area category is sent as a plain "area" value, the others as label ids
        if (mLabelCategoryList != null && mLabelCategoryList.size() > 0) {
            labelList.addAll(mLabelCategoryList);
            for (FilterResult.LabelCategory labelCategory : mLabelCategoryList) {
                if ("\u9762\u79ef".equals(labelCategory.getName())) {
                    labelList.remove(labelCategory);
                    filterArea = labelCategory;
                }
            }
        }

        // Labels with id -1 are skipped even when checked. Each other checked label becomes one
        // category id/label id pair.
        for (int i = 0; i < labelList.size(); i++) {
            FilterResult.LabelCategory labelCategory = labelList.get(i);
            for (int j = 0; j < labelCategory.getLabel_list().size(); j++) {
                FilterResult.Label label = labelCategory.getLabel_list().get(j);
                if (label.getId() != -1 && label.isCheck()) {
                    LabelFilterParams labelParams = new LabelFilterParams();
                    labelParams.setCategory_id(labelCategory.getId());
                    labelParams.setLabel_id(label.getId());
                    labelParamsList.add(labelParams);
                }
            }
        }
        // Replaces the previous list outright. An empty list is sent when no label outside the
        // separated category is checked.
        mParams.put("label_list", labelParamsList);

        // Within the separated category, a checked label with a real id sends its name, and a
        // checked id -1 label sends an empty string. If several are checked, the last one in the
        // list wins. If none is checked, any earlier "area" value stays in mParams.
        if (filterArea != null) {
            for (FilterResult.Label label : filterArea.getLabel_list()) {
                if (label.getId() != -1 && label.isCheck()) {
                    mParams.put("area", label.getLabel_name());
                }
                if (label.getId() == -1 && label.isCheck()) {
                    mParams.put("area", "");
                }
            }
        }
    }

    /**
     * Receives ShareEventCheckIn posts while registered, which is between onCreate and onDestroy.
     * It opens the share screen only when the event carries a share model.
     */
    @Subscribe
    public void onEvent(ShareEventCheckIn checkIn) {
        ShareModel shareModel = checkIn.getShareModel();
        String strFromWeiBo = checkIn.getWeiboString();
        if (shareModel != null) {
            startActivity(ShareActivityFormCheckInRelease.getStartIntent(this, shareModel, strFromWeiBo));
        }
    }

    /**
     * Sends two requests: one for the filter categories and one for the first page using the
     * params just built. The progress indicator is hidden again in setResponse or setResponseFail.
     */
    private void initData() {
        mPresenter = new CheckInDiaryListPresenter();
        mPresenter.setView(this);
        mPresenter.getFilterData(this);
        mPresenter.getDiaryListData(Util.objectToJson(mParams));
        showProgress();
    }

    /**
     * Tab positions 0 to 3 here are the positions onTrianglesTabViewClickToOpen uses, both for the
     * tracking type and to index mLabelCategoryList.
     */
    protected void initTrianglesView() {
        mTrianglesLayout.addTabs(4);
        mTrianglesLayout.getTabs().get(0).setIcon(new TriangleDrawable(getResources().getDimensionPixelSize(R.dimen.padding_12), getResources().getDimensionPixelSize(R.dimen.padding_6)))
                .setText(getString(R.string.style));
        mTrianglesLayout.getTabs().get(1).setIcon(new TriangleDrawable(getResources().getDimensionPixelSize(R.dimen.padding_12), getResources().getDimensionPixelSize(R.dimen.padding_6)))
                .setText(getString(R.string.house_area));
        mTrianglesLayout.getTabs().get(2).setIcon(new TriangleDrawable(getResources().getDimensionPixelSize(R.dimen.padding_12), getResources().getDimensionPixelSize(R.dimen.padding_6)))
                .setText(getString(R.string.house_type));
        mTrianglesLayout.getTabs().get(3).setIcon(new TriangleDrawable(getResources().getDimensionPixelSize(R.dimen.padding_12), getResources().getDimensionPixelSize(R.dimen.padding_6)))
                .setText(getString(R.string.budget));
        // The tabs and the drawer are linked both ways. The layout can open and close the drawer,
        // and it also hears the drawer's open and close events.
        mTrianglesLayout.setDrawerLayout(drawerLayout);
        drawerLayout.setDrawerListener(mTrianglesLayout);
        mTrianglesLayout.resetTabState();
    }

    private void initAdapter() {
        // Starts with no data. Rows arrive through setNewData or addData in setResponse.
        mAdapter = new CheckInDiaryListAdapter(null);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnItemTouchListener(mItemClickListener);
        mAdapter.setOnLoadMoreListener(this, mRecyclerView);
        mFilterAdapter = new FilterAdapter();
        filterListView.setAdapter(mFilterAdapter);
    }

    /**
     * Looks up the views and builds the empty view. Both the header's right button and the empty
     * view's button open the diary release screen.
     */
    private void initView() {
        findViewById(R.id.tv_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                startActivity(DiaryReleaseActivity.getStartIntent(getContext()));
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        filterListView = (RecyclerView) findViewById(R.id.filter_list);
        filterListView.setHasFixedSize(false);
        // Four columns, which is the per-row count setFilter assumes when it sizes this list.
        filterListView.setLayoutManager(new GridLayoutManager(this, 4));
        mTrianglesLayout = (TrianglesLayout) findViewById(R.id.trianglesLayout);
        mTrianglesLayout.setEnabled(true);
        mEmptyView = new CheckInDiaryAllEmptyView(this);
        mEmptyView.setAllType(true);
        mEmptyView.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                startActivity(DiaryReleaseActivity.getStartIntent(getContext()));
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        drawerLayout = (BackEnabledNavigationDrawer) findViewById(R.id.id_drawer_layout);
        mPullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_layout);
    }

    /**
     * Sizes the filter grid to fit every label without scrolling, then shows them. A null list
     * leaves the grid as it was.
     */
    private void setFilter(ArrayList<FilterResult.Label> labelArrayList) {
        if (labelArrayList != null) {
            int size = labelArrayList.size();
            // Rounds up to whole rows of four. For example, 9 labels give 2 rows with remainder 1,
            // so 3 rows, and the height becomes 3 × 45dp + 24dp = 159dp, converted to pixels.
            int rows = size / 4;
            int remainder = size % 4;
            if (remainder > 0) {
                rows += 1;
            }
            ViewGroup.LayoutParams params = filterListView.getLayoutParams();
            DisplayMetrics dm = getResources().getDisplayMetrics();
            int rowDp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45, dm);
            int mainPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, dm);
            params.height = rows * rowDp + mainPadding;
            filterListView.setLayoutParams(params);
            mFilterAdapter.setList(labelArrayList);
        }
    }


    /**
     * Does nothing until setFilterData has stored the categories. After that, the tab position is
     * used directly as an index into mLabelCategoryList, so the category list must hold at least
     * four entries in tab order.
     */
    @Override
    public void onTrianglesTabViewClickToOpen(TrianglesLayout.TrianglesTabView view) {
        if (mLabelCategoryList == null) {
            return;
        }
        int position = view.getTab().getPosition();
        Attachment extras = new Attachment();
        // Maps the tab to the tracking type. Unexpected positions are logged as "style".
        switch (position) {
            case 0:
                extras.put("action_object_type", "style");
                break;
            case 1:
                extras.put("action_object_type", "space");
                break;
            case 2:
                extras.put("action_object_type", "type");
                break;
            case 3:
                extras.put("action_object_type", "budget");
                break;
            default:
                extras.put("action_object_type", "style");
                break;
        }

        track.trackUserAction("diary_select_click", extras);
        // The shown labels become the open category's own list, so checking labels in
        // onRecyclerViewItemClick changes that category's state, which setFilterLabParams reads
        // later.
        mLabel_list = mLabelCategoryList.get(position).getLabel_list();
        setFilter(mLabel_list);
    }

    /**
     * Stops event delivery and clears every listener and view reference set during creation, so
     * the views, adapters and presenter no longer call back into this activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mPullToRefreshLayout != null) {
            mPullToRefreshLayout.setPtrHandler(null);
        }
        if (mAdapter != null) {
            mAdapter.setOnLoadMoreListener(null, null);
            mRecyclerView.setAdapter(null);
            mAdapter = null;
        }
        if (drawerLayout != null) {
            drawerLayout.setDrawerListener(null);
        }
        if (mTrianglesLayout != null) {
            mTrianglesLayout.setTrianglesLayoutClickListener(null);
        }
        if (mPresenter != null) {
            mPresenter.setView(null);
        }
        if (mEmptyView != null) {
            mEmptyView.setClickListener(null);
        }
        if (mFilterAdapter != null) {
            mFilterAdapter.setItemClickListener(null);
        }
        if (mRecyclerView != null) {
            mRecyclerView.removeOnItemTouchListener(mItemClickListener);
            mItemClickListener = null;
        }
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View content, View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
        mPullToRefreshLayout.refreshComplete();
    }

    /**
     * Shows the error text; a null error shows as "null". It also marks the current load-more
     * attempt as failed so the adapter can offer a retry.
     */
    @Override
    public void setResponseFail(String error) {
        Toast.makeText(this, "" + error, Toast.LENGTH_SHORT).show();
        hideProgress();
        mAdapter.loadMoreFail();
    }

    /**
     * Applies a page of results and advances paging. With mPageIndex 0, a non-empty success
     * replaces the data and moves to page 1. Each later non-empty page is appended. If the page-1
     * reply holds fewer than 10 records, loading stops and mPageIndex stays at 1.
     */
    @Override
    public void setResponse(DiaryListResultBean bean) {
        hideProgress();
        final List<DiaryListBean> records = bean.getRecords();
        // Clearing happens before the status check, so after a filter change even a failed reply
        // empties the list.
        if (willRefresh) {
            willRefresh = false;
            mAdapter.getData().clear();
        }
        if ("success".equals(bean.getStatus())) {
            if (records != null) {
                // An empty page means nothing more to load. mPageIndex is not advanced.
                if (records.isEmpty()) {
                    mAdapter.loadMoreEnd();
                } else {
                    // The first page replaces the data in a task posted to mHandler, so it runs
                    // after this method returns. The empty check at the end therefore sees the
                    // data as it stood before these records.
                    if (mPageIndex == 0) {
                        Runnable runnable = new Runnable() {
                            @Override
                            public void run() {
                                mAdapter.setNewData(records);
                            }
                        };
                        mHandler.post(runnable);
                    } else {
                        mAdapter.addData(records);
                        mAdapter.loadMoreComplete();
                    }
                    // For example, a first page of 10 sets mPageIndex to 1. If the next reply has
                    // 4 records, they are appended, load-more is disabled, and the method returns
                    // before the index or the empty view is touched.
                    if (mPageIndex == 1 && records.size() < DEFAULT_PAGE_SIZE) {
                        mAdapter.setEnableLoadMore(false);
                        return;
                    }
                    // Moves the index and rewrites "page_index" in mParams so the next
                    // onLoadMoreRequested asks for the following page.
                    ++mPageIndex;
                    initApiParams();
                }
            } else {
                // A null records list with success status is treated as the end of the data.
                mAdapter.loadMoreComplete();
                mAdapter.loadMoreEnd();
            }
        } else {
            mAdapter.loadMoreFail();
        }
        // Shows the empty view whenever no rows remain after this reply, for example when the
        // first filtered page is empty.
        if (mAdapter.getData().isEmpty()) {
            mAdapter.setEmptyView(mEmptyView);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setResponseDelDiary(BaseResult baseResult) {

    }

    /**
     * Keeps the categories only on success. Until then, tab clicks are ignored because
     * mLabelCategoryList stays null.
     */
    @Override
    public void setFilterData(FilterResult filterResult) {
        if (filterResult.isSuccess()) {
            mLabelCategoryList = filterResult.labelCategoryList;
        }
    }

    @Override
    public String getAppVersion() {
        return app.getAppVersionName();
    }

    /**
     * Resends mParams as they are. Its "page_index" was already advanced by the last successful
     * non-empty setResponse.
     */
    @Override
    public void onLoadMoreRequested() {
        mPresenter.getDiaryListData(Util.objectToJson(mParams));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK result with no data from the detail screen removes the item that was opened, at
        // the position saved when it was clicked.
        if (requestCode == 10009 && resultCode == RESULT_OK && data == null) {
            // posSelected must still point at the same row. The list can change while the detail
            // screen is open, for example through a refresh.
            if (mAdapter != null && posSelected >= 0) {
                mAdapter.remove(posSelected);
            }
        }
    }

    @NonNull
    @Override
    public String getPageId() {
        return "final_diary_list";
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
