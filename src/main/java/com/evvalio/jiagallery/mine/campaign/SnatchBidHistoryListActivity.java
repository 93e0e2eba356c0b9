/*
 * Shows the designer's campaign history as a paged list with month header rows. onCreate builds
 * the row list, hands it to the adapter and asks the presenter for the first page. Through the
 * OnLoadItems interface, the scroll listener relies on hasMoreItems and onItemLoadMore for further
 * pages. Each page arrives in setListResult, which appends header and content rows to the same
 * list, notifies the adapter and advances mPageIndex. getParamsJson sends that index as
 * page_index. mTotalCount is read from the first page and counts content rows only, so mGroupCount
 * tracks headers to compare like with like.
 */
package com.evvalio.jiagallery.mine.campaign;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.selsavex.android.data.entity.campaign.CampaignHistoryGroupItem;
import com.selsavex.android.data.entity.campaign.CampaignHistoryItem;
import com.selsavex.android.data.entity.campaign.CampaignHistoryListResult;
import com.selsavex.android.data.entity.campaign.custom.CampaignItem;
import com.selsavex.android.domain.mine.campaign.CampaignHistoryPresenter;
import com.selsavex.android.domain.mine.campaign.ICampaignHistoryPresenter;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.evvalio.jiagallery.BaseActivity;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.mine.campaign.adapter.CampaignHistoryListAdapter;
import com.evvalio.jiagallery.utils.DateFormatUtil;
import com.evvalio.jiagallery.utils.Util;
import com.evvalio.jiagallery.widget.recycler.RecyclerLoadingScrollListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@NBSInstrumented
public class SnatchBidHistoryListActivity extends BaseActivity
        implements View.OnClickListener, RecyclerLoadingScrollListener.OnLoadItems,
        ICampaignHistoryPresenter.IOrderHistoryView {
    /**
     * Rows requested per page, sent as page_size.
     */
    public static final int DEFAULT_PAGE_SIZE = 20;

    public NBSTraceUnit _nbs_trace;

    private RecyclerLoadingScrollListener mScrollListener;

    private CampaignHistoryListAdapter mAdapter;

    /**
     * Holds header and content rows in display order. The adapter is given this list in initViews.
     */
    private List<CampaignItem> mList;

    /**
     * Server total of content rows, set from the first page only.
     */
    private int mTotalCount;

    /**
     * Month of the most recent header. It is kept across pages so a month that continues onto the
     * next page gets no second header. Because it starts at 0, the first group gets a header
     * unless its month is 0.
     */
    private int mCurrentMonth = 0;

    /**
     * Zero-based index of the next page to request. It advances only after a page with groups
     * arrives.
     */
    private int mPageIndex;

    /**
     * Count of header rows added so far. It is subtracted from mList's size when comparing against
     * mTotalCount.
     */
    private int mGroupCount = 0;

    private ICampaignHistoryPresenter mPresenter;

    public static Intent getStartIntent(Context context) {
        return new Intent(context, SnatchBidHistoryListActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.public_recycler_view_layout);
        // Created before initViews because the adapter receives this list there.
        mList = new ArrayList<>();
        initViews();
        mPresenter = new CampaignHistoryPresenter();
        mPresenter.setView(this);
        mPresenter.getHistoryList();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @NonNull
    @Override
    public String getPageId() {
        return getClass().getSimpleName();
    }

    private void initViews() {
        findViewById(R.id.ibtn_left).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.campaign_history);
        mScrollListener = new RecyclerLoadingScrollListener(this);
        mScrollListener.setThresholdCount(4);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.addOnScrollListener(mScrollListener);
        mAdapter = new CampaignHistoryListAdapter(this);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setList(mList);
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.ibtn_left:
                finish();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onItemLoadMore() {
        // Shows the adapter's progress row, then requests the page at mPageIndex. setListResult
        // hides the row again.
        mAdapter.startProgress();
        mPresenter.getHistoryList();
    }

    /**
     * Example: a total of 25 and a list of 22 rows with 2 headers gives 20 < 25, so loading
     * continues. At 27 rows with 2 headers, 25 is not less than 25, so it stops.
     */
    @Override
    public boolean hasMoreItems() {
        // month header rows are not part of the server's total
        return mTotalCount > mList.size() - mGroupCount;
    }

    @Override
    public void showFailedToast() {

    }

    @Override
    public String getParamsJson() {
        Map<String, Integer> params = new HashMap<>();
        // Example: after two non-empty pages have arrived, mPageIndex is 2, giving page_index 2
        // and page_size 20.
        params.put("page_index", mPageIndex);
        params.put("page_size", DEFAULT_PAGE_SIZE);
        return Util.objectToJson(params);
    }

    @Override
    public void setListResult(CampaignHistoryListResult result) {
        // Progress and the listener's loading state are reset first, even when the page turns out
        // empty.
        mAdapter.stopProgress();
        mScrollListener.setDoneLoading();
        if (mPageIndex == 0) {
            // Only the first page sets the total, so later pages cannot change when loading stops.
            mTotalCount = result.getTotal();
        }
        if (result.getCampaignMapList() != null
                && !result.getCampaignMapList().isEmpty()) {
            // Start position of the appended rows, used for the range notification below.
            int insertStart = mList.size();
            for (CampaignHistoryGroupItem groupItem : result.getCampaignMapList()) {
                // A header is added only when the month changes, so consecutive groups of the same
                // month share one header.
                if (mCurrentMonth != groupItem.getMonth()) {
                    mCurrentMonth = groupItem.getMonth();
                    CampaignItem groupCampaignItem = new CampaignItem();
                    groupCampaignItem.setGroup(true);
                    groupCampaignItem.setName(String.format("%d月", mCurrentMonth));
                    mList.add(groupCampaignItem);
                    mGroupCount++;
                }
                // A group without campaigns still keeps the header row added above it.
                if (groupItem.getCampaignGroupByMonthList() == null
                        || groupItem.getCampaignGroupByMonthList().isEmpty()) {
                    continue;
                }
                for (CampaignHistoryItem item : groupItem.getCampaignGroupByMonthList()) {
                    CampaignItem contentCampaignItem = new CampaignItem();
                    contentCampaignItem.setGroup(false);
                    // The content name joins the begin time, converted by DateFormatUtil, with the
                    // title. The description carries the total and grab counts.
                    contentCampaignItem.setName(String.format("%1$s %2$s",
                            DateFormatUtil.getBeijingTimeStamp(item.getBeginTime()), item.getTitle()));
                    contentCampaignItem.setDes(String.format("共%1$s个订单，其中%2$s个被抢走", item.getTotal(), item.getGrabCount()));
                    mList.add(contentCampaignItem);
                }
            }
            // The first page refreshes the whole adapter, while later pages notify only the new
            // range. Example: 22 rows before and 21 appended gives notifyItemRangeInserted(22,
            // 21).
            if (mPageIndex == 0) {
                mAdapter.notifyDataSetChanged();
            } else {
                mAdapter.notifyItemRangeInserted(insertStart, mList.size() - insertStart);
            }
            // Null or empty pages skip this increment, so the next load asks for the same page
            // again.
            mPageIndex++;
        }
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
        // Begin and end hooks surround the base call so the NBS trace spans it.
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
