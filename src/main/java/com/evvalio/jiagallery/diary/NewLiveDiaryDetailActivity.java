/*
 * Shows one live diary and lets the reader act on it. onCreate reads the diary id and an optional
 * owner flag from the Intent, then asks LiveDiaryDetailPresenter for the detail. The presenter
 * answers through setDiaryDetail, which fills the header, author rows, counters, comment preview,
 * recommendations and designer card from mDetailBean. Vote, collect, follow, comment, share,
 * delete and edit actions go back through the presenter, and their replies arrive in setResponse
 * or the comment callbacks. Changes are reported to the caller with setResult (canFreshView), and
 * mDetailBean, mIsEditSelf, mIsCollect and appbar_status are the state these paths share.
 */
package com.evvalio.jiagallery.diary;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selsavex.android.data.entity.BaseResult;
import com.selsavex.android.data.entity.Designer;
import com.selsavex.android.data.entity.FollowResult;
import com.selsavex.android.data.entity.comment.CommentResponse;
import com.selsavex.android.data.entity.designcase.detail.CaseSample;
import com.selsavex.android.data.entity.diary.AddShareCountResponse;
import com.selsavex.android.data.entity.new_diary.DiaryDetailBean;
import com.selsavex.android.data.entity.new_diary.DiarySectionBean;
import com.selsavex.android.data.entity.new_diary.LiveDiaryRecommendListBean;
import com.selsavex.android.data.entity.showhome.CollectResult;
import com.selsavex.android.data.entity.showhome.VoteResult;
import com.selsavex.android.domain.diary.ILiveDiaryDetailPresenter;
import com.selsavex.android.domain.diary.LiveDiaryDetailPresenter;
import com.selsavex.android.helper.BaseViewHolder;
import com.selsavex.share.obj.ShareModel;
import com.selsavex.tjj.Attachment;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.evvalio.jiagallery.MainApplication;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.comment.CommentActivity;
import com.evvalio.jiagallery.comment.CommentFragment;
import com.evvalio.jiagallery.designcase.SnapableActivity;
import com.evvalio.jiagallery.diary.adapter.LiveDiaryDetailRecommendAdapter;
import com.evvalio.jiagallery.diary.release.DiaryReleaseActivity;
import com.evvalio.jiagallery.login2.LoginActivity;
import com.evvalio.jiagallery.login2.LoginStatus;
import com.evvalio.jiagallery.mine.InfoDesignActivity;
import com.evvalio.jiagallery.mine.InfoUserActivity;
import com.evvalio.jiagallery.network.RequestUtil;
import com.evvalio.jiagallery.reservation.NewDesignReservationActivity1;
import com.evvalio.jiagallery.reservation.ReservationFillInActivity;
import com.evvalio.jiagallery.share.ShareActivity;
import com.evvalio.jiagallery.share.events.ShareItemClickEvent;
import com.evvalio.jiagallery.showhome.events.EventType;
import com.evvalio.jiagallery.showhome.events.LiveDiaryEvent;
import com.evvalio.jiagallery.utils.DialogUtils;
import com.evvalio.jiagallery.utils.StatusBarUtils;
import com.evvalio.jiagallery.utils.ToastUtil;
import com.evvalio.jiagallery.utils.Util;
import com.evvalio.jiagallery.viewholder.BottomCommentsHolder1;
import com.evvalio.jiagallery.viewholder.LiveDiaryDetailCommentsHolder;
import com.evvalio.jiagallery.widget.popupwindow.Tips;
import com.evvalio.jlib.fresco.drawee_view.JiaSimpleDraweeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Screen for one diary. It receives presenter results through ILiveDiaryDetailView, comment-entry
 * results through CommentFragmentListener, comment taps from the comment holders, and view clicks
 * through its own onClick.
 */
