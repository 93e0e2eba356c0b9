/*
 * Shows one user's strategies as a paged list with pull-to-refresh and load-more, taking the user
 * id and display name from intent extras. onCreate reads the extras and binds a StrategyPresenter
 * to this view, then initView builds the adapter and asks for the first page. Each request body
 * comes from getRequestBody, which sets `requesting` and writes the current `pageIndex`; each
 * reply comes back through setStrategyList, which replaces or appends rows and advances
 * `pageIndex`. Pull-to-refresh resets `pageIndex` to 0. Load-more is skipped while a reply is
 * pending. From each row, the user can share a strategy, open its comments or open its detail
 * screen.
 */
package com.evvalio.jiagallery.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.selsavex.android.data.entity.base.CollectEntity;
import com.selsavex.android.data.entity.base.VoteEntity;
import com.selsavex.android.data.entity.strategy.Strategy;
import com.selsavex.android.data.entity.strategy.StrategyListResult;
import com.selsavex.android.domain.mine.works.IStrategyPresenter;
import com.selsavex.android.domain.mine.works.StrategyPresenter;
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
import com.evvalio.jiagallery.share.ShareActivity;
import com.evvalio.jiagallery.strategy.StrategyDetailActivity;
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

@NBSInstrumented
public class InfoListStrategyActivity extends BaseActivity implements
        View.OnClickListener, PtrHandler, IStrategyPresenter.IStrategyPresenterView {

    public NBSTraceUnit _nbs_trace;
    private int userId;
    private String name;
    private TextView mTextView;

    /**
     * Writes the "user_id" and "name" extras under the same keys that onCreate reads back, so the
     * keys in both places must stay in step.
     */
    public static Intent getStartIntent(Context context, int userId, String name) {
        Intent intent = new Intent();
        intent.setClass(context, InfoListStrategyActivity.class);
        intent.putExtra("user_id", userId);
        intent.putExtra("name", name);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        // The progress bar appears before the layout is set and stays up until the first reply
        // reaches setStrategyList.
        showProgress();
        // `params` must exist before initView fires the first request, because getRequestBody
        // clears and fills this map.
        params = new HashMap<>();
        // Without the extra, `userId` is -1, and getDesignerId then sends "-1".
        userId = getIntent().getIntExtra("user_id", -1);
        name = getIntent().getStringExtra("name");
        // The presenter is created and bound before initView, which calls getStrategyLister right
        // away.
        presenter = new StrategyPresenter();
        presenter.setView(this);
        setContentView(R.layout.activity_info_list);
        initView();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void initView() {
        findViewById(R.id.ibtn_left).setOnClickListener(this);
        mTextView = (TextView) findViewById(R.id.tv_title);
        // If the "name" extra is missing, string concatenation puts the literal "null" in front of
        // the suffix.
        mTextView.setText(name + "的攻略");
        refreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_layout);
        refreshLayout.setPtrHandler(this);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = getCaseAdapter();
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // A load-more that arrives while a request is in flight is dropped instead of
                // queued. The next scroll to the end asks again.
                if (requesting) {
                    return;
                }
                presenter.getStrategyLister();
            }
        });
        // This first request uses `pageIndex` 0, the field's default.
        presenter.getStrategyLister();

    }

    protected BaseQuickAdapter mAdapter;
    protected HashMap<String, Object> params;
    protected JiaProgressBar progressBar;
    StrategyPresenter presenter;
    protected RecyclerView mRecyclerView;
    protected PullToRefreshLayout refreshLayout;
    /**
     * Zero-based index of the next page to ask for. It is reset to 0 on refresh and grows by one
     * only after a non-empty page.
     */
    int pageIndex;
    /**
     * True from a request until its reply reaches setStrategyList. Load-more waits for it.
     */
    boolean requesting;


    /**
     * Each row binds a Strategy to its title, image, share, vote, collect and comment controls,
     * plus two click targets that open the detail screen.
     */
    private BaseQuickAdapter<Strategy, BaseViewHolder> getCaseAdapter() {

        return new BaseQuickAdapter<Strategy, BaseViewHolder>(R.layout.item_info_diary_list, new ArrayList<Strategy>()) {
            @Override
            protected void convert(BaseViewHolder helper, final Strategy item) {

                // Hides the divider only under the last row, found by a linear indexOf. For
                // example, with three items, the one at index 2 gets no line.
                if (mData.indexOf(item) == mData.size() - 1) {
                    helper.setGone(R.id.line, false);
                } else {
                    helper.setGone(R.id.line, true);
                }
                helper.setText(R.id.tv_title, item.getTitle());
                JiaSimpleDraweeView temp = helper.getView(R.id.img);
                temp.setImageUrl(item.getImage().getUrl(), 750, 750);
                helper.setGone(R.id.tv_info, false);

                CheckBox cb_share = helper.getView(R.id.cb_share);
                cb_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        shareStrategy(item);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                VoteView vv = helper.getView(R.id.like_count);
                // Vote state starts from the item's own count and flag, tied to the signed-in
                // user's id from MainApplication.
                vv.initView(new VoteEntity(item.getVoteCount(), item.isVote(), "4", "" + item.getId(), MainApplication.getInstance().getUserId_2()));
                CollectView cb = (CollectView) helper.getView(R.id.tv_collect);
                // Collect state starts from the item's id, flag and count, with the type
                // "article".
                cb.initView(new CollectEntity(item.getId() + "", "article", item.isHasCollect(), item.getCollectCount()));
                helper.setText(R.id.tv_comment_count, StringUtil.formatCountShow(item.getCommentCount(), "评论"));
                helper.getView(R.id.tv_comment).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        mContext.startActivity(CommentActivity.getCommentIntent(v.getContext(), item.getId() + "", "2", item.getTitle()));
                        ((Activity) mContext).overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                // The whole row and the image get separate listener instances. Both open the same
                // detail screen for this item, and both are rebuilt on every bind.
                helper.getView(R.id.parent).setOnClickListener(new goDetailClickListener(item));
                temp.setOnClickListener(new goDetailClickListener(item));
            }
        };
    }

    /**
     * Builds the share payload, adds the strategy image as imagePath and opens ShareActivity with
     * a fade transition.
     */
    private void shareStrategy(Strategy strategy) {
        ShareModel model = getStrategyShareModel(strategy);
        model.imagePath = strategy.getImage().getUrl();
        startActivity(ShareActivity.getStartIntent(this, model));
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    private ShareModel getStrategyShareModel(Strategy strategy) {
        ShareModel model = new ShareModel();
        model.title = strategy.getTitle();
        model.shareUrl = String.format("%s%s%s", "http://share.example", "/gl/detail-", strategy.getId());
        model.description = getString(R.string.exp_article_image_description);
        model.applogoId = R.drawable.ic_share_logo;
        return model;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.ibtn_left:
                finish();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }
    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // A pull starts a refresh only when the list content can be pulled down, which the
        // library's default check decides.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // Resetting to page 0 makes the next reply replace the list instead of appending to it.
        pageIndex = 0;
        presenter.getStrategyLister();
    }

    @Override
    public String getDesignerId() {
        return userId + "";
    }


    @Override
    public String getRequestBody() {
        // Sets the in-flight flag that blocks load-more until setStrategyList clears it. The map
        // is rebuilt on every call. With `pageIndex` 2, for example, the body holds page_index 2,
        // page_size 10 and the app version. user_id is added only when logged in.
        requesting = true;
        params.clear();
        params.put("page_index", pageIndex);
        params.put("page_size", 10);
        params.put("app_version", Util.getVersionName(this));
        if (MainApplication.getInstance().getLoginStatus()) {
            params.put("user_id", MainApplication.getInstance().getUserId_2());
        }
        return Util.objectToJson(params);
    }

    @Override
    public void setStrategyList(StrategyListResult result) {
        // The flag and all three loading indicators are reset before the result is checked, so a
        // failed reply also stops the spinners.
        requesting = false;
        mAdapter.loadMoreComplete();
        hideProgress();
        refreshLayout.refreshComplete();
        if (result == null) {
            // A null result marks load-more as failed and leaves `pageIndex` unchanged, so a retry
            // asks for the same page again.
            mAdapter.loadMoreFail();
            return;
        }
        ArrayList<Strategy> list = result.getStrategies();
        if (list == null || list.isEmpty()) {
            // An empty first page clears the rows. An empty page of any number ends load-more.
            if (pageIndex == 0) {
                mAdapter.setNewData(new ArrayList<Strategy>());
            }
            mAdapter.loadMoreEnd();
        } else {
            if (pageIndex == 0) {
                mAdapter.setNewData(list);
            } else {
                mAdapter.addData(list);
            }
            // After a first page of 10 items, for example, `pageIndex` becomes 1, so the next
            // load-more asks for page 1.
            pageIndex++;
        }
        // The empty-view placeholder is attached only when the adapter reports no items after this
        // reply.
        if (mAdapter.getItemCount() == 0){
            NewEmptyView emptyView = new NewEmptyView(this);
            emptyView.setTitle("TA还没有发布过攻略", false);
            mAdapter.setEmptyView(emptyView);
        }
    }


    @Override
    @NonNull
    public String getPageId() {
        return "InfoListShowHomeActivity";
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

    @NBSInstrumented
    class goDetailClickListener implements View.OnClickListener {

        private Strategy mItem;

        public goDetailClickListener(Strategy item) {
            mItem = item;
        }

        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            Intent intent = StrategyDetailActivity.getStartIntent(v.getContext(), mItem.getId());
            startActivity(intent);
            NBSActionInstrumentation.onClickEventExit();
        }
    }

}
