/*
 * Shows the user's feedback history as a paged, pull-to-refresh list. A loading view stays up
 * until the first answer, and an empty view with a publish button appears when there is nothing to
 * show. The activity acts as the presenter's view: it supplies the user id, version, page size and
 * page index, and receives either setFeedBackList or getDataFailed. pageIndex counts the pages
 * loaded so far. Refreshing or a successful send resets it to 0, which makes the next result
 * replace the list instead of appending to it. The publish buttons open SendFeedbackActivity for a
 * result, and most lifecycle methods are wrapped with monitoring calls.
 */
package com.evvalio.jiagallery.feedback;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.selsavex.android.data.entity.feedback.FeedMsg;
import com.selsavex.android.data.entity.feedback.FeedMsgList;
import com.selsavex.android.domain.feedback.FeedbackPresenter;
import com.selsavex.android.domain.feedback.IFeedbackPresenter;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.evvalio.jiagallery.BaseActivity;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.utils.Util;
import com.evvalio.jiagallery.widget.pull.PullToRefreshBase;
import com.evvalio.jiagallery.widget.pull.PullToRefreshRecyclerView;

import java.util.ArrayList;

@NBSInstrumented
public class FeedbackActivity extends BaseActivity implements IFeedbackPresenter.IFeedbackView, PullToRefreshBase.OnRefreshListener {
    /**
     * 加入成功刷新反馈列表
     */
    static final int SEND_FEED_BACK_REQUEST_CODE = 100;

    public NBSTraceUnit _nbs_trace;

    /**
     * Next page to request; 0 means the next result replaces the list. It only advances when a
     * page returns at least one item.
     */
    private int pageIndex = 0;
    /**
     * Starts at the maximum so load-more is allowed before the first response reports the real
     * total.
     */
    private int totalCount = Integer.MAX_VALUE;
    private View mContentView;
    private View mEmptyView;
    private View mLoadingView;
    private PullToRefreshRecyclerView pullToRefreshRecyclerView;
    private RecyclerView recyclerView;
    private FeedBackAdapter adapter;
    private IFeedbackPresenter presenter;

    private View.OnClickListener publishBtnListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);

            Context context = v.getContext();
            Intent intent = new Intent(context, SendFeedbackActivity.class);
            // The request code lets onActivityResult reload the list when the send screen returns
            // RESULT_OK.
            startActivityForResult(intent, SEND_FEED_BACK_REQUEST_CODE);
            track.trackButton("add_feedback");
            NBSActionInstrumentation.onClickEventExit();
        }
    };
    private View.OnClickListener backBtnListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            finish();
            NBSActionInstrumentation.onClickEventExit();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        initView();
        track.onPageCreate("FeedbackPage");
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void initView() {
        findViewById(R.id.ibtn_left).setOnClickListener(backBtnListener);
        ((TextView) findViewById(R.id.tv_title)).setText("意见反馈");

        mContentView = findViewById(R.id.feed_back_list);
        // Content stays hidden until the first result decides between the list and the empty view.
        mContentView.setVisibility(View.GONE);
        mContentView.findViewById(R.id.publish_button).setOnClickListener(publishBtnListener);
        pullToRefreshRecyclerView = (PullToRefreshRecyclerView) mContentView.findViewById(R.id.recyclerView);
        pullToRefreshRecyclerView.setRefreshEnable(true);
        pullToRefreshRecyclerView.setLoadMoreEnable(true);
        pullToRefreshRecyclerView.setOnRefreshListener(this);
        recyclerView = pullToRefreshRecyclerView.getRefreshableView();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new FeedBackAdapter();
        recyclerView.setAdapter(adapter);
        mEmptyView = findViewById(R.id.feed_back_empty);
        // The list and the empty view each have a publish button, and both use the same listener.
        mEmptyView.findViewById(R.id.publish_button).setOnClickListener(publishBtnListener);
        mLoadingView = findViewById(R.id.progressbar);

        presenter = new FeedbackPresenter();
        presenter.setView(this);
        // The view is set before the first request, which goes out with pageIndex 0.
        presenter.getFeedbackList();
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SEND_FEED_BACK_REQUEST_CODE && resultCode == RESULT_OK) {
            // Resetting before the request makes the result replace the list, so the newly sent
            // feedback appears in its place.
            pageIndex = 0;
            presenter.getFeedbackList();
        }
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        track.onPageLoaded("FeedbackPage");
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onPause() {
        super.onPause();
        track.onPagePause("FeedbackPage");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches this activity from the presenter once it is destroyed.
        presenter.setView(null);
    }

    @Override
    public String getUserId_2() {
        return app.getUserId_2();
    }

    @Override
    public String getVersionName() {
        return Util.getVersionName(this);
    }

    @Override
    public int getPageSize() {
        // Fixed page size reported to the presenter alongside getPageIndex.
        return 10;
    }

    @Override
    public int getPageIndex() {
        return pageIndex;
    }

    @Override
    public void setFeedBackList(FeedMsgList result) {
        ArrayList<FeedMsg> feedMsgs = result.getFeedMsgs();
        if (mLoadingView.getVisibility() == View.VISIBLE) {
            mLoadingView.setVisibility(View.GONE);
        }
        // A total of zero shows the empty view; any other total shows the list, even if this page
        // brought no items.
        if (result.getTotalCount() == 0) {
            mContentView.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            mContentView.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.GONE);
        }
        totalCount = result.getTotalCount();
        // Clearing first turns a refresh into a full replacement; a later page is appended and
        // only its inserted range is notified, starting at the old count.
        if (pageIndex == 0) {//刷新调用
            adapter.getFeedMsgs().clear();
        }
        int oldCount = adapter.getItemCount();
        if (feedMsgs != null && feedMsgs.size() > 0) {
            adapter.getFeedMsgs().addAll(feedMsgs);
            if(pageIndex == 0){
                adapter.notifyDataSetChanged();
            }else{
                adapter.notifyItemRangeInserted(oldCount, feedMsgs.size());
            }
            pageIndex++;
        }
        // Load-more stays on while fewer items are shown than the reported total: with a total of
        // 23 and pages of 10, it turns off once the third page brings the count to 23.
        if (adapter.getItemCount() < totalCount) {
            pullToRefreshRecyclerView.setLoadMoreEnable(true);
        } else {
            pullToRefreshRecyclerView.setLoadMoreEnable(false);
        }
        // Called after both results and failures, so the pull or load-more indicator always stops.
        pullToRefreshRecyclerView.onRefreshComplete();
    }

    @Override
    public void getDataFailed() {
        if (mLoadingView.getVisibility() == View.VISIBLE) {
            mLoadingView.setVisibility(View.GONE);
        }
        // On failure an existing list is kept; the empty view appears only when nothing has been
        // loaded.
        if (adapter.getItemCount() == 0) {
            mContentView.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
        }
        pullToRefreshRecyclerView.onRefreshComplete();
    }

    @Override
    public void navigateToLogin() {

    }

    @Override
    public void onRefresh() {
        // Resetting to 0 makes the next setFeedBackList clear the adapter before adding.
        pageIndex = 0;
        presenter.getFeedbackList();
    }

    @Override
    public void onLoadMore() {
        // A load-more trigger after the total is reached turns the control off instead of sending
        // another request.
        if (adapter.getItemCount() < totalCount) {
            presenter.getFeedbackList();
        } else {
            //no more data
            pullToRefreshRecyclerView.setLoadMoreEnable(false);
        }
    }

    @Override
    public String getName() {
        return getString(R.string.feed_back_list_page);
    }

    @Override
    public String getPageId() {
        return "page_help";
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode,this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());

        super.onStop();
    }
}
