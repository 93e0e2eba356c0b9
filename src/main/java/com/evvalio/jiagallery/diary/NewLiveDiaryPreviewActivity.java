/*
 * Shows a diary detail page built from the DiaryDetailBean passed in the "bean" extra. It renders
 * that bean through the inherited adapter and header views, and switches the whole layout between
 * a template style and a plain white style. Clicks for voting, collecting, following, commenting,
 * sharing and deleting go to a LiveDiaryDetailPresenter. The presenter's answers return through
 * setResponse, which dispatches on the response's runtime type. Local changes are reported back to
 * the opener through canFreshView as a RESULT_OK intent. Event bus registration and the
 * presenter's view link are set up in onCreate and released in onDestroy.
 */
package com.evvalio.jiagallery.diary;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selsavex.android.data.entity.BaseResult;
import com.selsavex.android.data.entity.FollowResult;
import com.selsavex.android.data.entity.comment.CommentResponse;
import com.selsavex.android.data.entity.diary.AddShareCountResponse;
import com.selsavex.android.data.entity.new_diary.DiaryDetailBean;
import com.selsavex.android.data.entity.new_diary.TemplateBean;
import com.selsavex.android.data.entity.showhome.CollectResult;
import com.selsavex.android.data.entity.showhome.VoteResult;
import com.selsavex.android.domain.diary.ILiveDiaryDetailPresenter;
import com.selsavex.android.domain.diary.LiveDiaryDetailPresenter;
import com.selsavex.android.helper.BaseQuickAdapter;
import com.selsavex.android.helper.BaseViewHolder;
import com.selsavex.share.obj.ShareModel;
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
import com.evvalio.jiagallery.login2.LoginActivity;
import com.evvalio.jiagallery.mine.InfoDesignActivity;
import com.evvalio.jiagallery.mine.InfoUserActivity;
import com.evvalio.jiagallery.network.RequestUtil;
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
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as the presenter's view, the comment dialog's listener and the click handler for its own
 * buttons. Ids the parent does not handle here fall through to super.onClick.
 */
