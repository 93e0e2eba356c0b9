/*
 * Shows the signed-in user's followers as a paged list, with a banner for new fans, the follower
 * count in the title and an empty-state screen. onCreate links a FansFollowsPresenter to this
 * activity as its view and starts two requests. The presenter answers through setFansFollowCount
 * and setResponse. pageIndex is advanced by setResponse and read by getJsonParams, so it decides
 * which page comes next. Follow taps from FanOrFollowAdapter reach onFollow, which updates the row
 * at once and sends the change through the presenter. The empty view's button passes through the
 * permission dispatcher before opening photo picking, and onActivityResult retries that step after
 * the missing-permission dialog.
 */
package com.evvalio.jiagallery.mine;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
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
import com.evvalio.jiagallery.MainApplication;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.showhome.PickPhotoActivity;
import com.evvalio.jiagallery.utils.DialogUtils;
import com.evvalio.jiagallery.utils.FontIconUtil;
import com.evvalio.jiagallery.utils.Util;

import java.util.HashMap;
import java.util.List;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

/**
 * The runtime-permission annotations pair with MyFansActivityPermissionsDispatcher, which calls
 * toShowHome or onReadStorageDeny; the other annotation and the lifecycle overrides report to a
 * performance-monitoring agent.
 */
@RuntimePermissions
@NBSInstrumented
public class MyFansActivity extends BaseActivity implements IFansFollowsPresenter.IFansFollowsView,FanOrFollowAdapter.OnFollowListener,BaseQuickAdapter.RequestLoadMoreListener {
    public NBSTraceUnit _nbs_trace;
    TextView tvTitle;
    RecyclerView recyclerView;
    ImageView remindIcon;
    TextView remindText;
    View remindView;
    FanOrFollowAdapter mAdapter;
    FansFollowsPresenter presenter;

    /**
     * Request code given to the missing-permission dialog and matched again in onActivityResult;
     * the dispatcher's own request code is 5 and comes back through onRequestPermissionsResult
     * instead.
     */
    private final static int STORAGE_PERMISSION_REQCODE = 3;

    /**
     * Zero-based index of the next page to request. setResponse adds one after each non-empty page
     * and uses 0 to choose between replacing and appending rows; pageSize stays 10 per request.
     */
    int pageIndex = 0;
    int pageSize = 10;

    @android.support.annotation.NonNull
    @Override
    public String getPageId() {
        return getClass().getSimpleName();
    }

    public static Intent getStartIntent(Context context) {
        return new Intent(context, MyFansActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fans);

        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("我的粉丝");
        findViewById(R.id.ibtn_left).setOnClickListener(backClickListener);

        // The presenter gets this activity as its view before any request, because both requests
        // report back through the IFansFollowsView callbacks.
        presenter = new FansFollowsPresenter();
        presenter.setView(this);
        showProgress();
        // Two requests start together: the count, which setFansFollowCount later puts in the
        // title, and the first page of the list. Type 1 is also what onLoadMoreRequested passes
        // for later pages.
        presenter.getFansCount(app.getUserId_2());
        presenter.getFansOrFollows(1);
        // setResponse shows or hides this banner container on the first page only.
        remindView = findViewById(R.id.reminder_container);
        remindView.setBackgroundColor(Color.parseColor("#f8fff4"));
        remindIcon = (ImageView) findViewById(R.id.reminder_icon);
        remindText = (TextView) findViewById(R.id.reminder_text);

        remindIcon.setImageDrawable(FontIconUtil.getDrawable(this, R.color.color_42bd56, "\ue856", R.dimen.text_size_13));



        remindText.setTextColor(ContextCompat.getColor(getContext(),R.color.color_42bd56));
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // The decoration leaves a gap above the first row and paints it in the main background
        // colour.
        recyclerView.addItemDecoration(new MyItemDecoration());
        // The adapter starts with no data. setResponse fills it with setNewData on page 0 and
        // addData after that, and the load-more listener lets the adapter ask for the next page
        // through onLoadMoreRequested.
        mAdapter = new FanOrFollowAdapter(null);
        mAdapter.setFollowListener(this);
        mAdapter.setOnLoadMoreListener(this, recyclerView);
        mAdapter.setShowTime(true);
        recyclerView.setAdapter(mAdapter);
        NBSAppInstrumentation.activityCreateEndIns();
    }


