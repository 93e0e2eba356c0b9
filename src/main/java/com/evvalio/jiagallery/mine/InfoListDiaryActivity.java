/*
 * Shows a paged, pull-to-refresh list of diaries belonging to the user whose id arrives in the
 * launch intent. The presenter loads pages, and its callback setResponse fills the adapter. The
 * pageIndex field is the shared cursor: refresh resets it, each non-empty page advances it, and
 * every request reads it through getParamsJson. Each row routes clicks for collecting, voting,
 * commenting, sharing and opening details by the diary's type flag, where 1 picks one set of
 * module codes and screens and any other value picks the other. The NBS calls wrap lifecycle and
 * click handlers for tracing only.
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

import com.selsavex.android.data.entity.BaseResult;
import com.selsavex.android.data.entity.base.CollectEntity;
import com.selsavex.android.data.entity.base.VoteEntity;
import com.selsavex.android.data.entity.home.FilterResult;
import com.selsavex.android.data.entity.new_diary.DiaryListBean;
import com.selsavex.android.data.entity.new_diary.DiaryListResultBean;
import com.selsavex.android.domain.newdiary.CheckInDiaryListPresenter;
import com.selsavex.android.domain.newdiary.ICheckInDiaryListPresenter;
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
import com.evvalio.jiagallery.diary.NewLiveDiaryDetailActivity;
import com.evvalio.jiagallery.diary.WholeCourseDiaryDetailActivity;
import com.evvalio.jiagallery.diary.release.DiaryReleaseActivity;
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
import java.util.List;
import java.util.Map;

//专门显示其他人的日记
@NBSInstrumented
public class InfoListDiaryActivity extends BaseActivity implements View.OnClickListener, PtrHandler, ICheckInDiaryListPresenter.ICheckInDiaryListView {
    /**
     * Trace handle declared by the NBS instrumentation; nothing in this class reads it.
     */
    public NBSTraceUnit _nbs_trace;
    /**
     * Created in onCreate and given this activity as its view before any request, so its callbacks
     * land in setResponse.
     */
    CheckInDiaryListPresenter presenter;
    /**
     * Zero-based page to request next; reset to 0 on refresh and incremented only after a page
     * with at least one record.
     */
    int pageIndex;
    protected JiaProgressBar progressBar;
    protected PullToRefreshLayout refreshLayout;
    protected RecyclerView mRecyclerView;
    protected BaseQuickAdapter mAdapter;
    private TextView mTextView;

    /**
     * Owner of the diaries listed, sent as owner_id; -1 when the launch intent lacks the extra.
     */
    private int userId;
    private String name;

    /**
     * Builds the launch intent with the two extras that onCreate reads back under the same keys,
     * so the keys must stay in step.
     */
    public static Intent getStartIntent(Context context, int userId, String name) {
        Intent intent = new Intent();
        intent.setClass(context, InfoListDiaryActivity.class);
        intent.putExtra("user_id", userId);
        intent.putExtra("name", name);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        // Progress shows before the layout is set and is hidden on the first setResponse.
        showProgress();
        // Extras are read before initView, which uses name for the title and fires the first
        // request with userId.
        userId = getIntent().getIntExtra("user_id", -1);
        name = getIntent().getStringExtra("name");
        // The view must be attached before initView, because initView starts the first load at
        // once.
        presenter = new CheckInDiaryListPresenter();
        presenter.setView(this);
        setContentView(R.layout.activity_info_list);
        initView();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void initView() {
        findViewById(R.id.ibtn_left).setOnClickListener(this);
        mTextView = (TextView) findViewById(R.id.tv_title);
        mTextView.setText(name+"的日记");
        refreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_layout);
        refreshLayout.setPtrHandler(this);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        // The adapter starts with an empty list; data arrives only through setResponse.
        mAdapter = getCaseAdapter();
        mRecyclerView.setAdapter(mAdapter);
        // Load-more reuses the current pageIndex; since setResponse advanced it after the last
        // page, this asks for the following one.
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                presenter.getMineDiaryListData(getParamsJson());
            }
        });
        // First load with pageIndex still 0, so setResponse replaces the adapter data rather than
        // appending.
        presenter.getMineDiaryListData(getParamsJson());
    }

    /**
     * Row binder: divider, title, cover, info line, collect and vote widgets, share, comment and
     * detail clicks, all keyed on the diary type.
     */
    private BaseQuickAdapter<DiaryListBean, BaseViewHolder> getCaseAdapter() {

        return new BaseQuickAdapter<DiaryListBean, BaseViewHolder>(R.layout.item_info_diary_list, new ArrayList<DiaryListBean>()) {
            @Override
            protected void convert(BaseViewHolder helper, final DiaryListBean item) {
                // indexOf searches the whole list, so only the final row gets false for the
                // divider and every other row gets true.
                if(mData.indexOf(item)==mData.size()-1){
                    helper.setGone(R.id.line, false);
                }else{
                    helper.setGone(R.id.line, true);
                }
                helper.setText(R.id.tv_title, item.getTitle());
                ((JiaSimpleDraweeView) helper.getView(R.id.img)).setImageUrl(item.getCoverUrl(), 750, 750);

                // Joins style, house type and area with " | " separators, in that order.
                helper.setText(R.id.tv_info, item.getStyle()+" | "+item.getHouseType()+" | "+item.getArea());

                // Type 1 uses collect type "diary" and vote code "6"; any other type uses
                // "livediary" and "15", with the current user's id passed to the vote widget.
                if (item.getDiaryType() != 1) {//直播类型的日记
                    ((CollectView) helper.getView(R.id.tv_collect)).initView(new CollectEntity(item.getId(), "livediary", item.isHasCollect(), item.getCollectionCount()));
                    ((VoteView) helper.getView(R.id.like_count)).initView(new VoteEntity(item.getVoteCount(), item.isVote(), "15", item.getId(), MainApplication.getInstance().getUserId_2()));
                } else {
                    ((CollectView) helper.getView(R.id.tv_collect)).initView(new CollectEntity(item.getId(), "diary", item.isHasCollect(), item.getCollectionCount()));
                    ((VoteView) helper.getView(R.id.like_count)).initView(new VoteEntity(item.getVoteCount(), item.isVote(), "6", item.getId(), MainApplication.getInstance().getUserId_2()));
                }
                // The listener captures this row's item, so a recycled holder gets a fresh
                // listener on each bind.
                helper.getView(R.id.cb_share).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        NBSActionInstrumentation.onClickEventEnter(view, this);
                        if (item.getDiaryType() != 1) {
                            shareLiveDiary(item);
                        } else {
                            shareDiary(item);
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                helper.getView(R.id.tv_comment).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSActionInstrumentation.onClickEventEnter(view, this);
                        // Comment module code is "9" by default and "3" for type 1, the same split
                        // as the collect and vote codes above.
                        String module = "9";
                        if (item.getDiaryType() == 1) {
                            module = "3";
                        }
                        mContext.startActivity(CommentActivity.getCommentIntent(view.getContext(), item.getId() + "", module, item.getTitle()));
                        ((Activity) mContext).overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });

                // Comment count text is formatted by StringUtil together with the comment label.
                helper.setText(R.id.tv_comment_count, StringUtil.formatCountShow(item.getCommentCount(),"评论"));
                // A new detail listener per bind holds this row's item.
                helper.getView(R.id.parent).setOnClickListener(new goDetailClickListener(item));
            }

        };
    }

    /**
     * Opens a diary: type 1 goes to the whole-course detail screen; other types go to live detail
     * when status is 1 or 3, and otherwise to the release screen for that diary id.
     */
    @NBSInstrumented
    class goDetailClickListener implements View.OnClickListener {

        private DiaryListBean mItem;

        public goDetailClickListener(DiaryListBean item) {

            mItem = item;
        }

        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            if (mItem.getDiaryType() == 1) {
                startActivity(WholeCourseDiaryDetailActivity.getStartIntent(InfoListDiaryActivity.this, mItem.getId()));
            } else {
                // Any status other than 1 or 3, such as 0 or 2, falls through to the release
                // screen.
                if (mItem.getStatus() == 1 || mItem.getStatus() == 3) {//查看详情
                    Intent intent = NewLiveDiaryDetailActivity.getStartIntent(getContext(), mItem.getId(), true);
                    startActivity(intent);
                } else {
                    startActivity(DiaryReleaseActivity.getStartIntent(InfoListDiaryActivity.this, mItem.getId()));
                }

            }
            NBSActionInstrumentation.onClickEventExit();
        }
    }


    /**
     * Shares a diary of any type other than 1; a null item does nothing.
     */
    private void shareLiveDiary(DiaryListBean item) {
        if (item == null) {
            return;
        }

        // The description and imagePath set next replace or add to what the builder filled in.
        ShareModel shareModel = getShareModelLiveDiary(item);
        shareModel.description = "装得漂亮靠本钱，写得漂亮靠本事。";
        shareModel.imagePath = item.getCoverUrl();

        // The share text is the formatted share-title resource with the diary title, followed by
        // the share URL.
        this.startActivity(ShareActivity.getStartIntent(this, shareModel,
                String.format(getString(R.string.check_in_diary_share_title), item.getTitle())
                        + shareModel.shareUrl));
        this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }


    /**
     * Builds the share model for non-type-1 diaries with the logo, cover, page name, URL by diary
     * id and a title naming the author's nickname.
     */
    private ShareModel getShareModelLiveDiary(DiaryListBean diaryInfo) {
        if (diaryInfo == null) {
            return null;
        }
        ShareModel shareModel = new ShareModel();
        shareModel.applogoId = R.drawable.ic_share_logo;
        shareModel.imageUrl = diaryInfo.getCoverUrl();
        shareModel.sharePageName = "入住日记详情页";
        // userId is set only when the current user id is non-empty; otherwise the model keeps its
        // default.
        if (!TextUtils.isEmpty(MainApplication.getInstance().getUserId_2())) {
            shareModel.userId = MainApplication.getInstance().getUserId_2();
        }
        // The URL ends with the diary id, so every diary maps to its own page.
        shareModel.shareUrl = "http://share.example/live-diary/" + diaryInfo.getId();

        shareModel.title = String.format("我的朋友「%s」入住新家了，简直太好看，大家一起来围观", diaryInfo.getNickname());

        shareModel.description = diaryInfo.getTitle();
        return shareModel;
    }


    /**
     * Same flow as shareLiveDiary, for type 1 diaries with their own share model.
     */
    private void shareDiary(DiaryListBean item) {
        if (item == null) return;

        ShareModel shareModel = getDiaryShareModel(item);
        shareModel.description = "装得漂亮靠本钱，写得漂亮靠本事。";
        shareModel.imagePath = item.getCoverUrl();

        this.startActivity(ShareActivity.getStartIntent(this, shareModel,
                String.format(getString(R.string.check_in_diary_share_title), item.getTitle())
                        + shareModel.shareUrl));
        this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Builds the share model for type 1 diaries; it differs from the live builder in the URL path
     * and title text.
     */
    private ShareModel getDiaryShareModel(DiaryListBean item) {
        if (item == null) {
            return null;
        }

        ShareModel shareModel = new ShareModel();
        shareModel.applogoId = R.drawable.ic_share_logo;
        shareModel.imageUrl = item.getCoverUrl();
        shareModel.sharePageName = "入住日记详情页";

        if (!TextUtils.isEmpty(MainApplication.getInstance().getUserId_2())) {
            shareModel.userId = MainApplication.getInstance().getUserId_2();
        }

        shareModel.shareUrl = "http://share.example/jxrj/detail-" + item.getId();
        // The nickname is inserted into the title template through %s.
        shareModel.title = String.format("港真，要不是「%s」家真的好看，我都懒得分享。", item.getNickname());

        shareModel.description = "装得漂亮靠本钱，写得漂亮靠本事。";

        return shareModel;
    }

    /**
     * Presenter callbacks this screen does not use are left empty.
     */
    @Override
    public void setFilterData(FilterResult result) {

    }

    @Override
    public void setResponseDelDiary(BaseResult result) {

    }


    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        // Only the back button is handled here; other ids fall through.
        switch (view.getId()) {
            case R.id.ibtn_left:
                finish();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Pull-down refresh starts only when the list is scrolled to its top, as judged by the
        // library's default check.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // Resetting before the request makes setResponse replace the list and restart paging from
        // the first page.
        pageIndex = 0;
        presenter.getMineDiaryListData(getParamsJson());
    }

    /**
     * Request body as JSON, for example page 2 of owner 42 gives page_index 2, owner_id 42,
     * page_size 10 and the current user's id.
     */
    private String getParamsJson() {
        Map<String, Object> map = new HashMap<>();
        map.put("page_index", pageIndex);
        map.put("owner_id", userId);
        map.put("page_size", 10);
        map.put("user_id", MainApplication.getInstance().getUserId_2());
        return Util.objectToJson(map);
    }

    @Override
    public void setResponse(DiaryListResultBean resultBean) {
        // Progress, load-more and refresh states are all ended first, so a null result still
        // clears the spinners before marking load-more failed.
        hideProgress();
        mAdapter.loadMoreComplete();
        refreshLayout.refreshComplete();
        if (resultBean == null) {
            mAdapter.loadMoreFail();
            return;
        }
        List<DiaryListBean> diaryListResultBeanList = resultBean.getRecords();
        // A null or empty page marks the end of load-more and leaves pageIndex unchanged.
        if (diaryListResultBeanList == null || diaryListResultBeanList.isEmpty()) {
            mAdapter.loadMoreEnd();
        } else {
            // Page 0 replaces the list, so a refresh discards earlier pages; later pages append.
            if (pageIndex == 0) {
                mAdapter.setNewData(diaryListResultBeanList);
            } else {
                mAdapter.addData(diaryListResultBeanList);
            }
            // Advanced after the page is added, for example 0 becomes 1 after the first load, so
            // the next load-more asks for page 1.
            pageIndex++;
        }
        // The empty view with its placeholder title is attached only when the adapter still holds
        // no items after this response.
        if (mAdapter.getItemCount() == 0) {
            NewEmptyView emptyView = new NewEmptyView(this);
            emptyView.setTitle("TA还没有发布过日记", false);
            mAdapter.setEmptyView(emptyView);
        }
    }

    /**
     * Failure messages are not shown; the spinners stay as they are.
     */
    @Override
    public void setResponseFail(String message) {

    }


    @Override
    public String getAppVersion() {
        return Util.getVersionName(this.getContext());
    }

    @Override
    @NonNull
    public String getPageId() {
        // Page id reported to the base activity.
        return "InfoListShowHomeActivity";
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Records the key press for tracing and leaves handling to the superclass.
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
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        // The state monitor is told before super, and the trace end call comes after it.
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        // Stop is reported before super with no end call.
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }


}
