/*
 * Shows a paged, pull-to-refresh list of one designer's design cases. onCreate reads the designer
 * id and name from the intent built by getStartIntent, binds a DesignerPresenter to this activity
 * as its view, and initView asks for the first page. Results come back through setDesignCases,
 * which replaces or appends rows and advances pageIndex. Load-more and pull-to-refresh both send
 * the same request, and refresh first resets pageIndex to 0. Each row wires its own vote, collect,
 * share, comment and detail-page actions.
 */
package com.evvalio.jiagallery.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.selsavex.android.data.entity.Designer;
import com.selsavex.android.data.entity.FollowResult;
import com.selsavex.android.data.entity.base.CollectEntity;
import com.selsavex.android.data.entity.base.VoteEntity;
import com.selsavex.android.data.entity.designcase.detail.HomePageCase;
import com.selsavex.android.data.entity.designcase.detail.HomePageCaseResult;
import com.selsavex.android.domain.designer.DesignerPresenter;
import com.selsavex.android.domain.designer.IDesignerPresenter;
import com.selsavex.android.helper.BaseQuickAdapter;
import com.selsavex.android.helper.BaseViewHolder;
import com.selsavex.share.obj.ShareModel;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.evvalio.jiagallery.BaseActivity;
import com.evvalio.jiagallery.MainApplication;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.comment.CommentActivity;
import com.evvalio.jiagallery.designcase.SnapableActivity;
import com.evvalio.jiagallery.share.ShareActivity;
import com.evvalio.jiagallery.utils.StringUtil;
import com.evvalio.jiagallery.utils.Util;
import com.evvalio.jiagallery.widget.JiaProgressBar;
import com.evvalio.jiagallery.widget.NewEmptyView;
import com.evvalio.jiagallery.widget.refresh.PullToRefreshLayout;
import com.evvalio.jiagallery.widget.view.CollectView;
import com.evvalio.jiagallery.widget.view.VoteView;
import com.evvalio.jlib.fresco.drawee_view.JiaSimpleDraweeView;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Acts as the screen, the click handler for the back button, the pull-to-refresh handler and the
 * presenter's view callback all at once.
 */
@NBSInstrumented
public class InfoListCaseActivity extends BaseActivity implements View.OnClickListener, PtrHandler, IDesignerPresenter.IDesignerView {
    public NBSTraceUnit _nbs_trace;
    protected PullToRefreshLayout refreshLayout;
    protected JiaProgressBar progressBar;
    protected RecyclerView mRecyclerView;
    protected BaseQuickAdapter mAdapter;
    DesignerPresenter presenter;
    /**
     * Zero-based index of the next page to request. It starts at 0 and is raised only after a
     * non-empty page arrives.
     */
    int pageIndex;
    /**
     * Holds -1 when the launching intent carried no designerId extra.
     */
    private int mDesignerId;
    private String name;
    private TextView mTextView;