@NBSInstrumented
public class NewLiveDiaryDetailActivity extends NewLiveDiaryViewActivity implements ILiveDiaryDetailPresenter.ILiveDiaryDetailView, CommentFragment.CommentFragmentListener
        , BottomCommentsHolder1.OnCommentClickListener, View.OnClickListener, LiveDiaryDetailCommentsHolder.OnCommentClickListener {
    public NBSTraceUnit _nbs_trace;
    /**
     * Target kind for comments on this screen. It is sent to CommentFragment and CommentActivity
     * and returned by getTargetObject.
     */
    private static final String TARGET_OBJECT = "9";
    /**
     * Entity type that goes with every voteAdd/voteCancel call made by onLiveDiaryVoteClick.
     */
    private static final String ENTITY_TYPE = "15";
    /**
     * Read from the Intent in onCreate. It is used as the request id in getParam and returned by
     * getObjectId.
     */
    private String diaryId;
    private LiveDiaryDetailPresenter mPresenter;
    /**
     * Created on first use by initCommentsView over footView, then reused on every later comment
     * refresh.
     */
    private LiveDiaryDetailCommentsHolder holder;
    /**
     * The "1" widgets belong to the user row that checkAppBarStatus shows when the bar is folded
     * and hides when it is expanded. The "2" widgets get the same data.
     */
    private TextView mTvName1, mTvName2, mTvShowHome1, mTvShowHome2, mTvFnum1, mTvFnum2, mTvFollowStatus;
    private JiaSimpleDraweeView mImgHead1, mImgHead2, mImgHeadCover;
    private ImageButton mImgBack;
    private LinearLayout mLyFollowStatus, mLyHeadTitle, mLyContent, mLyTopHeard;
    private TextView mImgFollowStatus;
    /**
     * Bottom button. For the owner it reads "share". For other readers it reads "get design case
     * for free", or the reserve text once a designer card is bound.
     */
    private TextView mRegistNShareView;
    /**
     * Toolbar collect button. For the owner it shows the edit icon and opens the editor instead.
     */
    protected ImageView mImgCollect;
    private TextView attentionBtn1;
    private TextView attentionBtn2;
    /**
     * Cached by getShareModel and overwritten field by field on each share.
     */
    private ShareModel shareModel;
    private TextView mTitle, mTvCollectCount;
    private ImageView mImgShare;
    private RecyclerView mRecyclerView2;
    CheckBox mCBVoteCount, mCBCommentCount, mCBCollectCount;
    private LiveDiaryDetailRecommendAdapter mRecommendAdapter;
    private NestedScrollView mSVContent;
    private AppBarLayout mAppBarLayout;
    private View mRlUserInfo1, mRlUserInfo2, mRowFlag1, mRowFlag2, bottomView;
    private CommentFragment commentFragment;
    private View designerCard;
    /**
     * The same list instance backs mRecommendAdapter, so setDiaryDetail clears and refills it and
     * then only calls notifyDataSetChanged.
     */
    List<LiveDiaryRecommendListBean> mRecommendListBeans = new ArrayList<>();
    private final int APPBARL_STATUS_FOLD = 0;
    private final int APPBARL_STATUS_DEVELOP = 1;
    /**
     * Starts as folded. The AppBarLayout offset listener updates it, and checkAppBarStatus reads
     * it to pick icon colours.
     */
    private int appbar_status = APPBARL_STATUS_FOLD;
    Handler mHandler = new Handler();

    private static final String LIVE_DIARY_ID = "live_diary_id";
    public static final int REQUEST_CODE = 10009;

    /**
     * isEdit travels as the SHOWTRASHVIEW extra and becomes mIsEditSelf. setDiaryDetail still
     * clears it when the current user is not the diary author.
     */
    public static Intent getStartIntent(Context context, String diaryId, boolean isEdit) {
        Intent intent = new Intent(context, NewLiveDiaryDetailActivity.class);
        intent.putExtra(LIVE_DIARY_ID, diaryId);
        intent.putExtra("SHOWTRASHVIEW", isEdit);
        return intent;
    }

    /**
     * Without the SHOWTRASHVIEW extra, onCreate defaults mIsEditSelf to false, so the screen opens
     * in reader mode.
     */
    public static Intent getStartIntent(Context context, String diaryId) {
        Intent intent = new Intent(context, NewLiveDiaryDetailActivity.class);
        intent.putExtra(LIVE_DIARY_ID, diaryId);
        return intent;
    }

    @Override
    protected String getObjectId() {
        return diaryId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        // Paired with the unregister call in onDestroy. Without it, onEvent would never fire.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
        showProgress();
        if (getIntent() != null) {
            diaryId = getIntent().getStringExtra(LIVE_DIARY_ID);
            mIsEditSelf = getIntent().getBooleanExtra("SHOWTRASHVIEW", false);
        }
        tranBar = findViewById(R.id.tranbar);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 透明状态栏
            StatusBarUtils.setStatusBarHid(this);
            tranBar.setVisibility(View.VISIBLE);
        } else {
            tranBar.setVisibility(View.GONE);
        }

        mPresenter = new LiveDiaryDetailPresenter();
        mPresenter.setView(this);
        mPresenter.getDiaryDetail();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Subscribe
    public void onEvent(Object data) {
        // Marks the result so the caller refreshes. The share was already counted when share()
        // opened the share screen.
        if (data instanceof ShareItemClickEvent) {
            canFreshView();
        }
    }

    /**
     * Stores RESULT_OK with fresh=true and the current bean, but does not finish. Each call
     * replaces the previous result. The delete path in setResponse later replaces it with an isdel
     * result.
     */
    private void canFreshView() {
        Intent intent = new Intent();
        intent.putExtra("fresh", true);
        intent.putExtra("diarydetail", mDetailBean);
        setResult(RESULT_OK, intent);
    }

    private View tranBar;
    public boolean mIsEditSelf;

    @Override
    public void initView() {
        super.initView();
        bottomView = getView(R.id.bow_bar);
        mImgShare = (ImageView) getView(R.id.ibtn_right);
        mImgBack = (ImageButton) getView(R.id.ibtn_back);
        mImgBack.setOnClickListener(this);
        mSVContent = (NestedScrollView) findViewById(R.id.sv_content);
        mLyContent = (LinearLayout) findViewById(R.id.ly_content);
        mAppBarLayout = (AppBarLayout) findViewById(R.id.appbar);
        mLyTopHeard = (LinearLayout) findViewById(R.id.ly_top_heard);
        mImgHeadCover = (JiaSimpleDraweeView) findViewById(R.id.img_head_show);
        mImgCollect = (ImageView) getView(R.id.tv_collect);

        // An offset of 0 means fully expanded (DEVELOP). An absolute offset at or past the total
        // scroll range means folded. In-between offsets keep the previous status. Example: with a
        // range of 300, offset -150 changes nothing and -300 switches to FOLD. checkAppBarStatus
        // runs on every callback either way.
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (verticalOffset == 0) {
                    appbar_status = APPBARL_STATUS_DEVELOP;
                } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                    appbar_status = APPBARL_STATUS_FOLD;
                }
                checkAppBarStatus(appbar_status);
            }
        });


        mLyHeadTitle = (LinearLayout) getView(R.id.ly_head_title);
        mRlUserInfo1 = getView(R.id.rl_user_info1);
        mImgHead1 = (JiaSimpleDraweeView) getView(R.id.img_head1);
        mTvName1 = (TextView) getView(R.id.tv_name1);
        mTvShowHome1 = (TextView) getView(R.id.tv_showhome_num1);
        mTvFnum1 = (TextView) getView(R.id.tv_fnum1);
        mRowFlag1 = getView(R.id.row_flag1);

        mImgHead1.setOnClickListener(this);
        mRlUserInfo1.setOnClickListener(this);

        mTitle = (TextView) getView(R.id.tv_title);
        mRlUserInfo2 = getView(R.id.rl_user_info2);
        mImgHead2 = (JiaSimpleDraweeView) getView(R.id.img_head2);
        mImgHead2.setOnClickListener(this);
        mTvName2 = (TextView) getView(R.id.tv_name2);
        mTvShowHome2 = (TextView) getView(R.id.tv_showhome_num2);
        mTvFnum2 = (TextView) getView(R.id.tv_fnum2);
        mRowFlag2 = getView(R.id.row_flag2);
        //头像
        mRlUserInfo2.setOnClickListener(this);

        mLyFollowStatus = (LinearLayout) getView(R.id.ly_follow_status);
        mImgFollowStatus = (TextView) getView(R.id.img_follow_status);
        mTvFollowStatus = (TextView) getView(R.id.tv_follow_status);
        mRegistNShareView = (TextView) getView(R.id.show_register);
        mCBVoteCount = (CheckBox) getView(R.id.cb_zan);
        mCBCommentCount = (CheckBox) getView(R.id.cb_comment);
        mCBCollectCount = (CheckBox) getView(R.id.cb_collect);

        mRecyclerView2 = (RecyclerView) getView(R.id.recycler_view2);
        mRecommendAdapter = new LiveDiaryDetailRecommendAdapter(mRecommendListBeans);
        LinearLayoutManager layoutManagerT = new LinearLayoutManager(this);
        layoutManagerT.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView2.setLayoutManager(layoutManagerT);
        mRecyclerView2.setAdapter(mRecommendAdapter);

        recyclerView.setNestedScrollingEnabled(false);
        mRecyclerView2.setNestedScrollingEnabled(false);

        // footView holds the comment preview and the designer card. Adding it as the recommend
        // adapter's header places it above the recommended diaries.
        mRecommendAdapter.addHeaderView(footView);
        mImgCollect.setOnClickListener(this);
        mRegistNShareView.setOnClickListener(this);
        recyclerView.setHasFixedSize(false);
        recyclerView.setClipToPadding(false);
        mCBVoteCount.setOnClickListener(this);
        mCBCommentCount.setOnClickListener(this);
        mCBCollectCount.setOnClickListener(this);
        mImgShare.setOnClickListener(this);
        mLyFollowStatus.setOnClickListener(this);
    }

    @Override
    public void initBottomView() {
        footView = getLayoutInflater().inflate(LiveDiaryDetailCommentsHolder.getItemLayoutId(), this.recyclerView, false);
        designerCard = footView.findViewById(R.id.designer_card);
    }

    private HashMap<String, Object> mParam;

    @Override
    public String getParam() {
        mParam = new HashMap<>();
        mParam.put("id", diaryId);
        if (app.getLoginStatus()) {
            mParam.put("visitor_id", app.getUserId_2());
        }
        mParam.put("return_comment_count", 3);
        return Util.objectToJson(mParam);
    }

    /**
     * Binds the inline comment preview and the bottom comment counter from mDetailBean. Does
     * nothing before the detail has loaded. The cast requires getCommentList to return an
     * ArrayList or null. A null list is bound with a count of 0.
     */
    private void initCommentsView() {
        if (mDetailBean == null) {
            return;
        }
        ArrayList<CommentResponse.CommentItem> commentList = (ArrayList<CommentResponse.CommentItem>) mDetailBean.getCommentList();
        if (holder == null) {
            holder = new LiveDiaryDetailCommentsHolder(footView);
            holder.setListener(this);
        }
        if (commentList != null) {
            holder.onBindViewHolder(commentList, holder, 0, mDetailBean.getCommentCount());
        } else {
            holder.onBindViewHolder(null, holder, 0, 0);
        }

        // Counter label rule: above 99 shows "99+", 0 shows the word 评论, anything else shows the
        // number. Examples: 120 → "99+", 5 → "5".
        int commentCount = mDetailBean.getCommentCount();
        String commentLabel = commentCount > 99 ? "99+" : String.valueOf(commentCount);
        if (commentLabel.equals("0")) commentLabel = "评论";
        if (mCBCommentCount != null) mCBCommentCount.setText(commentLabel);

    }

    /**
     * Shared between dealReturnDetail and mRunnable. returnIndex is the section to scroll to, and
     * height1 + height2 is the offset added above it.
     */
    int returnIndex, height1, height2;

    /**
     * Finds the first section whose status is 2. If one exists, it collapses the app bar and
     * starts mRunnable after 100 ms to scroll to that section. Example: header height 400 px and
     * section y 1200 px give scrollTo(0, 1600). With no sections, or no status-2 section, the
     * scroll position is left alone.
     */
    private void dealReturnDetail(DiaryDetailBean diaryDetailBean) {
        returnIndex = -1;
        height1 = 0;
        height2 = headerHouseInfo.getHeight();
        List<DiarySectionBean> diarySectionList = diaryDetailBean.getDiarySectionList();
        if (diarySectionList == null || diarySectionList.size() == 0) return;
        for (int i = 0; i < diarySectionList.size(); i++) {
            if (diarySectionList.get(i).getStatus() == 2) {
                returnIndex = i;
                break;
            }
        }
        if (returnIndex < 0) return;
        mAppBarLayout.setExpanded(false);
        mLyContent.postDelayed(mRunnable, 100);
    }

    /**
     * Each run first scrolls 1024 px further down. It then looks for the child at returnIndex
     * among the layout manager's current children. There is no retry limit: if that child never
     * appears, it keeps reposting every 100 ms.
     */
    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            mSVContent.scrollBy(0, 1024);
            View v = recyclerView.getLayoutManager().getChildAt(returnIndex);
            if (v != null) {
                // Drops any other pending copy of this runnable before the final jump.
                mLyContent.removeCallbacks(this);
                int y = (int) v.getY();
                mSVContent.scrollTo(0, y + height1 + height2);
                return;
            }
            // 条目尚未布局，稍后重试
            mLyContent.postDelayed(this, 100);
        }
    };

    @Override
    public void setDiaryDetail(DiaryDetailBean diaryDetailBean) {
        super.setDiaryDetail(diaryDetailBean);
        hideProgress();
        if (diaryDetailBean == null) return;

        // mIsCollect must be set before switchThome → checkAppBarStatus and the collect drawable
        // below both read it.
        mIsCollect = diaryDetailBean.isCollect();

        initCommentsView();

        if (diaryDetailBean == null) return;
        // This line only ever clears the owner flag. An author viewing their own diary keeps
        // whatever SHOWTRASHVIEW said.
        if (!app.getUserId_2().equals(mDetailBean.getUserId())) {
            mIsEditSelf = false;
        }
        mAdapter.setDiaryDetail(diaryDetailBean);
        if (!TextUtils.isEmpty(mDetailBean.getCoverUrl())) {
            if (mDetailBean.getCoverUrl().startsWith("http")) {
                mImgHeadCover.setImageUrl(mDetailBean.getCoverUrl());
            } else {
                mImgHeadCover.setImageUrl("file://" + mDetailBean.getCoverUrl());

            }
        }
        //相关推荐
        mRecommendListBeans.clear();
        // getRecommendList must not be null here, because addAll throws on null.
        mRecommendListBeans.addAll(mDetailBean.getRecommendList());
        mRecommendAdapter.notifyDataSetChanged();

        mImgHead1.setImageUrl(mDetailBean.getAvatar());
        mImgHead2.setImageUrl(mDetailBean.getAvatar());

        mTitle.setText(mDetailBean.getTitle());
        // For identity 1 the name reads "nickname/city". Otherwise it is just the nickname.
        if (mDetailBean.getUserIdentity() == 1) {
            mTvName1.setText(mDetailBean.getNickName() + "/" + mDetailBean.getCity());
            mTvName2.setText(mDetailBean.getNickName() + "/" + mDetailBean.getCity());
        } else {
            mTvName1.setText(mDetailBean.getNickName());
            mTvName2.setText(mDetailBean.getNickName());
        }
        mTvFnum1.setText(mDetailBean.getFansCount() + "粉丝");
        mTvFnum2.setText(mDetailBean.getFansCount() + "粉丝");
        mTvShowHome1.setText(mDetailBean.getShowHomeCount() + "篇晒家");
        mTvShowHome2.setText(mDetailBean.getShowHomeCount() + "篇晒家");
        hasAttantion(mDetailBean.isHasAttention());

        if (mDetailBean.getUserIdentity() == 1) {
            mRowFlag1.setVisibility(View.VISIBLE);
            mRowFlag2.setVisibility(View.VISIBLE);
        } else {
            mRowFlag1.setVisibility(View.GONE);
            mRowFlag2.setVisibility(View.GONE);
        }

        // These texts replace those set a few lines above. Identity 1 ends with fans in the
        // show-home field and reservations in the fans field. Everyone else ends with show-home
        // count and fans.
        if (mDetailBean.getUserIdentity() == 1) {
            mRowFlag1.setVisibility(View.VISIBLE);
            mRowFlag2.setVisibility(View.VISIBLE);
            mTvShowHome2.setText(mDetailBean.getFansCount() + "粉丝");
            mTvFnum2.setText(mDetailBean.getReservationCount() + "预约");
            mTvShowHome1.setText(mDetailBean.getFansCount() + "粉丝");
            mTvFnum1.setText(mDetailBean.getReservationCount() + "预约");
        } else {
            mRowFlag1.setVisibility(View.GONE);
            mRowFlag2.setVisibility(View.GONE);
            mTvShowHome2.setText(mDetailBean.getShowHomeCount() + "篇晒家");
            mTvFnum2.setText(mDetailBean.getFansCount() + "粉丝");
            mTvShowHome1.setText(mDetailBean.getShowHomeCount() + "篇晒家");
            mTvFnum1.setText(mDetailBean.getFansCount() + "粉丝");
        }


        // The vote counter follows the same label rule as comments, with 点赞 shown at zero.
        mCBVoteCount.setChecked(diaryDetailBean.isVote());
        int voteCount = diaryDetailBean.getVoteCount();
        String voteLabel = voteCount > 99 ? "99+" : String.valueOf(voteCount);
        if (voteLabel.equals("0")) voteLabel = "点赞";
        mCBVoteCount.setText(voteLabel);

        // The collect counter follows the same label rule, with 收藏 shown at zero. Its icon follows
        // mIsCollect.
        int collectCount = diaryDetailBean.getCollectCount();
        String collectLabel = collectCount > 99 ? "99+" : String.valueOf(collectCount);
        if (collectLabel.equals("0")) collectLabel = "收藏";

        if (mIsCollect) mCBCollectCount.setButtonDrawable(R.drawable.icon_collected_black);
        else mCBCollectCount.setButtonDrawable(R.drawable.icon_collect_black);
        mCBCollectCount.setText(collectLabel);

        // The bottom bar is only ever made visible here. For status 2 it keeps the visibility it
        // already had.
        if (mDetailBean.getStatus() != 2) {
            bottomView.setVisibility(View.VISIBLE);
        }
        // Reference comparison. A template counts only when it is set and is not the
        // templateDeault instance.
        mHasTemplate = mTemplate != null && mTemplate != (templateDeault);
        switchThome();
        // Runs after the template layout changes, so headerHouseInfo's height and section
        // positions reflect the final layout.
        dealReturnDetail(diaryDetailBean);
        // 检查设计师信息
        initDesignerCardView(diaryDetailBean.getDesigner());
        // The editor-recommend badge appears only when getEditorRecommend() is 1. The mask view is
        // removed once data is bound.
        findViewById(R.id.icon_editor_recommend).setVisibility(diaryDetailBean.getEditorRecommend() == 1 ? View.VISIBLE : View.GONE);
        findViewById(R.id.mask_view).setVisibility(View.GONE);
    }


    @Override
    public void onDeleteCommentFail() {
        ToastUtil.showToast(this, "评论删除失败");
    }

    @Override
    public void onDeleteCommentSuccess(BaseResult result) {
        if ("success".equals(result.status)) {
            ToastUtil.showToast(this, "评论删除成功");
            mPresenter.getComment(mDetailBean, app.getLoginStatus());
        } else {
            onDeleteCommentFail();
        }
    }


    /**
     * Pushes the current template to both adapters, then reapplies owner labels, template layout
     * and app bar icons in that order.
     */
    private void switchThome() {
        mAdapter.setTemplateBean(mTemplate);
        mRecommendAdapter.setTemplateBean(mTemplate);
        checkIsEditSelf();
    }

    /**
     * initDesignerCardView runs later in setDiaryDetail and may relabel this same button for
     * readers when a designer exists.
     */
    private void checkIsEditSelf() {
        mCBCollectCount.setVisibility(View.VISIBLE);
        if (mIsEditSelf) {
            mRegistNShareView.setText(R.string.share);
        } else {
            mRegistNShareView.setText(R.string.get_designcase_for_free);
        }
        checkHasTemplate();
        checkAppBarStatus(appbar_status);
    }

    /**
     * With a template: the content gets paddingSize side margins and a 69 dp bottom margin over
     * the template background, and the cover shows only the template resource. The title is
     * centred with the template colour, and the title row is no longer placed below the cover.
     * Without a template: full-width white layout, the cover image is reloaded and 202 dp tall,
     * and the title is left-aligned and black.
     */
    private void checkHasTemplate() {
        if (mHasTemplate) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mLyContent.getLayoutParams();
            params.setMargins(paddingSize, 0, paddingSize, Util.dip2px(this, 69));

            LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
            params2.setMargins(0, 0, 0, Util.dip2px(this, 14));
            recyclerView.setLayoutParams(params2);


            mLyHeadTitle.setPadding(Util.dip2px(this, 14), 0, 0, 0);
            mLyContent.setLayoutParams(params);
            mSVContent.setBackgroundColor(mTemplate.getBgColor());
            mLyContent.setBackgroundResource(R.color.white_pc_88);
            // The transparent image lets the background resource set on the next line show
            // through.
            mImgHeadCover.setImageResource(R.drawable.transparent);
            mImgHeadCover.setBackgroundResource(mTemplate.getBgResid());

            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            mImgHeadCover.setLayoutParams(layoutParams);

            LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams) mTitle.getLayoutParams();
            params3.setMargins(0, Util.dip2px(this, 39), 0, 0);
            mTitle.setLayoutParams(params3);
            mTitle.setTextColor(mTemplate.getTextColor());
            mTitle.setGravity(Gravity.CENTER);

            mLyHeadTitle.setBackgroundResource(R.color.white_pc_88);
            RelativeLayout.LayoutParams params4 = (RelativeLayout.LayoutParams) mLyHeadTitle.getLayoutParams();
            // A subject of 0 removes the BELOW rule, so the title row can overlap the cover area.
            params4.addRule(RelativeLayout.BELOW, 0);
            mLyHeadTitle.setLayoutParams(params4);
            infoLine1.setBackgroundColor(mTemplate.getTextColor());
            infoLine2.setBackgroundColor(mTemplate.getTextColor());
            diaryLabel1.setTextColor(mTemplate.getTextColor());
            diaryLabel2.setTextColor(mTemplate.getTextColor());

        } else {

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mLyContent.getLayoutParams();
            params.setMargins(0, 0, 0, Util.dip2px(this, 14));
            LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
            params2.setMargins(0, 0, 0, Util.dip2px(this, 14));
            recyclerView.setLayoutParams(params2);

            mLyHeadTitle.setPadding(0, 0, 0, 0);
            mLyContent.setLayoutParams(params);
            mLyContent.setBackgroundResource(R.color.white);
            mLyTopHeard.setBackgroundResource(R.color.white);
            mSVContent.setBackgroundResource(R.color.white);

            // The cover is reloaded because an earlier template pass may have replaced it with the
            // transparent image.
            if (!TextUtils.isEmpty(mDetailBean.getCoverUrl())) {
                if (mDetailBean.getCoverUrl().startsWith("http")) {
                    mImgHeadCover.setImageUrl(mDetailBean.getCoverUrl());
                } else {
                    mImgHeadCover.setImageUrl("file://" + mDetailBean.getCoverUrl());

                }
            }

            LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams) mTitle.getLayoutParams();
            params3.setMargins(0, Util.dip2px(this, 18), 0, 0);
            mTitle.setLayoutParams(params3);
            mTitle.setTextColor(getResources().getColor(R.color.color_text_black));
            mTitle.setGravity(Gravity.LEFT);

            RelativeLayout.LayoutParams params4 = (RelativeLayout.LayoutParams) mLyHeadTitle.getLayoutParams();
            // Restores the BELOW rule that the template branch removed.
            params4.addRule(RelativeLayout.BELOW, R.id.img_head_show_lay);
            mLyHeadTitle.setLayoutParams(params4);
            mLyHeadTitle.setBackgroundResource(R.color.white_pc_88);
            ViewGroup.LayoutParams layoutParams = mImgHeadCover.getLayoutParams();
            layoutParams.height = Util.dip2px(this, 202);
            mImgHeadCover.setLayoutParams(layoutParams);
            infoLine1.setBackgroundResource(R.color.color_text_black);
            infoLine2.setBackgroundResource(R.color.color_text_black);
            diaryLabel1.setTextColor(getResources().getColor(R.color.color_text_black));
            diaryLabel2.setTextColor(getResources().getColor(R.color.color_text_black));
        }
    }

    private boolean mHasTemplate = false;

    /**
     * Folded shows the user row and black icons. Expanded hides the user row and uses white icons.
     * For the owner, the collect and share slots show edit and delete icons. The expanded reader
     * state uses one white collect icon whatever mIsCollect is. The bottom collect drawable is
     * refreshed on every call.
     */
    private void checkAppBarStatus(int status) {
        if (mIsCollect) mCBCollectCount.setButtonDrawable(R.drawable.icon_collected_black);
        else mCBCollectCount.setButtonDrawable(R.drawable.icon_collect_black);
        switch (status) {
            case APPBARL_STATUS_FOLD:
                mRlUserInfo1.setVisibility(View.VISIBLE);
                mImgBack.setImageResource(R.drawable.icon_back_black);
                if (mIsEditSelf) {
                    mImgCollect.setImageResource(R.drawable.icon_edit_black);
                    mImgShare.setImageResource(R.drawable.icon_del_black);
                } else {
                    mImgCollect.setImageResource(mIsCollect ? R.drawable.icon_collected_black : R.drawable.icon_collect_black);
                    mImgShare.setImageResource(R.drawable.icon_share_black);
                }
                break;
            case APPBARL_STATUS_DEVELOP:
                mRlUserInfo1.setVisibility(View.INVISIBLE);

                mImgBack.setImageResource(R.drawable.icon_back_while);
                if (mIsEditSelf) {
                    mImgShare.setImageResource(R.drawable.icon_del_while);
                    mImgCollect.setImageResource(R.drawable.icon_edit_while);
                } else {
                    mImgCollect.setImageResource(R.drawable.icon_collect_while);
                    mImgShare.setImageResource(R.drawable.icon_share_while);
                }
                break;
        }
    }

    /**
     * Followed: hides the plus icon and shows grey 已关注 at 12 sp on a light background. Not
     * followed: shows the icon and dark 关注 at 13 sp.
     */
    private void hasAttantion(boolean hasFollow) {
        if (hasFollow) {
            mImgFollowStatus.setVisibility(View.GONE);
            mTvFollowStatus.setText("已关注");
            mTvFollowStatus.setTextColor(getResources().getColor(R.color.color_c1c1c1));
            mTvFollowStatus.setTextSize(12);
            mLyFollowStatus.setBackgroundResource(R.drawable.shape_f3f3f3_rectangle_50);
        } else {
            mImgFollowStatus.setVisibility(View.VISIBLE);
            mTvFollowStatus.setText("关注");
            mTvFollowStatus.setTextSize(13);
            mTvFollowStatus.setTextColor(getResources().getColor(R.color.color_333333));
            mLyFollowStatus.setBackgroundResource(R.drawable.shape_fff_e5_rectangle_50);
        }
    }

    private boolean mIsCollect = false;

    /**
     * Tracks the edit tap and opens the editor for a result. A RESULT_OK return reloads the detail
     * in onActivityResult.
     */
    public void toEditLiveDiary() {
        if (mDetailBean == null) return;
        track.trackButton("mine_final_diary_edit");
        startActivityForResult(DiaryReleaseActivity.getStartIntent(this, mDetailBean.getId()), DIARY_EDIT_REQ_CODE);
    }

    @Override
    public void setResponse(Object response) {
        if (response instanceof FollowResult
                || response instanceof VoteResult) {
            // 关注和点赞结果无需处理
        } else if (response instanceof CollectResult) {
            // The status must be non-null here; only "success" marks the caller for refresh.
            if (((CollectResult) response).status.equals("success")) {
                canFreshView();
            }
        } else if (response instanceof CommentResponse) {
            CommentResponse cres = (CommentResponse) response;
            // Replaces the count and list in the bean, then rebinds the preview and the bottom
            // counter.
            mDetailBean.setCommentCount(cres.getCount());
            mDetailBean.setCommentList(cres.getCommentList());
            initCommentsView();
        } else if (response instanceof AddShareCountResponse) {
            AddShareCountResponse resp = (AddShareCountResponse) response;
            // A successful share count reloads the whole detail, so the new counts come back
            // through setDiaryDetail.
            if (resp.isSuccess()) mPresenter.getDiaryDetail();
        } else if (response instanceof BaseResult) {
            // Tells other screens about the deletion with the removed bean, returns isdel=true to
            // the caller and closes.
            BaseResult baseResult = (BaseResult) response;
            if (baseResult.isSuccess()) {
                EventBus.getDefault().post(new LiveDiaryEvent(EventType.DEL, mDetailBean));
                Intent intent = new Intent();
                intent.putExtra("isdel", true);
                setResult(RESULT_OK, intent);
                finish();
            } else {

                ToastUtil.showToast(getContext(), R.string.delete_fail);
            }
        }
    }

    @Override
    public String getUserId_2() {
        return userId();
    }


    @Override
    public void onCommentItemClick(Object adapter, CommentResponse.CommentItem commentItem) {
        commentOrReplay(commentItem);
    }

    @Override
    public void onCommentItemLongClick(Object adapter, final CommentResponse.CommentItem item) {
        if (item != null && item.getSenderId().equals(getUserId_2())) {
            DialogUtils.TwoButtonShowMessageDialog(this, "您要删除该评论吗？", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    mPresenter.deleteComment(item.getId(), getUserId_2());
                }
            }, false);
        }
    }

    /**
     * The fragment is created once and reused, with its target reset on every show. A null item
     * starts a top-level comment titled with the diary. A non-null item is a reply that carries
     * that item's target title.
     */
    private void showCommentFragment(CommentResponse.CommentItem currentItem) {
        if (commentFragment == null) {
            commentFragment = new CommentFragment();
            commentFragment.setCommentFragmentListener(this);
        }
        commentFragment.setTargetObject(TARGET_OBJECT);
        commentFragment.setTargetId(mDetailBean.getId());
        if (currentItem == null) {
            commentFragment.setTargetTitle(mDetailBean == null ? "" : mDetailBean.getTitle());
        } else {
            commentFragment.setTargetTitle(currentItem.getTargetTitle());
        }
        commentFragment.setCurrentCommentItem(currentItem);
        commentFragment.show(getSupportFragmentManager(), null);
    }


    /**
     * An empty user id sends the user to login for result 1002. Otherwise LoginStatus.loginStatus
     * can still stop the flow. Replying to one's own comment becomes a new top-level comment.
     */
    public void commentOrReplay(CommentResponse.CommentItem currentItem) {
        if (TextUtils.isEmpty(userId())) {
            //未登录
            navigateToLogin();
        } else {
            if (!LoginStatus.loginStatus(getContext())) return;
            // 已登录
            if (currentItem == null || !currentItem.getSenderId().equals(userId())) {
                showCommentFragment(currentItem);
            } else {
                showCommentFragment(null);
            }
        }
    }

    private void navigateToLogin() {
        Intent intent = new Intent();
        intent.setClass(this, LoginActivity.class);
        // onActivityResult does not handle 1002 itself and forwards it to the superclass.
        startActivityForResult(intent, 1002);
    }

    private String userId() {
        return MainApplication.getInstance().getUserId_2();
    }

    @Override
    public void showFailedToast() {

    }

    @Override
    public void onApiFailed() {

    }

    @Override
    public void onCommentFinish(boolean isSuccess) {
        if (isSuccess) {
            RequestUtil.userGoldCoinsApi(MainApplication.getInstance().getUserId_2(), "XW00013", getString(R.string.post_comments));
            getComment();
        }
    }

    private void getComment() {
        mPresenter.getComment(mDetailBean, app.getLoginStatus());
    }


    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        if (mDetailBean == null) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        switch (view.getId()) {
            case R.id.ibtn_back:
                onBackPressed();
                break;
            //分享或删除
            case R.id.ibtn_right:
                if (mIsEditSelf) {
                    delDiary();
                } else {
                    share();
                }
                break;
            // Owner: share. Reader with a designer: track and open reservation. Reader without a
            // designer: show the get-case sheet for this diary.
            case R.id.show_register:
                if (mIsEditSelf) {
                    share();
                } else {

                    if (mDetailBean.getDesigner() != null) {
                        Attachment attachment = new Attachment();
                        attachment.putObjectId(mDetailBean.getId());
                        track.trackButton("live_diary_detail_bottom_require_click", attachment);
                        navigateToReservation();
                    } else {
                        LiveDiaryGetCaseFragment.newInstance("214", "diary_id", mDetailBean.getId())
                                .show(getSupportFragmentManager().beginTransaction(), "getCase");
                    }
                }
                break;

            case R.id.tv_collect:
                if (mIsEditSelf) {
                    toEditLiveDiary();
                } else {
                    onLiveDiaryCollectClick(view);
                }
                break;
            case R.id.img_head1:
                headImgClick();
                break;
            case R.id.img_head2:
                headImgClick();
                break;
            case R.id.rl_user_info1:
                headImgClick();
                break;
            case R.id.rl_user_info2:
                headImgClick();
                break;
            case R.id.cb_comment:
                onLiveDiaryCommentClick(view);
                break;
            // For identity 1, the user id must be numeric, because Integer.valueOf throws
            // otherwise.
            case R.id.author_info: // 点击晒家上的用户名和头像
                if (mDetailBean.getUserIdentity() == 1) {
                    startActivity(InfoDesignActivity.getStartIntent(
                            this, Integer.valueOf(mDetailBean.getUserId())));
                } else {
                    startActivity(InfoUserActivity.getStartIntent(
                            this, mDetailBean.getUserId(), mDetailBean.getAvatar(), mDetailBean.getNickName()));
                }
                break;
            case R.id.cb_collect:
                // The bottom collect box checks LoginStatus first. The toolbar collect path relies
                // only on the app login check inside onLiveDiaryCollectClick.
                if (!LoginStatus.loginStatus(getContext())) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                onLiveDiaryCollectClick(view);
                break;
            case R.id.cb_zan:
                onLiveDiaryVoteClick(view);
                break;
            case R.id.edit_btn: {
                Intent startIntent = DiaryReleaseActivity.getStartIntent(this, mDetailBean.getId());
                startIntent.putExtra("isedit", true);
                startActivityForResult(startIntent, DIARY_EDIT_REQ_CODE);
                break;
            }
            // The follow toggle is optimistic. The request carries the old state, then the bean,
            // button and toast flip at once without waiting for the FollowResult, which
            // setResponse ignores.
            case R.id.ly_follow_status:
                if (!LoginStatus.loginStatus(getContext())) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }

                if (!app.getLoginStatus()) {
                    navigateToLogin();
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                boolean followed = mDetailBean.isHasAttention();
                final boolean nowFollowed = !followed;
                mPresenter.attention(mDetailBean.getUserId(), followed);
                mDetailBean.setHasAttention(nowFollowed);

                hasAttantion(nowFollowed);
                if (nowFollowed) {
                    ToastUtil.showToast(this, "关注成功");
                } else {
                    ToastUtil.showToast(this, "取消关注成功");
                }
                canFreshView();
                break;
            case R.id.tv_allcomments:
                // Opens the full comment list without asking for a result, so returning does not
                // refresh the preview.
                startActivity(CommentActivity.getCommentIntent(getContext(), mDetailBean.getId(), TARGET_OBJECT, mDetailBean.getTitle()));
                overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
                break;
            default:
                super.onClick(view);
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * An empty author id falls back to 0, so a non-designer profile opens with "0". A non-numeric
     * id makes Integer.valueOf throw.
     */
    private void headImgClick() {
        if (mDetailBean == null) return;
        int userId = 0;
        if (!TextUtils.isEmpty(mDetailBean.getUserId())) {
            userId = Integer.valueOf(mDetailBean.getUserId());
        }
        if (mDetailBean.getUserIdentity() == 1) {
            startActivity(InfoDesignActivity.getStartIntent(this, userId));
        } else {
            startActivity(InfoUserActivity.getStartIntent(this, userId + "", mDetailBean.getAvatar(), mDetailBean.getNickName()));
        }
    }


    /**
     * Only a logged-in author gets the confirm dialog. Confirming calls deleteDiary, whose reply
     * is handled by the BaseResult branch of setResponse.
     */
    public void delDiary() {
        if (mDetailBean != null && app.getLoginStatus()
                && app.getUserId_2().equals(mDetailBean.getUserId())) {
            DialogUtils.TwoButtonShowMessageDialog(getContext()
                    , "确定要删除这篇日记吗？", "编辑不易，经过你的辛勤耕耘，这篇日记非常珍贵。", "确定", "取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            //删除
                            mPresenter.deleteDiary(mDetailBean.getId());
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    }, false);
        }
    }

    /**
     * While the setup count is below 3, the first vote sets the click counter to 1 without showing
     * a tip. The vote is optimistic: a voted diary drops one, floored at 0, and sends voteCancel;
     * otherwise it adds one and sends voteAdd. Example: count 0 while voted stays 0 and shows 点赞.
     */
    public void onLiveDiaryVoteClick(View v) {
        int count = MainApplication.getInstance().getClickCount();
        if (MainApplication.getInstance().getSetupCount() < 3) {
            if (count == 0) {
                count += 1;
                MainApplication.getInstance().setClickCount(count);
            }
        }

        boolean newVote = mDetailBean.isVote();
        int newVoteCount = mDetailBean.getVoteCount();
        if (newVote) {
            newVoteCount = newVoteCount > 0 ? --newVoteCount : 0;
            mPresenter.voteCancel(ENTITY_TYPE, mDetailBean.getId());
        } else {
            newVoteCount++;
            mPresenter.voteAdd(ENTITY_TYPE, mDetailBean.getId());
        }
        newVote = !newVote;
        mDetailBean.setVote(newVote);
        mDetailBean.setVoteCount(newVoteCount);
        mCBVoteCount.setText(newVoteCount + "");
        mCBVoteCount.setChecked(newVote);
        // The label computed here replaces the raw number set just above.
        String voteLabel = newVoteCount > 99 ? "99+" : String.valueOf(newVoteCount);
        if (voteLabel.equals("0")) voteLabel = "点赞";
        mCBVoteCount.setText(voteLabel);
        canFreshView();

    }

    /**
     * Opens the comment screen for DIARY_COMMENT with a slide-up animation. A RESULT_OK return
     * reloads the preview and marks the caller for refresh.
     */
    public void gotoComment() {
        startActivityForResult(
                CommentActivity.getCommentIntent(getContext(), mDetailBean.getId(), TARGET_OBJECT, mDetailBean.getTitle()),
                DIARY_COMMENT);
        overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
    }

    public void onLiveDiaryCommentClick(View v) {
        startActivityForResult(
                CommentActivity.getCommentIntent(getContext(), mDetailBean.getId(), TARGET_OBJECT, mDetailBean.getTitle()),
                DIARY_COMMENT);
        overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
    }

    /**
     * While the setup count is below 3 and the click counter is 0, shows a one-time share tip. The
     * tip is anchored to the bottom button for the owner and to the tapped view for others.
     * Logged-out users go to login. Otherwise collect toggles optimistically like voting, and the
     * server's CollectResult success later calls canFreshView.
     */
    public void onLiveDiaryCollectClick(View view) {

        //提示分享
        int count = MainApplication.getInstance().getClickCount();
        if (MainApplication.getInstance().getSetupCount() < 3) {
            if (count == 0) {
                count += 1;
                MainApplication.getInstance().setClickCount(count);

                if (mIsEditSelf) {
                    Tips.showTips(view.getContext(), getString(R.string.share_showhome_tip), mRegistNShareView);
                } else {
                    Tips.showTips(view.getContext(), getString(R.string.share_showhome_tip), view);
                }
            }
        }
        if (!app.getLoginStatus()) {
            navigateToLogin();
            return;
        }

        boolean isCollect = mDetailBean.isCollect();
        int collectCount = mDetailBean.getCollectCount();
        if (isCollect) {
            collectCount = collectCount > 0 ? --collectCount : 0;
            mPresenter.unCollectDiary(mDetailBean.getId());
        } else {
            collectCount++;
            mPresenter.collectDiary(mDetailBean.getId());
        }
        mIsCollect = !isCollect;
        mDetailBean.setCollect(mIsCollect);
        String collectLabel = collectCount > 99 ? "99+" : String.valueOf(collectCount);
        if (collectLabel.equals("0")) collectLabel = "收藏";
        mCBCollectCount.setText(collectLabel);
        if (mIsCollect) mCBCollectCount.setButtonDrawable(R.drawable.icon_collected_black);
        else mCBCollectCount.setButtonDrawable(R.drawable.icon_collect_black);
        mDetailBean.setCollectCount(collectCount);
        checkAppBarStatus(appbar_status);
    }

    /**
     * Opens the share screen with the cover as imagePath. The text is the formatted diary title
     * followed by the share URL. The share count is then requested on the presenter; on success,
     * setResponse reloads the detail.
     */
    private void share() {
        if (mDetailBean != null) {
            ShareModel shareModel = getShareModel();
            shareModel.imagePath = mDetailBean.getCoverUrl();
            startActivity(ShareActivity.getStartIntent(
                    this, shareModel, String.format(getString(R.string.check_in_diary_share_title), mDetailBean.getTitle()) + shareModel.shareUrl));
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
        mPresenter.addShareCount(mDetailBean.getId());
    }

    /**
     * Returns null before the detail loads. Each call overwrites the cached model's fields. userId
     * is only written when the app user id is non-empty, so an earlier value can remain.
     */
    private ShareModel getShareModel() {
        if (mDetailBean == null) return null;
        if (shareModel == null) {
            shareModel = new ShareModel();
        }
        shareModel.applogoId = R.drawable.ic_share_logo;
        shareModel.imageUrl = mDetailBean.getCoverUrl();
        shareModel.sharePageName = "入住日记详情页";
        if (!TextUtils.isEmpty(app.getUserInfo().user_id)) {
            shareModel.userId = app.getUserInfo().user_id;
        }
        shareModel.shareUrl = "http://share.example/live-diary/" + mDetailBean.getId();

        shareModel.title = String.format("我的朋友「%s」入住新家了，简直太好看，大家一起来围观", mDetailBean.getNickName());
        shareModel.description = mDetailBean.getTitle();
        return shareModel;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (commentFragment != null)
            commentFragment.setCommentFragmentListener(null);
        mPresenter.clean();
        mPresenter = null;
        if (mImgShare != null) {
            mImgShare.setOnClickListener(null);
        }
        if (mRegistNShareView != null) {
            mRegistNShareView.setOnClickListener(null);
        }
        if (mCBCommentCount != null) {
            mCBCommentCount.setOnClickListener(null);
        }
        if (mImgCollect != null) {
            mImgCollect.setOnClickListener(null);
        }
        if (attentionBtn1 != null) {
            attentionBtn1.setOnClickListener(null);
        }
        if (attentionBtn2 != null) {
            attentionBtn2.setOnClickListener(null);
        }
        if (mParam != null) {
            mParam = null;
        }
    }

    /**
     * Request codes for the editor and the comment screen, checked in onActivityResult.
     */
    private static final int DIARY_EDIT_REQ_CODE = 3000;
    protected static final int DIARY_COMMENT = 3001;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == DIARY_EDIT_REQ_CODE) { // 编辑完成，更新数据
                mPresenter.getDiaryDetail();
            } else if (requestCode == DIARY_COMMENT) {
                mPresenter.getComment(mDetailBean, app.getLoginStatus());
                canFreshView();
            } else {
                super.onActivityResult(requestCode, resultCode, data);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_live_diary_detail_new;
    }

    /**
     * Hides the card when there is no designer. Otherwise it sets the bottom button to share for
     * the owner or 预约TA for readers, and binds the designer fields. A fee range that is empty or
     * "0~0" counts as none, and the local range wins over the remote one. Example: local "0~0" and
     * remote "100~200" shows the remote range.
     */
    private void initDesignerCardView(final Designer designer) {
        if (designerCard == null || designer == null) {
            if (designerCard != null) designerCard.setVisibility(View.GONE);
            return;
        }
        if (mIsEditSelf) {
            mRegistNShareView.setText(R.string.share);
        } else {
            mRegistNShareView.setText("预约TA");
        }
        designerCard.setVisibility(View.VISIBLE);
        BaseViewHolder vh = new BaseViewHolder(designerCard);
        final TextView designerName = (TextView) vh.getView(R.id.designer_name_with_city);
        JiaSimpleDraweeView userIcon = (JiaSimpleDraweeView) vh.getView(R.id.user_icon);
        final TextView reserveButton = (TextView) vh.getView(R.id.button1);
        TextView designFee = (TextView) vh.getView(R.id.design_fee);
        TextView caseCount = (TextView) vh.getView(R.id.case_count);
        TextView bookingCount = (TextView) vh.getView(R.id.booking_count);
        TextView fansCount = (TextView) vh.getView(R.id.fans_count);
        // The name and icon ids are not cases in onClick, so their taps fall through to the
        // superclass handler.
        designerName.setOnClickListener(this);
        userIcon.setOnClickListener(this);
        reserveButton.setOnClickListener(this);
        // This listener replaces the activity listener just set on the same button1 view.
        vh.getView(R.id.button1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                Attachment attachment = new Attachment();
                // Unlike the bottom-button tracking, this attachment carries the current user's
                // id, not the diary id.
                attachment.putObjectId(MainApplication.getInstance().getUserId_2());
                track.trackButton("live_diary_detail_designer_require_click", attachment);
                navigateToReservation();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        View caseSampleLayout = vh.getView(R.id.case_sample);
        JiaSimpleDraweeView caseSampleCover0 = (JiaSimpleDraweeView) vh.getView(R.id.case_sample_cover0);
        JiaSimpleDraweeView caseSampleCover1 = (JiaSimpleDraweeView) vh.getView(R.id.case_sample_cover1);
        TextView sampleCaseTitle0 = (TextView) vh.getView(R.id.sample_case_title0);
        TextView sampleCaseTitle1 = (TextView) vh.getView(R.id.sample_case_title1);
        TextView sampleCaseDescp0 = (TextView) vh.getView(R.id.sample_case_descp0);
        TextView sampleCaseDescp1 = (TextView) vh.getView(R.id.sample_case_descp1);
        userIcon.setImageUrl(designer.getPhoto());
        designerName.setText(designer.getAccountName() + "/" + designer.getCity());
        if (!TextUtils.isEmpty(designer.getDesignFeeRange()) && !"0~0".equals(designer.getDesignFeeRange())) {
            designFee.setVisibility(View.VISIBLE);
            designFee.setText(getString(R.string.unit_fee_format, designer.getDesignFeeRange()));
        } else if (!TextUtils.isEmpty(designer.getRemoteDesignFeeRange()) && !"0~0".equals(designer.getRemoteDesignFeeRange())) {
            designFee.setVisibility(View.VISIBLE);
            designFee.setText(getString(R.string.unit_fee_format, designer.getRemoteDesignFeeRange()));
        } else {
            designFee.setVisibility(View.GONE);
        }
        caseCount.setText("" + designer.getCaseCount());
        fansCount.setText("" + designer.getFollowCount());
        bookingCount.setText("" + designer.getReservationCount());

        ArrayList<CaseSample> sampleCases = designer.getSampleCase();
        // Sample cases show only when there are at least two, and only the first two are used. A
        // single sample hides the whole block.
        if (sampleCases != null && sampleCases.size() > 1) {
            caseSampleLayout.setVisibility(View.VISIBLE);
            final CaseSample sample0 = sampleCases.get(0);
            final CaseSample sample1 = sampleCases.get(1);
            caseSampleCover0.setImageUrl(sample0.getImageUrl(), 600, 600);
            sampleCaseTitle0.setText(sample0.getTitle());
            sampleCaseDescp0.setText(sample0.getLabelStr());
            ((View) sampleCaseDescp0.getParent()).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            NBSActionInstrumentation.onClickEventEnter(view, this);
                            Intent starIntent = SnapableActivity.getStarIntent(
                                    NewLiveDiaryDetailActivity.this, sample0.getId(), 0);
                            startActivity(starIntent);
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    }
            );
            caseSampleCover1.setImageUrl(sample1.getImageUrl(), 600, 600);
            sampleCaseTitle1.setText(sample1.getTitle());
            sampleCaseDescp1.setText(sample1.getLabelStr());
            ((View) sampleCaseDescp1.getParent()).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            NBSActionInstrumentation.onClickEventEnter(view, this);
                            Intent starIntent = SnapableActivity.getStarIntent(
                                    NewLiveDiaryDetailActivity.this, sample1.getId(), 0);
                            startActivity(starIntent);
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    }
            );
        } else {
            caseSampleLayout.setVisibility(View.GONE);
        }
    }

    @Override
    @NonNull
    public String getPageId() {
        return "page_live_diary_detail";
    }

    /**
     * Does nothing without detail or designer. A registered designer opens the design reservation
     * with source 312, plus the Alipay and change-designer flags when getOpenAlipay() is 1. Anyone
     * else opens the fill-in form with source 214. Both intents carry source_key.
     */
    public void navigateToReservation() {
        if (mDetailBean == null) {
            return;
        }
        Designer designer = mDetailBean.getDesigner();
        if (designer == null) {
            return;
        }
        String title;
        if (designer.isRegisterDesigner()) {
            title = getResources().getString(R.string.ask_for_design);
        } else {
            title = getResources().getString(R.string.order_free_design);
        }
        Intent intent;
        if (designer.isRegisterDesigner()) {
            if (designer.getOpenAlipay() == 1) {
                intent = NewDesignReservationActivity1.getStartIntentFromDiary
                        (this, designer.getUserId(), mDetailBean.getId());
                intent.putExtra("source_from_type", 312);
                intent.putExtra("extra_open_alipay", true);
                intent.putExtra("extra_canchange_designer", true);
                intent.putExtra("extra_title", title);
            } else {
                intent = NewDesignReservationActivity1.getStartIntentFromDiary
                        (this, designer.getUserId(), mDetailBean.getId());
                intent.putExtra("source_from_type", 312);
                intent.putExtra("extra_title", title);
            }
        } else {
            intent = ReservationFillInActivity.getStartIntentFromDiary(this, mDetailBean.getId());
            intent.putExtra("source_from_type", 214);
        }
        intent.putExtra("source_key", "live_diary_detail");
        startActivity(intent);
    }

    @Override
    public String getTargetObject() {
        return TARGET_OBJECT;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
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