@NBSInstrumented
public class NewLiveDiaryPreviewActivity extends NewLiveDiaryViewActivity implements ILiveDiaryDetailPresenter.ILiveDiaryDetailView
        , CommentFragment.CommentFragmentListener, BottomCommentsHolder1.OnCommentClickListener, View.OnClickListener {

    /**
     * Header states used by checkAppBarStatus; only the DEVELOP state changes anything, by
     * swapping the back icon.
     */
    private final int APPBARL_STATUS_FOLD = 0;
    private final int APPBARL_STATUS_DEVELOP = 1;
    /**
     * Starts as FOLD and is passed to checkAppBarStatus after each layout or collect change.
     */
    private int appbar_status = APPBARL_STATUS_FOLD;

    /**
     * Request codes matched in onActivityResult: edit success refetches the detail, comment
     * success refetches comments.
     */
    private static final int DIARY_EDIT_REQ_CODE = 3000;
    protected static final int DIARY_COMMENT = 3001;
    public static final int REQUEST_CODE = 10009;
    /**
     * Intent key for an explicit diary id; when it is absent, onCreate takes the id from the bean.
     */
    private static final String LIVE_DIARY_ID = "live_diary_id";

    private LiveDiaryDetailPresenter mPresenter;
    private String diaryId;

    /**
     * Cached between shares; getShareModel overwrites its fields on every call instead of building
     * a new one.
     */
    private ShareModel shareModel;

    public NBSTraceUnit _nbs_trace;

    /**
     * Mirrors the bean's collect flag and is updated together with it in onLiveDiaryCollectClick.
     */
    private boolean mIsCollect = false;

    private LiveDiaryDetailCommentsHolder holder;
    private CommentFragment commentFragment;
    /**
     * Sent as the comment target type to CommentFragment and CommentActivity, and returned by
     * getTargetObject.
     */
    private static final String TARGET_OBJECT = "9";     //入住日记是9
    /**
     * Entity type passed with voteAdd and voteCancel.
     */
    private static final String ENTITY_TYPE = "15";      //入住日记是15

    private NestedScrollView mSVContent;
    private ImageButton mImgBack;
    private LinearLayout mLyHeadTitle, mLyContent;
    private JiaSimpleDraweeView mImgHeadCover;
    private TextView mTitle;
    private View mRlUserInfo2;
    private JiaSimpleDraweeView mImgHead2;
    private TextView mTvName2;
    private TextView mTvShowHome2;
    private TextView mTvFnum2;
    private View mRowFlag;
    /**
     * True only when a template other than the default one is set; checkHasTemplate picks its
     * layout branch from it.
     */
    boolean mHasTemplate = false;
    /**
     * Filled from the "SHOWTRASHVIEW" extra; when true, the right button deletes instead of
     * sharing, tv_collect goes to edit, and show_register shares.
     */
    public boolean mIsEditSelf=false;

    /**
     * The bean travels under "bean" and is read back in onCreate; no LIVE_DIARY_ID is set here, so
     * the id then comes from the bean itself.
     */
    public static Intent getStartIntent(Context context, DiaryDetailBean detailBean) {
        Intent intent = new Intent(context, NewLiveDiaryPreviewActivity.class);
        intent.putExtra("bean", detailBean);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The bean is assigned before super.onCreate, so any code the parent's onCreate runs
        // already sees it.
        NBSTraceEngine.startTracing(getClass().getName());
        EventBus.getDefault().register(this);
        mDetailBean = getIntent().getParcelableExtra("bean");
        super.onCreate(savedInstanceState);
        // The spinner stays up until setDiaryDetail hides it at the end of onCreate.
        showProgress();
        if (getIntent() != null) {
            diaryId = getIntent().getStringExtra(LIVE_DIARY_ID);
            mIsEditSelf=getIntent().getBooleanExtra("SHOWTRASHVIEW",false);
        }
        // Fallback: if the intent carries no explicit id, the bean's id becomes the id that
        // getParam sends.
        if (diaryId == null && mDetailBean != null) {
            diaryId = mDetailBean.getId();
        }
        // Hiding the status bar is limited to API 23 and above.
        if (Build.VERSION.SDK_INT >= 23) {
            StatusBarUtils.setStatusBarHid(this);
        }
        // The presenter is created after the parent setup, and this view is attached before any
        // request can report back.
        mPresenter = new LiveDiaryDetailPresenter();
        mPresenter.setView(this);
        // Renders the bean that arrived in the intent; no detail request is started here.
        setDiaryDetail(mDetailBean);
        NBSAppInstrumentation.activityCreateEndIns();
    }


    /**
     * Subscribes to every posted object but acts only on share-item clicks. It assumes mDetailBean
     * is set, then bumps the share count and marks the result as changed.
     */
    @Subscribe
    public void onEvent(final Object event) {
        if (event instanceof ShareItemClickEvent) {
            mPresenter.addShareCount(mDetailBean.getId());
            canFreshView();
        }
    }

    /**
     * Only sets the result, so the opener receives "fresh" and the current bean once this activity
     * finishes. Each call replaces the previous result.
     */
    private void canFreshView() {
        Intent data = new Intent();
        data.putExtra("fresh", true);
        data.putExtra("diarydetail", mDetailBean);
        setResult(RESULT_OK, data);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_live_diary_preview_new;
    }

    /**
     * Binds the header, cover and author views on top of the parent's initView.
     */
    @Override
    public void initView() {
        super.initView();
        mImgBack = getView(R.id.ibtn_back);
        mImgBack.setOnClickListener(this);

        mSVContent = (NestedScrollView) findViewById(R.id.sv_content);
        mLyContent = (LinearLayout) findViewById(R.id.ly_content);
        if (Build.VERSION.SDK_INT >= 23) {
            mSVContent.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                }
            });
        }
        mImgHeadCover = (JiaSimpleDraweeView) findViewById(R.id.img_head_show);
        mLyHeadTitle = getView(R.id.ly_head_title);
        mTitle = getView(R.id.tv_title);
        mRlUserInfo2 = getView(R.id.rl_user_info2);
        mImgHead2 = getView(R.id.img_head2);
        mTvName2 = getView(R.id.tv_name2);
        mTvShowHome2 = getView(R.id.tv_showhome_num2);
        mTvFnum2 = getView(R.id.tv_fnum2);
        mRowFlag = getView(R.id.row_flag);


        List<Object> datas = new ArrayList<>();
        datas.add(new Object());
        datas.add(new Object());
        datas.add(new Object());
        datas.add(new Object());
        datas.add(new Object());
        // Nested scrolling is turned off so the outer NestedScrollView scrolls the whole page,
        // list included.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(false);
        recyclerView.setFocusable(false);
        recyclerView.setClipToPadding(false);
    }

    /**
     * Copies templateMap's values into an array and sorts it by ascending id. A pair in which
     * either entry is null is treated as equal.
     */
    private void dealTemplate() {
        TemplateBean[] tabBeans = templateMap.values().toArray(new TemplateBean[templateMap.size()]);
        Arrays.sort(tabBeans, new Comparator<TemplateBean>() {
            @Override
            public int compare(TemplateBean t1, TemplateBean t2) {
                if (t1 == null || t2 == null) {
                    return 0;
                } else {
                    if (t1.getId() < t2.getId()) {
                        return -1;
                    } else {
                        return 1;
                    }
                }
            }
        });
    }

    /**
     * Builds the JSON body for the detail request. Example: a logged-out viewer of diary "42"
     * sends id "42" and return_comment_count 3; a logged-in viewer also sends visitor_id.
     */
    @Override
    public String getParam() {
        Map<String, Object> params = new HashMap<>();
        params.put("id", diaryId);
        if (app.getLoginStatus()) {
            params.put("visitor_id", app.getUserId_2());
        }
        params.put("return_comment_count", 3);
        return Util.objectToJson(params);
    }

    @Override
    public void setDiaryDetail(DiaryDetailBean detailBean) {
        // The parent handles its share of the bean first; the progress spinner is hidden even when
        // the bean is null.
        super.setDiaryDetail(detailBean);
        hideProgress();
        if (detailBean != null) {
            mIsCollect = detailBean.isCollect();
            mAdapter.setNewData(mDetailBean.getSections());
            if (!TextUtils.isEmpty(mDetailBean.getCoverUrl())) {
                if (mDetailBean.getCoverUrl().startsWith("http")) {
                    mImgHeadCover.setImageUrl(mDetailBean.getCoverUrl());
                } else {
                    mImgHeadCover.setImageUrl("file://" + mDetailBean.getCoverUrl());
                }
            }
            mImgHead2.setImageUrl(mDetailBean.getAvatar());
            mTitle.setText(mDetailBean.getTitle());
            mTvName2.setText(mDetailBean.getNickName());
            mTvFnum2.setText(mDetailBean.getFansCount() + "粉丝");
            mTvShowHome2.setText(mDetailBean.getShowHomeCount() + "篇晒家");
            // Identity 1 shows the flag row; every other value hides it.
            switch (mDetailBean.getUserIdentity()) {
                case 1:
                    mRowFlag.setVisibility(View.VISIBLE);
                    break;
                default:
                    mRowFlag.setVisibility(View.GONE);
                    break;
            }
            // A null template or the default template both count as "no template".
            mHasTemplate = (mTemplate == null || mTemplate == templateDeault) ? false : true;

            switchThome();
        }
    }

    /**
     * Hands the current template to the adapter first, then restyles the page around it.
     */
    private void switchThome() {
        mAdapter.setTemplateBean(mTemplate);
        checkIsEditSelf();
    }

    private void checkIsEditSelf() {
        if (mIsEditSelf) {

        } else {

        }
        // Layout is restyled before the header state is applied, so the back icon is set last.
        checkHasTemplate();
        checkAppBarStatus(appbar_status);

    }

    private void checkHasTemplate() {
        // Template style: the content card is inset by paddingSize on both sides with 68dp at the
        // bottom, over the template's background color.
        if (mHasTemplate) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mLyContent.getLayoutParams();
            lp.setMargins(paddingSize, 0, paddingSize, Util.dip2px(this, 68));
            LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
            lp2.setMargins(0, 0, 0, Util.dip2px(this, 14));
            recyclerView.setLayoutParams(lp2);
            mLyContent.setLayoutParams(lp);
            mSVContent.setBackgroundColor(mTemplate.getBgColor());
            mLyContent.setBackgroundResource(R.color.white_pc_88);
            // The cover photo is cleared to a transparent image and the template's background
            // drawable is shown in its place.
            mImgHeadCover.setImageResource(R.drawable.transparent);
            mImgHeadCover.setBackgroundResource(mTemplate.getBgResid());
            RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mImgHeadCover.setLayoutParams(lp1);
            LinearLayout.LayoutParams lpTitle = (LinearLayout.LayoutParams) mTitle.getLayoutParams();
            lpTitle.setMargins(0, Util.dip2px(this, 39), 0, 0);
            mTitle.setLayoutParams(lpTitle);
            mTitle.setTextColor(mTemplate.getTextColor());
            mTitle.setGravity(Gravity.CENTER);
            mLyHeadTitle.setBackgroundResource(R.color.white_pc_88);
            RelativeLayout.LayoutParams lpHeadTitle = (RelativeLayout.LayoutParams) mLyHeadTitle.getLayoutParams();
            // An anchor of 0 removes the BELOW rule, so the title block is no longer placed under
            // the cover.
            lpHeadTitle.addRule(RelativeLayout.BELOW, 0);
            mLyHeadTitle.setLayoutParams(lpHeadTitle);
            // Divider lines and labels take the template's text color so they match the title.
            infoLine1.setBackgroundColor(mTemplate.getTextColor());
            infoLine2.setBackgroundColor(mTemplate.getTextColor());
            diaryLabel1.setTextColor(mTemplate.getTextColor());
            diaryLabel2.setTextColor(mTemplate.getTextColor());

        } else {
            // Plain style undoes every property the template branch changed, so switching template
            // in either direction fully restyles the page.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mLyContent.getLayoutParams();
            lp.setMargins(0, 0, 0, Util.dip2px(this, 14));
            LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
            lp2.setMargins(0, 0, 0, 0);
            recyclerView.setLayoutParams(lp2);
            mLyContent.setLayoutParams(lp);
            mLyContent.setBackgroundResource(R.color.white);
            mSVContent.setBackgroundResource(R.color.white);
            // The cover is reloaded here because the template branch replaced it with a
            // transparent image; the same http/local-path rule applies.
            if (!TextUtils.isEmpty(mDetailBean.getCoverUrl())) {
                if (mDetailBean.getCoverUrl().startsWith("http")) {
                    mImgHeadCover.setImageUrl(mDetailBean.getCoverUrl());
                } else {
                    mImgHeadCover.setImageUrl("file://" + mDetailBean.getCoverUrl());
                }
            }
            LinearLayout.LayoutParams lpTitle = (LinearLayout.LayoutParams) mTitle.getLayoutParams();
            lpTitle.setMargins(0, Util.dip2px(this, 18), 0, 0);
            mTitle.setLayoutParams(lpTitle);
            mTitle.setTextColor(getResources().getColor(R.color.color_text_black));
            mTitle.setGravity(Gravity.LEFT);
            RelativeLayout.LayoutParams lpHeadTitle = (RelativeLayout.LayoutParams) mLyHeadTitle.getLayoutParams();
            // The title block is anchored below the cover again, and the cover is fixed at 202dp
            // high.
            lpHeadTitle.addRule(RelativeLayout.BELOW, R.id.img_head_show);
            mLyHeadTitle.setLayoutParams(lpHeadTitle);
            mLyHeadTitle.setBackgroundResource(R.color.white_pc_88);
            ViewGroup.LayoutParams lp3 = mImgHeadCover.getLayoutParams();
            lp3.height = Util.dip2px(this, 202);
            mImgHeadCover.setLayoutParams(lp3);
            infoLine1.setBackgroundResource(R.color.color_text_black);
            infoLine2.setBackgroundResource(R.color.color_text_black);
            diaryLabel1.setTextColor(getResources().getColor(R.color.color_text_black));
            diaryLabel2.setTextColor(getResources().getColor(R.color.color_text_black));
        }
    }

    /**
     * FOLD and unknown values leave the icon unchanged; only DEVELOP sets the alternate back icon.
     */
    private void checkAppBarStatus(int appbar_status) {
        switch (appbar_status) {
            case APPBARL_STATUS_FOLD:
                break;
            case APPBARL_STATUS_DEVELOP:
                mImgBack.setImageResource(R.drawable.icon_back_while);
                break;
            default:
                break;
        }
    }

    @Override
    public void showFailedToast() {

    }

    /**
     * Records a tracking event when a bean is present.
     */
    public void toEditLiveDiary() {
        if (mDetailBean != null) {
            track.trackButton("mine_final_diary_edit");
        }
    }

    @Override
    public void setResponse(Object response) {
        // Dispatches on the runtime type of the presenter's answer. BaseResult is tested last, so
        // a type matched by an earlier branch never reaches it.
        if (response instanceof FollowResult) {
            // follow results need no handling here
        } else if (response instanceof VoteResult) {
            // vote results need no handling here
        } else if (response instanceof CollectResult) {
            CollectResult result = (CollectResult) response;
            // A result counts as success only for the exact status "success", which assumes status
            // is non-null.
            if (result.status.equals("success")) {
                canFreshView();
            }
        } else if (response instanceof CommentResponse) {
            // Copies the refreshed count and list into the bean, so a later canFreshView carries
            // them to the opener.
            CommentResponse commentResponse = (CommentResponse) response;
            int count = commentResponse.getCount();
            mDetailBean.setCommentCount(count);
            mDetailBean.setCommentList(commentResponse.getCommentList());
        } else if (response instanceof AddShareCountResponse) {
            // A counted share triggers a full detail refetch to pick up server-side counters.
            if (((AddShareCountResponse) response).isSuccess()) {
                mPresenter.getDiaryDetail();
            }
        } else if (response instanceof BaseResult) {
            // A successful plain result is handled as the delete answer: it broadcasts a DEL event
            // with the bean, returns RESULT_OK and closes the page. Failure only shows a toast.
            if (((BaseResult) response).isSuccess()) {
                EventBus.getDefault().post(new LiveDiaryEvent(EventType.DEL, this.mDetailBean));
                setResult(RESULT_OK);
                NewLiveDiaryPreviewActivity.this.finish();
            } else {
                ToastUtil.showToast(getContext(), R.string.delete_fail);
            }
        }
    }

    @Override
    public void onDeleteCommentSuccess(BaseResult result) {

    }

    @Override
    public void onDeleteCommentFail() {

    }

    @Override
    public void onApiFailed() {

    }

    /**
     * Supplies the presenter with the logged-in user's id from the application.
     */
    @Override
    public String getUserId_2() {
        return userId();
    }

    @Override
    public void onCommentItemClick(Object view, CommentResponse.CommentItem commentItem) {
        commentOrReplay(commentItem);
    }

    /**
     * The fragment is created once and reused, so its listener is attached only on first use. The
     * title comes from the replied-to comment, or from the diary when posting a top-level comment.
     */
    private void showCommentFragment(final CommentResponse.CommentItem commentItem) {
        if (commentFragment == null) {
            commentFragment = new CommentFragment();
            commentFragment.setCommentFragmentListener(this);
        }
        commentFragment.setTargetObject(TARGET_OBJECT);
        commentFragment.setTargetId(mDetailBean.getId());
        if (commentItem == null) {
            commentFragment.setTargetTitle(mDetailBean == null ? "" : mDetailBean.getTitle());
        } else {
            commentFragment.setTargetTitle(commentItem.getTargetTitle());
        }
        commentFragment.setCurrentCommentItem(commentItem);
        commentFragment.show(getSupportFragmentManager(), null);
    }

    /**
     * Logged-out users are sent to login. A tap on one's own comment opens a top-level comment
     * instead of a reply to oneself; this assumes getSenderId is non-null.
     */
    public void commentOrReplay(CommentResponse.CommentItem commentItem) {
        if (TextUtils.isEmpty(userId())) {
            navigateToLogin();
        } else if (commentItem != null && commentItem.getSenderId().equals(userId())) {
            showCommentFragment(null);
        } else {
            showCommentFragment(commentItem);
        }
    }

    private void navigateToLogin() {
        Intent intent = new Intent();
        intent.setClass(this, LoginActivity.class);
        // Request code 1002 is not matched in onActivityResult here, so its result goes to the
        // parent.
        startActivityForResult(intent, 1002);
    }

    private String userId() {
        return MainApplication.getInstance().getUserId_2();
    }

    @Override
    public void onCommentFinish(boolean sendSuccess) {
        // Only a sent comment awards coins through RequestUtil and then reloads the comment list.
        if (sendSuccess) {
            RequestUtil.userGoldCoinsApi(MainApplication.getInstance().getUserId_2(), "XW00013", getString(R.string.post_comments));
            getComment();
        }
    }

    private void getComment() {
        mPresenter.getComment(mDetailBean, app.getLoginStatus());
    }


    @Override
    public void onClick(View v) {
        // Every exit path must call onClickEventExit to close the enter call; both early returns
        // below do.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Clicks are ignored entirely until a bean exists.
        if (mDetailBean == null) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        switch (v.getId()) {
            case R.id.tv_allcomments:
                startActivity(CommentActivity.getCommentIntent(getContext(), mDetailBean.getId(), TARGET_OBJECT, mDetailBean.getTitle()));
                overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
                break;
            case R.id.cb_zan:
                onLiveDiaryVoteClick(v);
                break;
            case R.id.ibtn_back:
                onBackPressed();
                break;
            case R.id.show_register:
                // This button shares only in edit-self mode and does nothing otherwise.
                if (mIsEditSelf) {
                    share();
                }
                break;
            case R.id.ibtn_right:
                if (mIsEditSelf) {
                    delDiary();
                } else {
                    share();
                }
                break;
            case R.id.cb_comment:
                onLiveDiaryCommentClick(v);
                break;
            case R.id.tv_collect:
                if (mIsEditSelf) {
                    toEditLiveDiary();
                } else {
                    onLiveDiaryCollectClick(v);
                }
                break;

            case R.id.cb_collect:
                onLiveDiaryCollectClick(v);
                break;
            case R.id.ly_follow_status:
                if (!app.getLoginStatus()) {
                    navigateToLogin();
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                // Optimistic follow: the presenter is sent the old state, and the bean flips at
                // once without waiting for the FollowResult.
                boolean isAttent = mDetailBean.isHasAttention();
                mPresenter.attention(mDetailBean.getUserId(), isAttent);
                mDetailBean.setHasAttention(!isAttent);
                canFreshView();
                break;

            case R.id.author_info:
                // Identity 1 opens the designer profile. Integer.valueOf throws
                // NumberFormatException if the user id is not numeric.
                if (mDetailBean.getUserIdentity() == 1) {// 普通用户进入设计师面板
                    startActivity(InfoDesignActivity.getStartIntent(this, Integer.valueOf(mDetailBean.getUserId())));
                } else {
                    startActivity(InfoUserActivity.getStartIntent(this, mDetailBean.getUserId(), mDetailBean.getAvatar(), mDetailBean.getNickName()));
                }
                break;

            default:
                super.onClick(v);
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }


    /**
     * Deletion is offered only to the logged-in owner of the diary. Confirming calls deleteDiary,
     * and the answer arrives in setResponse's BaseResult branch.
     */
    public void delDiary() {
        if (mDetailBean != null) {
            if (!app.getLoginStatus() || !app.getUserId_2().equals(mDetailBean.getUserId())) {
                return;
            }
            DialogUtils.TwoButtonShowMessageDialog(getContext(), "确定要删除这篇日记吗？", "编辑不易，经过你的辛勤耕耘，这篇日记非常珍贵。", "确定", "取消",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mPresenter.deleteDiary(mDetailBean.getId());
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }, false);
        }
    }


    public void onLiveDiaryVoteClick(View view) {
        int clickCount = MainApplication.getInstance().getClickCount();
        // On an install with fewer than 3 setups, the first such click raises the app-wide click
        // counter to 1.
        if (MainApplication.getInstance().getSetupCount() < 3 && clickCount == 0) {
            MainApplication.getInstance().setClickCount(clickCount + 1);
        }

        // Optimistic toggle that does not check login first. Voted with count 5 becomes not voted
        // with 4 and sends voteCancel; not voted with 0 becomes voted with 1 and sends voteAdd.
        // The count never drops below 0.
        boolean isVoted = mDetailBean.isVote();
        int voteCount = mDetailBean.getVoteCount();
        if (isVoted) {
            if (voteCount > 0) {
                voteCount -= 1;
            } else {
                voteCount = 0;
            }
            mPresenter.voteCancel(ENTITY_TYPE, mDetailBean.getId());
        } else {
            voteCount += 1;
            mPresenter.voteAdd(ENTITY_TYPE, mDetailBean.getId());
        }
        isVoted = !isVoted;
        mDetailBean.setVote(isVoted);
        mDetailBean.setVoteCount(voteCount);

        canFreshView();
    }

    /**
     * Opens the comment screen for a result; DIARY_COMMENT brings a comment refetch in
     * onActivityResult.
     */
    public void gotoComment() {
        startActivityForResult(CommentActivity.getCommentIntent(getContext(), mDetailBean.getId(), TARGET_OBJECT, mDetailBean.getTitle()),
                DIARY_COMMENT);
        overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
    }

    /**
     * Same screen and request code as gotoComment, reached from the comment button.
     */
    public void onLiveDiaryCommentClick(View view) {
        startActivityForResult(CommentActivity.getCommentIntent(getContext(), mDetailBean.getId(), TARGET_OBJECT, mDetailBean.getTitle()),
                DIARY_COMMENT);
        overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
    }

    /**
     * The first-click tip is shown before the login check, so a logged-out user may see the tip
     * and then the login screen.
     */
    public void onLiveDiaryCollectClick(View view) {
        int clickCount = MainApplication.getInstance().getClickCount();
        if (MainApplication.getInstance().getSetupCount() < 3 && clickCount == 0) {
            clickCount += 1;
            MainApplication.getInstance().setClickCount(clickCount);
            Tips.showTips(view.getContext(), getString(R.string.share_showhome_tip), view);
        }
        if (!app.getLoginStatus()) {
            navigateToLogin();
            return;
        }
        // Optimistic toggle like voting: collected with 3 becomes 2 and sends unCollectDiary;
        // uncollected with 0 becomes 1 and sends collectDiary. mIsCollect and the bean are kept
        // equal.
        boolean isCollected = mDetailBean.isCollect();
        int ccount = mDetailBean.getCollectCount();
        if (isCollected) {
            if (ccount > 0) {
                ccount -= 1;
            } else {
                ccount = 0;
            }
            mPresenter.unCollectDiary(mDetailBean.getId());
        } else {
            ccount += 1;
            mPresenter.collectDiary(mDetailBean.getId());
        }
        isCollected = !isCollected;
        mIsCollect = isCollected;
        mDetailBean.setCollect(isCollected);
        mDetailBean.setCollectCount(ccount);
        checkAppBarStatus(appbar_status);
    }

    /**
     * Starts from the cached model, then replaces its description with a fixed slogan and sets
     * imagePath. The share text is the formatted title followed by the share URL.
     */
    private void share() {
        if (mDetailBean != null) {
            ShareModel shareModel = getShareModel();
            shareModel.description = "装得漂亮靠本钱，写得漂亮靠本事。";
            shareModel.imagePath = mDetailBean.getCoverUrl();
            String title = String.format(getString(R.string.check_in_diary_share_title), mDetailBean.getTitle());
            startActivity(ShareActivity.getStartIntent(this, shareModel, title + shareModel.shareUrl));
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    /**
     * Returns null without a bean. Otherwise it refreshes the logo, image, page name, URL, title
     * and description each call; userId is written only when non-empty, so an earlier value stays.
     */
    private ShareModel getShareModel() {
        if (mDetailBean == null) {
            return null;
        }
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
        // Unregisters from the bus and detaches the fragment and presenter, so late callbacks do
        // not reach this destroyed activity.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (commentFragment != null) {
            commentFragment.setCommentFragmentListener(null);
        }
        if (mPresenter != null) {
            mPresenter.setView(null);
        }
    }

    @Override
    protected void
    onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both handled cases need RESULT_OK. Any other code or result, including login's 1002,
        // goes to the parent.
        if (resultCode == RESULT_OK && requestCode == DIARY_EDIT_REQ_CODE) { //编辑成功 重新请求
            mPresenter.getDiaryDetail();
        } else if (resultCode == RESULT_OK && requestCode == DIARY_COMMENT) { //新增评论成功
            mPresenter.getComment(mDetailBean, app.getLoginStatus());
            canFreshView();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    @NonNull
    public String getPageId() {
        // Fixed page id reported to the parent's tracking.
        return "final_diary_detail";
    }

    @Override
    public String getTargetObject() {
        return TARGET_OBJECT;
    }

    /**
     * Grid adapter for template choices that keeps at most one cell highlighted through
     * selectView.
     */
    public static class TemplateAdapter extends BaseQuickAdapter<TemplateBean, BaseViewHolder> {
        private View selectView = null;

        public TemplateAdapter(int layoutResId, List<TemplateBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, TemplateBean item) {
            JiaSimpleDraweeView view = helper.getView(R.id.drawee_view);
            String uri = Uri.parse("res:///" + item.getThumbnail()).toString();
            view.setImageUrl(uri, 300, 300);
            helper.setText(R.id.text_view, item.getNameCn());
            // The first bound item with id 0 becomes the initial selection, and only when nothing
            // is selected yet.
            if (selectView == null && item.getId() == 0) {
                selectView = helper.convertView;
                selectView.setSelected(true);
            }
        }

        /**
         * Moves the highlight only when one already exists and the new view differs. With no prior
         * selection the call does nothing.
         */
        public void setSelectView(View selectView) {
            if (this.selectView != null && this.selectView != selectView) {
                this.selectView.setSelected(false);
                selectView.setSelected(true);
                this.selectView = selectView;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reports the key press to the NBS instrumentation before the normal handling.
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        // The lifecycle overrides below wrap the normal callback with NBS begin and end calls so
        // its duration is traced.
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