    @Override
    public String getJsonParams() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("user_id", app.getUserId_2());
        params.put("current_user_id",app.getUserId_2());
        params.put("page_index", pageIndex);
        params.put("page_size", pageSize);
        return Util.objectToJson(params);
    }

    @Override
    public void setResponse(UserListResult resp) {
        // Load-more is marked complete first, so the footer leaves its loading state even when
        // resp is null.
        mAdapter.loadMoreComplete();
        // The banner is checked only on the first page. A new count of 3 shows the banner with 3
        // in the text, a count of 0 hides it, and later pages leave it unchanged. Toggling the
        // parent makes the icon and text appear or vanish together.
        if (pageIndex == 0 && resp != null) {
            if (resp.getNewCount() > 0) {
                remindText.setText(String.format("您有 %d 名新粉丝", resp.getNewCount()));
                ((View) remindText.getParent()).setVisibility(View.VISIBLE);
            } else {
                ((View) remindText.getParent()).setVisibility(View.GONE);
            }
        }
        // There are three outcomes. Null records count as a failed load: loadMoreFail runs and
        // pageIndex stays the same, so a retry asks for that page again. An empty list ends
        // paging. Otherwise rows are set or appended and pageIndex advances; for example, 10 rows
        // on page 0 replace the list and make the next request page 1.
        if (resp != null) {
            List<UserListEntity> resultList = resp.getRecords();
            if (resultList != null) {
                if (resultList.isEmpty()) {
                    mAdapter.loadMoreEnd();
                } else {
                    if (pageIndex == 0) {
                        mAdapter.setNewData(resp.getRecords());
                    } else {
                        mAdapter.addData(resultList);
                    }
                    pageIndex++;
                }
            } else {
                mAdapter.loadMoreFail();
            }
        }

        // This runs after every response, null included, so a first load that yields nothing shows
        // the no-fans screen.
        if (mAdapter.getItemCount() == 0) {
            mAdapter.setEmptyView(getEmptyView());
        }
    }

    /**
     * Follow results are ignored here; onFollow has already updated the row.
     */
    @Override
    public void setFollow(FollowResult resp) {

    }

    @Override
    public void setFansFollowCount(FanFollowCountResult resp) {
        if (resp != null) {
            // The title shows the whole count, e.g. 我的粉丝(12).
            tvTitle.setText(String.format("我的粉丝(%s)", resp.getUserFollow()));
        }
    }


    @Override
    public void showFailedToast() {

    }

    @Override
    public void onFollow(int position, String mUserId, boolean isfollow) {
        // The row's count changes as if isfollow were the current state, so !isfollow is the new
        // state sent to the server, and the row changes without waiting for a reply. For example,
        // with fanAmount 5 and isfollow true, follow type becomes 0 and the count becomes 4. At a
        // count of 0 it stays 0 instead of going negative. With isfollow false, type becomes 2 and
        // the count becomes 6.
        presenter.attention(app.getUserId_2(), mUserId, !isfollow);
        UserListEntity entity = mAdapter.getItem(position);
        int count = entity.getFanAmount();
        entity.setFollowType(isfollow ? 0 : 2);
        if (isfollow) {
            if (count > 0) {
                count--;
            } else {
                count = 0;
            }
        } else {
            count++;
        }
        entity.setFanAmount(count);
        mAdapter.notifyItemChanged(position);
    }

    @Override
    public void onLoadMoreRequested() {
        // Always asks for type 1; getJsonParams supplies the page through pageIndex.
        if (presenter != null) {
            presenter.getFansOrFollows(1);
        }
    }


    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            MyFansActivity.this.finish();
            NBSActionInstrumentation.onClickEventExit();
        }
    };

    class MyItemDecoration extends RecyclerView.ItemDecoration {

        private Paint dividerPaint;

        public MyItemDecoration() {
            dividerPaint = new Paint();
            dividerPaint.setColor(MyFansActivity.this.getResources().getColor(R.color.color_main_background));
        }

        /**
         * Only layout position 0 gets a top offset of padding_10; any exception is logged, and the
         * row keeps the offset set by super.
         */
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);

            try {
                int position = parent.getChildLayoutPosition(view);
                if (position == 0) {
                    outRect.top = (int) MyFansActivity.this.getResources().getDimension(R.dimen.padding_10);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            int count = parent.getChildCount();
            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();

            if (count > 0) {
                // The strip sits just above the first attached child. For example, if that child's
                // top is 30 px and padding_10 resolves to 20 px, the rectangle spans y 10 to 30
                // across the padded width.
                float bottom = parent.getChildAt(0).getTop();
                float top = bottom - (int) MyFansActivity.this.getResources().getDimension(R.dimen.padding_10);
                c.drawRect(left, top, right, bottom, dividerPaint);
            }
        }

    }

    private View getEmptyView() {
        View v = getLayoutInflater().inflate(R.layout.layout_nofans_user, null);
        TextView title = (TextView) v.findViewById(R.id.emptyTitle);
        title.setText("你还没有粉丝哦");
        TextView text = (TextView) v.findViewById(R.id.emptyText);
        // Designer accounts get a different hint from other users; the button is shown in both
        // cases.
        if (MainApplication.getInstance().isDesigner()) {
            text.setText("用电脑登录works.example发布作品，或者发布晒家，获取更多粉丝和订单");
        } else {
            text.setText("赶紧去晒家，收获更多粉丝");
        }
        TextView button = (TextView) v.findViewById(R.id.button);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The dispatcher opens photo picking at once if storage read permission is held,
                // and requests the permission otherwise.
                MyFansActivityPermissionsDispatcher.toShowHomeWithPermissionCheck(MyFansActivity.this);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        return v;
    }


    /**
     * In the shown code, only the dispatcher calls this, after READ_EXTERNAL_STORAGE is confirmed.
     */
    @NeedsPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
    public void toShowHome() {
        startActivity(PickPhotoActivity.getStartIntent(MyFansActivity.this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the listeners stops the adapter from holding callbacks into the destroyed
        // activity.
        if (mAdapter != null) {
            mAdapter.setFollowListener(null);
            mAdapter.setOnLoadMoreListener(null, null);
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, @android.support.annotation.NonNull String[] permissions, @android.support.annotation.NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Forwards the result so the dispatcher can route request code 5 to toShowHome or
        // onReadStorageDeny.
        MyFansActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @OnPermissionDenied(Manifest.permission.READ_EXTERNAL_STORAGE)
    void onReadStorageDeny() {
        // Passing STORAGE_PERMISSION_REQCODE lets onActivityResult recognise the return by code 3.
        DialogUtils.showMissingPermissionDialog(this, STORAGE_PERMISSION_REQCODE);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When code 3 returns, the permission is checked again. If nothing is denied any more, the
        // photo flow is retried; otherwise nothing happens.
        if (requestCode == STORAGE_PERMISSION_REQCODE) {
            MainApplication mApplication = MainApplication.getInstance();
            List<String> permissions = mApplication.findDeniedPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE});
            if (permissions.isEmpty()) {
                MyFansActivityPermissionsDispatcher.toShowHomeWithPermissionCheck(this);
            }
        }
    }

    /**
     * This override and the lifecycle overrides below only notify the monitoring agent around the
     * super calls.
     */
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