    /**
     * The extra keys written here must match the ones onCreate reads back.
     */
    public static Intent getStartIntent(Context context, int designerId, String name) {
        Intent intent = new Intent();
        intent.setClass(context, InfoListCaseActivity.class);
        intent.putExtra("designerId", designerId);
        intent.putExtra("name", name);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        mDesignerId = getIntent().getIntExtra("designerId", -1);
        name = getIntent().getStringExtra("name");
        presenter = new DesignerPresenter();
        // The view must be set before initView, because initView already fires a request whose
        // answer is delivered to this activity.
        presenter.setView(this);
        // The content view has to be in place before initView looks up its widgets.
        setContentView(R.layout.activity_info_list);
        initView();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void initView() {
        findViewById(R.id.ibtn_left).setOnClickListener(this);
        mTextView = (TextView) findViewById(R.id.tv_title);
        // A missing name extra leaves name null, and string concatenation then shows the literal
        // text "null" in the title.
        mTextView.setText(name + "的方案");
        refreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_layout);
        refreshLayout.setPtrHandler(this);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        mAdapter = getCaseAdapter();
        mRecyclerView.setAdapter(mAdapter);
        // Load-more reuses the current pageIndex, which setDesignCases has already moved past the
        // last page it received.
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                presenter.getInfoDesignCaseList(getParamsJson());
            }
        });
        presenter.getInfoDesignCaseList(getParamsJson());
    }


    /**
     * Builds the request body from pageIndex. For example, the first call sends page_index 0 with
     * page_size 10. That 10 is written separately from getPageSize, so the two must be kept equal
     * by hand.
     */
    private String getParamsJson() {
        // 获取案例列表

        HashMap<String, Object> params = new HashMap<>();
        params.put("page_index", pageIndex);
        params.put("user_id", getDesignerId());
        params.put("page_size", 10);
        params.put("status", 1);
        params.put("out_of_stock", 1);
        params.put("visitor_id", MainApplication.getInstance().getUserId_2());
        return Util.objectToJson(params);
    }

    private BaseQuickAdapter<HomePageCase, BaseViewHolder> getCaseAdapter() {
        return new BaseQuickAdapter<HomePageCase, BaseViewHolder>(R.layout.item_info_case_list, new ArrayList()) {
            @Override
            protected void convert(BaseViewHolder holder, HomePageCase item) {
                // Only the row at the last list position gets false for the separator line, and
                // every other row gets true. indexOf scans the list with equals, so its cost grows
                // with the list.
                if (mData.indexOf(item) == mData.size() - 1) {
                    holder.setGone(R.id.line, false);
                } else {
                    holder.setGone(R.id.line, true);
                }
                holder.setText(R.id.tv_title, item.getTitle());
                JiaSimpleDraweeView view = (JiaSimpleDraweeView) holder.getView(R.id.img);
                view.setImageUrl(item.getCover(), 750, 750);

                holder.setText(R.id.tv_info, getFormatString(item));
                VoteView voteView = (VoteView) holder.getView(R.id.like_count);
                // The case id is turned into a string for the vote entity, and the current user id
                // travels with it.
                voteView.initView(new VoteEntity(item.getVoteCount(), item.isVote(), "1", item.getId() + "", MainApplication.getInstance().getUserId_2()));
                CollectView collectView = (CollectView) holder.getView(R.id.tv_collect);
                collectView.initView(new CollectEntity(item.getId(), "case", item.isHasCollect(), item.getCollectCount()));
                holder.getView(R.id.cb_share).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        // The item captured here is the one bound to this holder when convert ran.
                        share(item);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                holder.setText(R.id.tv_comment_count, StringUtil.formatCountShow(item.getCommentCount(), "评论"));
                holder.getView(R.id.tv_comment).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        // The comment screen is opened with the case id as a string and the case
                        // title.
                        mContext.startActivity(CommentActivity.getCommentIntent(v.getContext(), item.getId() + "", "4", item.getTitle()));
                        ((Activity) mContext).overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                // The row container and the cover image both open the same detail screen for this
                // case, passing 0 as the second argument.
                holder.getView(R.id.parent).setOnClickListener(new goDetailClickListener(item));
                view.setOnClickListener(new goDetailClickListener(item));
            }
        };
    }


    /**
     * Joins style, type and area with " | " and then replaces every "null" in the joined text. For
     * example, a style of "A", a missing type and an area of "90" give "A | null | 90", which
     * becomes "A | 未填 | 90".
     */
    private String getFormatString(HomePageCase hpc) {
        StringBuffer sb = new StringBuffer();
        sb.append(hpc.getHouseStyle() + " | ");
        sb.append(hpc.getHouseType() + " | ");
        sb.append(hpc.getArea());
        // 空字段显示为“未填”
        return sb.toString().replace("null", "未填");
    }

    /**
     * This is a non-static inner class, so it can call the activity's startActivity. Each instance
     * holds the one case it opens.
     */
    @NBSInstrumented
    class goDetailClickListener implements View.OnClickListener {
        private HomePageCase mItem;

        public goDetailClickListener(HomePageCase item) {
            mItem = item;
        }

        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            Intent intent = SnapableActivity.getStarIntent(v.getContext(), mItem.getId(), 0);
            startActivity(intent);
            NBSActionInstrumentation.onClickEventExit();
        }
    }

    // 分享
    public void share(HomePageCase hpc) {
        // A null case is ignored and nothing is started.
        if (hpc != null) {
            String imgUrl = hpc.getCover();
            ShareModel model = getShareModel(hpc);
            // The cover URL is attached after the model is built, so getShareModel alone leaves
            // imagePath unset.
            model.imagePath = imgUrl;
            startActivity(ShareActivity.getStartIntent(this, model));
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    public ShareModel getShareModel(HomePageCase hpc) {
        ShareModel model = new ShareModel();
        model.applogoId = R.drawable.ic_share_logo;
        model.sharePageName = "案例详情页";
        // The sharer's user id is copied only when it is non-empty. Otherwise the model keeps its
        // default.
        if (!TextUtils.isEmpty(MainApplication.getInstance().getUserInfo().user_id)) {
            model.userId = MainApplication.getInstance().getUserInfo().user_id;
        }
        // The shared link is formed by appending the numeric case id to a fixed prefix.
        model.shareUrl = "http://cases.example/anli/detail-" + hpc.getId();
        model.title = parseShareParams(getString(R.string.design_case_share_title));
        model.description = parseShareParams(hpc.getTitle());
        return model;
    }

    /**
     * Empty or null text is replaced with a fixed fallback line, so title and description are
     * never empty.
     */
    private String parseShareParams(String resource) {
        if (TextUtils.isEmpty(resource)) {
            return "数百套绝美装修案例，我就要装成这个范儿！";
        }
        return resource;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Only the back button is routed here. Any other id passes through without action.
        if (v.getId() == R.id.ibtn_left) {
            finish();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // A pull starts a refresh only when the list content is already scrolled to its top.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // Resetting to 0 makes setDesignCases replace the whole list rather than append to it.
        pageIndex = 0;
        presenter.getInfoDesignCaseList(getParamsJson());
    }

    @Override
    public int getDesignerId() {
        return mDesignerId;
    }

    @Override
    public String getUserId_2() {
        return app.getUserId_2();
    }

    @Override
    public int getPageIndex() {
        return pageIndex;
    }

    /**
     * The same page size as the literal sent in getParamsJson.
     */
    @Override
    public int getPageSize() {
        return 10;
    }

    /**
     * This screen shows only cases, so the designer, follow and attention callbacks have no effect
     * here.
     */
    @Override
    public void setDesigner(Designer designer) {

    }

    @Override
    public void setFollow(FollowResult followResult) {

    }

    @Override
    public boolean isAttention() {
        return false;
    }

    @Override
    public void getDesignerFailure() {

    }

    @Override
    public void setDesignCases(HomePageCaseResult result) {
        // Both loading indicators are stopped first, whatever the outcome of the request.
        mAdapter.loadMoreComplete();
        refreshLayout.refreshComplete();
        if (result != null) {
            ArrayList<HomePageCase> records = result.getRecords();
            if (records != null && !records.isEmpty()) {
                // Page 0 replaces the data and later pages append to it. For example, after a
                // refresh pageIndex is 0, so setNewData runs and pageIndex becomes 1.
                if (pageIndex == 0) {
                    mAdapter.setNewData(records);
                } else {
                    mAdapter.addData(records);
                }
                pageIndex++;
            } else {
                // An empty page ends load-more and leaves pageIndex unchanged.
                mAdapter.loadMoreEnd();
            }
            // The empty view is installed only when the adapter holds no items at all after this
            // response.
            if (mAdapter.getItemCount() == 0) {
                NewEmptyView newEmptyView = new NewEmptyView(this);
                newEmptyView.setTitle("TA还没有发布过方案", false);
                mAdapter.setEmptyView(newEmptyView);
            }
        } else {
            // A null result marks the load-more as failed rather than ended, so another load can
            // be tried.
            mAdapter.loadMoreFail();
        }
    }

    @Override
    public String getAppVersion() {
        return Util.getVersionName(getContext());
    }

    @Override
    public void getDesignCasesFailure() {

    }

    @Override
    @NonNull
    public String getPageId() {
        // This constant identifies the page to BaseActivity's callers.
        return "InfoListShowHomeActivity";
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key press is reported to the networkbench instrumentation before the normal handling
        // runs.
        NBSActionInstrumentation.onKeyDownAction(keyCode, InfoListCaseActivity.this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onRestart() {
        // The instrumentation begin and end calls wrap the super call so that the restart is
        // timed.
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }


    @Override
    protected void onResume() {
        // The same begin/end wrapping times onResume.
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }


    @Override
    protected void onStart() {
        // The instrumentation state monitor is told about the start before super.onStart runs.
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }


    @Override
    protected void onStop() {
        // The matching stop notice for the state monitor sent in onStart.
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
