/*
 * Shows a paged list of score records grouped under month headers. getParamJson gives the
 * presenter the page index, page size and user id for each request. setResult turns each page's
 * month groups into ScoreEntity rows. It appends them to mList, the list handed to the adapter in
 * initViews, adds a header row whenever the month changes, and then notifies the adapter and
 * advances mPageIndex. Near the end of the list, the RecyclerLoadingScrollListener checks
 * hasMoreItems and calls onItemLoadMore, which shows a progress row and requests the next page.
 * The first page also decides whether the list or the empty layout is shown.
 */
package com.evvalio.jiagallery.mine.score;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selsavex.android.data.entity.score.ScoreDetailsResult;
import com.selsavex.android.data.entity.score.ScoreRecordGroupItem;
import com.selsavex.android.data.entity.score.ScoreRecordItem;
import com.selsavex.android.data.entity.score.custom.ScoreEntity;
import com.selsavex.android.domain.mine.score.IScoreDetailPresenter;
import com.selsavex.android.domain.mine.score.ScoreDetailPresenter;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.evvalio.jiagallery.BaseActivity;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.mine.score.adpater.ScoreDetailListAdapter;
import com.evvalio.jiagallery.utils.DateFormatUtil;
import com.evvalio.jiagallery.utils.Util;
import com.evvalio.jiagallery.widget.recycler.RecyclerLoadingScrollListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@NBSInstrumented
public class ScoreDetailActivity extends BaseActivity implements View.OnClickListener, RecyclerLoadingScrollListener.OnLoadItems, IScoreDetailPresenter.IScoreDetailView {
    /**
     * Sent as page_size on every request, so each page holds at most this many records.
     */
    public static final int DEFAULT_PAGE_SIZE = 20;
    public NBSTraceUnit _nbs_trace;
    /**
     * Zero-based page to request next; it starts at 0 and only advances after a page with groups
     * arrives.
     */
    private int mPageIndex;

    private RecyclerView mRecyclerView;
    private RecyclerLoadingScrollListener mScrollListener;
    private ScoreDetailListAdapter mAdapter;
    private LinearLayout mEmptyLayout;

    private List<ScoreEntity> mList;
    /**
     * Server record total, taken only from the first page's response.
     */
    private int mTotalCount;
    /**
     * Month of the last header added. It starts at 0, so the first group gets a header. It carries
     * across pages, so a month split over two pages gets one header, not two.
     */
    private int mCurrentMonth = 0;
    /**
     * Number of header rows in mList, kept so hasMoreItems can subtract them.
     */
    private int mGroupCount = 0;


    private IScoreDetailPresenter mPresenter;

    public static Intent getStartIntent(Context context) {
        return new Intent(context, ScoreDetailActivity.class);
    }

    @Override
    @NonNull
    public String getPageId() {
        return this.getClass().getSimpleName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score_detail);
        // The list must exist before initViews, which passes it to the adapter.
        mList = new ArrayList<>();
        initViews();

        mPresenter = new ScoreDetailPresenter();
        mPresenter.setView(this);
        mPresenter.getScoreDetails();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void initViews() {
        findViewById(R.id.ibtn_left).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.score_detail);

        mEmptyLayout = (LinearLayout) findViewById(R.id.linear_layout);
        mScrollListener = new RecyclerLoadingScrollListener(this);
        mScrollListener.setThresholdCount(4);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        mRecyclerView.setHasFixedSize(true);
        // Scroll events now drive hasMoreItems and onItemLoadMore.
        mRecyclerView.addOnScrollListener(mScrollListener);
        mAdapter = new ScoreDetailListAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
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

    /**
     * Requests the page at the current mPageIndex, which setResult incremented after the previous
     * page.
     */
    @Override
    public void onItemLoadMore() {
        mAdapter.startProgress();
        mPresenter.getScoreDetails();
    }

    /**
     * Example: total 45 and page 0 adds 2 headers and 20 records, giving size 22, and 22 - 2 = 20
     * < 45, so more pages are loaded.
     */
    @Override
    public boolean hasMoreItems() {
        // month header entries are not part of the server's total
        return mTotalCount > mList.size() - mGroupCount;
    }

    /**
     * mPageIndex is read when the request is built, so the first call sends page_index 0.
     */
    @Override
    public String getParamJson() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("page_index", mPageIndex);
        map.put("page_size", DEFAULT_PAGE_SIZE);
        map.put("user_id", app.getUserId_2());
        return Util.objectToJson(map);
    }

    @Override
    public void showFailedToast() {

    }

    @Override
    public void setResult(ScoreDetailsResult result) {
        // Progress and the listener's loading flag are cleared even for an empty page, so
        // scrolling can trigger another load.
        mAdapter.stopProgress();
        mScrollListener.setDoneLoading();
        // Only the first page sets the total and picks between the list and the empty layout; an
        // empty later page changes neither.
        if (mPageIndex == 0) {
            mTotalCount = result.getTotal();
            if (result.getScoreGroupList() != null && !result.getScoreGroupList().isEmpty()) {
                mRecyclerView.setVisibility(View.VISIBLE);
                mEmptyLayout.setVisibility(View.GONE);
            } else {
                mEmptyLayout.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.GONE);
            }
        }

        if (result.getScoreGroupList() != null && !result.getScoreGroupList().isEmpty()) {
            // The list size before this page's rows are appended, used as the start of the
            // inserted range.
            int insertStart = mList.size();
            for (ScoreRecordGroupItem group : result.getScoreGroupList()) {
                // Example: group months 5, 5, 4 give headers "5月" and "4月", with no second header
                // for the repeated 5.
                if (mCurrentMonth != group.getMonth()) {
                    mCurrentMonth = group.getMonth();
                    ScoreEntity entity = new ScoreEntity();
                    entity.setGroup(true);
                    entity.setName(String.format("%d月", mCurrentMonth));
                    mList.add(entity);
                    mGroupCount++;
                }
                // A group with no records still gets its header when its month differs.
                if (group.getScoreGroupByMonthList() != null && !group.getScoreGroupByMonthList().isEmpty()) {
                    for (ScoreRecordItem item : group.getScoreGroupByMonthList()) {
                        ScoreEntity entity = new ScoreEntity();
                        entity.setGroup(false);
                        entity.setName(item.getMessage());
                        // The detail line shows the record's creation time formatted by
                        // DateFormatUtil.
                        entity.setDes(DateFormatUtil.getSimpleTimeStamp(item.getCreateTime()));
                        entity.setScore(item.getScore());

                        mList.add(entity);
                    }
                }
            }
            // The first page refreshes everything, since the list was empty before.
            if (mPageIndex == 0) {
                mAdapter.notifyDataSetChanged();
            } else {
                // Later pages notify the inserted range, from the old list size for the number of
                // entries added by this page.
                mAdapter.notifyItemRangeInserted(insertStart, mList.size() - insertStart);
            }
            // A page with no groups leaves the index unchanged, so the next load asks for the same
            // page again.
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
