/*
 * Lists, page by page, the fans of the user whose id arrives in the "UserId" extra, and lets the
 * viewer follow or unfollow each one. The activity acts as the view of a FansFollowsPresenter. In
 * onCreate it asks for the fan count and the first page. getJsonParams builds each request from
 * the current pageIndex, and results come back through setResponse and setFansFollowCount. The
 * adapter's load-more callback asks the presenter for further pages, and pageIndex advances only
 * when a non-empty page arrives.
 */
package com.evvalio.jiagallery.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selsavex.android.data.entity.FollowResult;
import com.selsavex.android.data.entity.mine.FanFollowCountResult;
import com.selsavex.android.data.entity.mine.UserListEntity;
import com.selsavex.android.data.entity.mine.UserListResult;
import com.selsavex.android.domain.mine.fansor.FansFollowsPresenter;
import com.selsavex.android.domain.mine.fansor.IFansFollowsPresenter;
import com.selsavex.android.helper.BaseQuickAdapter;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.evvalio.jiagallery.BaseActivity;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.utils.Util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用户的粉丝列表
 */
@NBSInstrumented
public class UserFansActivity extends BaseActivity implements FanOrFollowAdapter.OnFollowListener, IFansFollowsPresenter.IFansFollowsView, BaseQuickAdapter.RequestLoadMoreListener {

    public NBSTraceUnit _nbs_trace;
    /**
     * Profile whose fans are listed, read from the "UserId" extra set by getStartIntent.
     */
    String userId;
    /**
     * Zero-based index of the next page to request. While it is 0, setResponse replaces the list
     * instead of appending to it.
     */
    int pageIndex = 0;
    int pageSize = 10;
    FanOrFollowAdapter mAdapter;
    RecyclerView recyclerView;
    TextView tvTitle;
    FansFollowsPresenter presenter;

    View remindView;
    ImageView remindIcon;
    TextView remindText;

    /**
     * Closes the screen from the title bar's back button.
     */
    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            finish();
            NBSActionInstrumentation.onClickEventExit();
        }
    };

    @Override
    @NonNull
    public String getPageId() {
        return this.getClass().getSimpleName();
    }

    public static Intent getStartIntent(Context context, String userId) {
        Intent intent = new Intent(context, UserFansActivity.class);
        intent.putExtra("UserId", userId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fans);
        findViewById(R.id.ibtn_left).setOnClickListener(backClickListener);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("TA的粉丝");

        // Read before the presenter calls below, since both the count request and getJsonParams
        // use it.
        userId = getIntent().getStringExtra("UserId");
        presenter = new FansFollowsPresenter();
        presenter.setView(this);
        showProgress();
        presenter.getFansCount(userId);
        presenter.getFansOrFollows(1);
        remindView = findViewById(R.id.reminder_container);
        remindIcon = (ImageView) findViewById(R.id.reminder_icon);
        remindText = (TextView) findViewById(R.id.reminder_text);


        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mAdapter = new FanOrFollowAdapter(null);
        mAdapter.setFollowListener(this);
        mAdapter.setOnLoadMoreListener(this, recyclerView);
        recyclerView.setAdapter(mAdapter);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public String getJsonParams() {
        // Example: on the first load pageIndex is 0, so the params hold page_index 0 and page_size
        // 10. After a non-empty page, setResponse raises pageIndex to 1 and the next request asks
        // for page 1. current_user_id is added only when the app has a non-empty id for the
        // viewer.
        Map<String, Object> params = new HashMap<>();
        params.put("user_id", userId);
        if (!TextUtils.isEmpty(app.getUserId_2())) {
            params.put("current_user_id", app.getUserId_2());
        }
        params.put("page_index", pageIndex);
        params.put("page_size", pageSize);
        return Util.objectToJson(params);
    }

    @Override
    public void setResponse(UserListResult result) {
        // Clears the adapter's loading state before the result is inspected, whatever the outcome.
        mAdapter.loadMoreComplete();
        if (result != null) {
            List<UserListEntity> userListEntities = result.getRecords();
            if (userListEntities != null) {

                // An empty page marks the end of the list. A null record list is treated as a
                // failed load and leaves pageIndex unchanged, so a retry asks for the same page.
                if (userListEntities.isEmpty())
                    mAdapter.loadMoreEnd();
                else {
                    //have some data
                    if (pageIndex == 0) {
                        mAdapter.setNewData(result.getRecords());
                    } else {
                        mAdapter.addData(userListEntities);
                    }
                    pageIndex++;
                }
            } else {
                mAdapter.loadMoreFail();
            }
        }
        // Also reached with a null result, so an empty first load still shows the no-fans layout.
        if (mAdapter.getItemCount() == 0) {
            mAdapter.setEmptyView(getEmptyView());
        }
    }

    @Override
    public void setFansFollowCount(FanFollowCountResult result) {
        if (result != null) {
            // Example: a count of 12 gives the title "TA的粉丝(12)"; a null result keeps the plain
            // title set in onCreate.
            tvTitle.setText(String.format("TA的粉丝(%s)", result.getUserFollow()));
        }
    }

    @Override
    public void showFailedToast() {

    }

    @Override
    public void onFollow(int position, String userId, boolean hasFollowed) {
        // Updates the row at once, before the server answers; setFollow ignores the reply, so this
        // local state stands. Unfollowing sets follow type 0 and lowers the fan count, but not
        // below 0 (count 0 stays 0). Following sets type 2 and adds one (5 becomes 6).
        UserListEntity entity = mAdapter.getItem(position);
        int count = entity.getFanAmount();
        entity.setFollowType(hasFollowed ? 0 : 2);
        int newCount;
        if (hasFollowed) {
            if (count <= 0) {
                newCount = 0;
            } else {
                newCount = count - 1;
            }
        } else {
            newCount = count + 1;
        }

        entity.setFanAmount(newCount);
        mAdapter.notifyItemChanged(position);
        // The last argument is true for a follow and false for an unfollow, matching the local
        // change above.
        presenter.attention(app.getUserId_2(), userId, !hasFollowed);
    }

    private View getEmptyView() {
        // Inflated with no parent; it is handed to the adapter as its empty view.
        View view = getLayoutInflater().inflate(R.layout.layout_nofans_user, null);
        return view;
    }

    @Override
    public void setFollow(FollowResult result) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops this activity as the adapter's follow and load-more listener once the screen is
        // destroyed.
        if (mAdapter != null) {
            mAdapter.setFollowListener(null);
            mAdapter.setOnLoadMoreListener(null, null);
        }
    }

    @Override
    public void onLoadMoreRequested() {
        if (presenter != null) {
            // getJsonParams supplies the page number, so this requests whatever pageIndex
            // currently points to.
            presenter.getFansOrFollows(1);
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
