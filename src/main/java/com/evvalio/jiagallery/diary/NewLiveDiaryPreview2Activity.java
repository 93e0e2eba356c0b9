/*
 * Shows a read-only preview of a live diary built from a DiaryDetailBean passed in the start
 * intent, and lets the user submit it, share it, comment on it or follow its author. onCreate
 * reads the bean and hands it to setDiaryDetail, which fills the header views and then restyles
 * the page in checkHasTemplate depending on whether a template is set. The shared state is
 * mDetailBean, mTemplate and appbar_status: the app bar offset listener keeps appbar_status
 * current, and checkAppBarStatus turns it into the back icon. Presenter callbacks arrive through
 * setResponse and update the same bean that canFreshView returns to the caller. EventBus
 * registration in onCreate is paired with unregistration in onDestroy.
 */
package com.evvalio.jiagallery.diary;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selsavex.android.data.entity.BaseResult;
import com.selsavex.android.data.entity.FollowResult;
import com.selsavex.android.data.entity.comment.CommentResponse;
import com.selsavex.android.data.entity.diary.AddShareCountResponse;
import com.selsavex.android.data.entity.new_diary.DiaryDetailBean;
import com.selsavex.android.data.entity.showhome.CollectResult;
import com.selsavex.android.data.entity.showhome.VoteResult;
import com.selsavex.android.domain.diary.ILiveDiaryDetailPresenter;
import com.selsavex.share.obj.ShareModel;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.evvalio.jiagallery.MainApplication;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.comment.CommentFragment;
import com.evvalio.jiagallery.diary.events.PreviewSubmitEvent;
import com.evvalio.jiagallery.login2.LoginActivity;
import com.evvalio.jiagallery.network.RequestUtil;
import com.evvalio.jiagallery.share.ShareActivity;
import com.evvalio.jiagallery.share.events.ShareEvent;
import com.evvalio.jiagallery.share.events.ShareItemClickEvent;
import com.evvalio.jiagallery.showhome.events.EventType;
import com.evvalio.jiagallery.showhome.events.LiveDiaryEvent;
import com.evvalio.jiagallery.utils.StatusBarUtils;
import com.evvalio.jiagallery.utils.ToastUtil;
import com.evvalio.jiagallery.utils.Util;
import com.evvalio.jiagallery.viewholder.BottomCommentsHolder1;
import com.evvalio.jiagallery.viewholder.LiveDiaryDetailCommentsHolder;
import com.evvalio.jlib.fresco.drawee_view.JiaSimpleDraweeView;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Serves as the presenter's view, the comment dialog's listener, the comment row click listener
 * and the click handler for the header and bottom buttons, so every callback lands on this one
 * instance.
 */
@NBSInstrumented
public class NewLiveDiaryPreview2Activity extends NewLiveDiaryViewActivity implements ILiveDiaryDetailPresenter.ILiveDiaryDetailView, CommentFragment.CommentFragmentListener, BottomCommentsHolder1.OnCommentClickListener, View.OnClickListener {
    /**
     * Intent extra key for the diary id; onCreate reads it back into diaryId, which getParam sends
     * as "id".
     */
    private static final String LIVE_DIARY_ID = "live_diary_id";
    public static final int REQUEST_CODE=10009;

    public NBSTraceUnit _nbs_trace;

    /**
     * Null when the activity was started with the bean-only getStartIntent overload.
     */
    private  String diaryId;

    private AppBarLayout mAppBarLayout;
    private LinearLayout mLyContent;
    private NestedScrollView mSVContent;
    private LinearLayout mLyTopHeard;
    private JiaSimpleDraweeView mImgHeadCover;
    private ImageButton mImgBack;
    private LinearLayout mLyHeadTitle;
    private TextView mTitle;
    private View mTvSend,mRlUserInfo2;
    private JiaSimpleDraweeView mImgHead2;
    private TextView mTvName2;
    private TextView mTvShowHome2;
    private TextView mTvFnum2;
    private View mRowFlag;
    private LinearLayout mLyFollowStatus;
    private ImageView mImgFollowStatus;
    private TextView mTvFollowStatus;
    private TextView attentionBtn1;
    private TextView attentionBtn2;

    /**
     * Only two states exist; intermediate scroll positions keep whichever state was last reached.
     */
    private final int APPBARL_STATUS_FOLD=0;
    private final int APPBARL_STATUS_DEVELOP=1;
    /**
     * Starts as folded until the first offset callback reports the bar fully expanded.
     */
    private int appbar_status = APPBARL_STATUS_FOLD;

    /**
     * 是否有模板
     */
    boolean mHasTemplate = false;

    /**
     * 是否有编辑权限
     */
    public boolean mIsEditSelf = false;


    /**
     * When either request code comes back with RESULT_OK, onActivityResult keeps it from the
     * superclass.
     */
    private static final int    DIARY_EDIT_REQ_CODE = 3000;
    protected static final int  DIARY_COMMENT = 3001;

    /**
     * The boolean travels as "SHOWTRASHVIEW" and becomes mIsEditSelf in onCreate.
     */
    public static Intent getStartIntent(Context context, String diaryId, boolean showTrashView){
        Intent intent = new Intent(context, NewLiveDiaryPreview2Activity.class);
        intent.putExtra(LIVE_DIARY_ID, diaryId);
        intent.putExtra("SHOWTRASHVIEW", showTrashView);
        return intent;
    }


    /**
     * No bean extra is added, so mDetailBean is null after onCreate and mIsEditSelf stays false.
     */
    public static Intent getStartIntent(Context context, String diaryId){
        Intent intent = new Intent(context, NewLiveDiaryPreview2Activity.class);
        intent.putExtra(LIVE_DIARY_ID, diaryId);
        return intent;
    }

    /**
     * Only the parcelable bean is sent, so diaryId stays null and getParam sends a null "id".
     */
    public static Intent getStartIntent(Context context, DiaryDetailBean bean) {
        Intent intent = new Intent(context, NewLiveDiaryPreview2Activity.class);
        intent.putExtra("bean", bean);
        return intent;
    }

    @Override
    public void showFailedToast() {

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        // Registered before any setup so ShareItemClickEvent can reach onEvent for the whole
        // lifetime; onDestroy unregisters.
        EventBus.getDefault().register(this);

        // Read before super.onCreate so the field is already set while the superclass setup runs;
        // null when no "bean" extra was sent.
        mDetailBean = getIntent().getParcelableExtra("bean");

        super.onCreate(savedInstanceState);

        // setDiaryDetail at the end of onCreate hides this again, even when the bean is null.
        showProgress();

        if(getIntent()!=null){
            diaryId = getIntent().getStringExtra(LIVE_DIARY_ID);
            mIsEditSelf = getIntent().getBooleanExtra("SHOWTRASHVIEW", false);
        }

        // The status bar helper is applied only on API 23 and above.
        if (Build.VERSION.SDK_INT >= 23) {
            StatusBarUtils.setStatusBarHid(this);
        }
        // Requires the views bound in initView, because setDiaryDetail writes to them once the
        // bean is non-null.
        setDiaryDetail(mDetailBean);

        NBSAppInstrumentation.activityCreateEndIns();
    }
    /**
     * 子页面主动finish发送的事件
     * @param event
     */
    @Subscribe
    public void onEvent(Object event) {
        if (event instanceof ShareEvent) {
            ((ShareEvent) event).getShareActivityName();
        }
        // A share target chosen in the share screen marks the result as needing a refresh.
        if (event instanceof ShareItemClickEvent) {
            canFreshView();
        }
    }
    /**
     * Only sets the result with "fresh" = true and the current bean; it does not finish, so the
     * caller receives this when the user later leaves.
     */
    private void canFreshView() {
        Intent intent=new Intent();
        intent.putExtra("fresh",true);
        intent.putExtra("diarydetail",mDetailBean);
        setResult(RESULT_OK,intent);
    }
    @Override
    public void initView() {
        super.initView();

        mImgBack = (ImageButton) getView(R.id.ibtn_back);
        mImgBack.setOnClickListener(this);
        mSVContent = (NestedScrollView) findViewById(R.id.sv_content);
        mLyContent = (LinearLayout) findViewById(R.id.ly_content);
        mAppBarLayout = (AppBarLayout) findViewById(R.id.appbar);
        mLyTopHeard = (LinearLayout) findViewById(R.id.ly_top_heard);
        mImgHeadCover = (JiaSimpleDraweeView) findViewById(R.id.img_head_show);

        // Fires on every scroll of the app bar; the back icon follows the bar between its fully
        // open and fully closed positions.
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appbar, int verticalOffset) {
                // Offset 0 means fully expanded; an offset whose magnitude reaches the total
                // scroll range means fully collapsed. With a range of 300, offset -300 folds,
                // offset -150 keeps the previous state.
                if (verticalOffset == 0) {
                    appbar_status = APPBARL_STATUS_DEVELOP;
                } else if (Math.abs(verticalOffset) >= appbar.getTotalScrollRange()) {
                    appbar_status = APPBARL_STATUS_FOLD;
                }
                checkAppBarStatus(appbar_status);
            }
        });

        mLyHeadTitle = (LinearLayout) getView(R.id.ly_head_title);
        mTitle = (TextView) getView(R.id.tv_title);
        mRlUserInfo2 = getView(R.id.rl_user_info2);
        mImgHead2 = (JiaSimpleDraweeView) getView(R.id.img_head2);
        mTvSend =  getView(R.id.tv_send);
        mTvName2 = (TextView) getView(R.id.tv_name2);
        mTvShowHome2 = (TextView) getView(R.id.tv_showhome_num2);
        mTvFnum2 = (TextView) getView(R.id.tv_fnum2);
        mRowFlag = getView(R.id.row_flag);
        mLyFollowStatus = (LinearLayout) getView(R.id.ly_follow_status);
        mImgFollowStatus = (ImageView) getView(R.id.img_follow_status);
        mTvFollowStatus = (TextView) getView(R.id.tv_follow_status);

        // The list sits inside the NestedScrollView, so nested scrolling is turned off and the
        // outer view does the scrolling while the list measures its full height.
        recyclerView.setHasFixedSize(false);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setClipToPadding(false);

        mLyFollowStatus.setOnClickListener(this);
        mTvSend.setOnClickListener(this);
    }

    @Override
    public void initBottomView() {
        // Inflated with recyclerView as parent only for layout params (attach false); it is not
        // added to any view here.
        footView = getLayoutInflater().inflate(LiveDiaryDetailCommentsHolder.getItemLayoutId(), recyclerView, false);
    }
    private void getComment(){

    }
    @Override
    public String getParam() {
        // Builds the JSON request body. A logged-out visitor with id "42" gives
        // {"id":"42","return_comment_count":3}; logging in adds "visitor_id".
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", diaryId);
        if(app.getLoginStatus()){
            params.put("visitor_id", app.getUserId_2());
        }
        params.put("return_comment_count", 3);
        return Util.objectToJson(params);
    }

    @Override
    public void setDiaryDetail(DiaryDetailBean result) {
        // The superclass handles the bean first; the progress is hidden before the null guard, so
        // a missing bean still clears the spinner.
        super.setDiaryDetail(result);

        hideProgress();

        if(result == null) {return;}
        if(result != null){

            // The adapter is put in preview mode before it receives the bean.
            mAdapter.setIsPreview(true);
            mAdapter.setDiaryDetail(result);
            if(!TextUtils.isEmpty(mDetailBean.getCoverUrl())) {
                if(mDetailBean.getCoverUrl().startsWith("http"))
                    mImgHeadCover.setImageUrl(mDetailBean.getCoverUrl());
                else
                    mImgHeadCover.setImageUrl("file://" + mDetailBean.getCoverUrl());
            }
            mImgHead2.setImageUrl(mDetailBean.getAvatar());
            mTitle.setText(mDetailBean.getTitle());
            mTvName2.setText(mDetailBean.getNickName());
            // Fan and show-home counts are shown with their label text appended, e.g. 12 becomes
            // "12粉丝".
            mTvFnum2.setText(mDetailBean.getFansCount()+"粉丝");
            mTvShowHome2.setText(mDetailBean.getShowHomeCount()+"篇晒家");
            // Only the follow button's look changes here; no follow request is made.
            hasAttantion(mDetailBean.isHasAttention());
            // Only identity value 1 shows mRowFlag; every other value hides it.
            if(mDetailBean.getUserIdentity() == 1) {
                mRowFlag.setVisibility(View.VISIBLE);
            }else {
                mRowFlag.setVisibility(View.GONE);
            }
            // Compared by reference, so only the exact templateDeault instance counts as having no
            // template.
            mHasTemplate = mTemplate!=null&&mTemplate!=templateDeault;
            switchThome();

        }

    }

    /**
     * Hands the current template to the adapter, then reapplies page styling and the back icon.
     */
    private void switchThome() {

        mAdapter.setTemplateBean(mTemplate);

        checkIsEditSelf();
    }

    /**
     * Restyling can replace header views' looks, so the back icon is refreshed from the stored app
     * bar state afterwards.
     */
    private void checkIsEditSelf() {
        checkHasTemplate();

        checkAppBarStatus(appbar_status);
    }

    private void checkHasTemplate() {
        // Both branches write the same set of margins, paddings, backgrounds, title alignment,
        // BELOW rule and divider colors, so switching between template and no template in either
        // order leaves no leftover styling.
        if(mHasTemplate) {
            //设置边距
            LinearLayout.LayoutParams conLp = (LinearLayout.LayoutParams) mLyContent.getLayoutParams();
            // With a template the content card is inset by paddingSize on both sides and lifted
            // 69dp from the bottom so the template background shows around it.
            conLp.setMargins(paddingSize, 0, paddingSize, Util.dip2px(this, 69));

            //设置rv外边距
            LinearLayout.LayoutParams rvlp = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
            rvlp.setMargins(0, 0, 0, Util.dip2px(this, 14));
            recyclerView.setLayoutParams(rvlp);

            mLyContent.setLayoutParams(conLp);
            mLyHeadTitle.setPadding(Util.dip2px(this, 14), 0, 0, 0);
            mSVContent.setBackgroundColor(mTemplate.getBgColor());
            mLyContent.setBackgroundResource(R.color.white_pc_88);
            // The cover photo is replaced by a transparent image and the template's background
            // resource is drawn behind it instead.
            mImgHeadCover.setImageResource(R.drawable.transparent);
            mImgHeadCover.setBackgroundResource(mTemplate.getBgResid());
            RelativeLayout.LayoutParams laparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Fresh params make the cover wrap its content, dropping the fixed 202dp height the
            // no-template branch sets.
            mImgHeadCover.setLayoutParams(laparams);

            LinearLayout.LayoutParams titlelp = (LinearLayout.LayoutParams) mTitle.getLayoutParams();
            titlelp.setMargins(0, Util.dip2px(this, 39), 0, 0);
            mTitle.setLayoutParams(titlelp);
            mTitle.setTextColor(mTemplate.getTextColor());
            mTitle.setGravity(Gravity.CENTER);

            mLyHeadTitle.setBackgroundResource(R.color.white_pc_88);
            RelativeLayout.LayoutParams lpParams = (RelativeLayout.LayoutParams) mLyHeadTitle.getLayoutParams();
            // Anchor 0 removes the BELOW rule, so the title block overlaps the cover instead of
            // sitting under it.
            lpParams.addRule(RelativeLayout.BELOW, 0);
            mLyHeadTitle.setLayoutParams(lpParams);

            // Divider lines and labels take the template text color to stay readable on the
            // template background.
            infoLine1.setBackgroundColor(mTemplate.getTextColor());
            infoLine2.setBackgroundColor(mTemplate.getTextColor());
            diaryLabel1.setTextColor(mTemplate.getTextColor());
            diaryLabel2.setTextColor(mTemplate.getTextColor());

        }else {

            //设置边距
            LinearLayout.LayoutParams conLp = (LinearLayout.LayoutParams) mLyContent.getLayoutParams();
            // Without a template the content spans the full width with only a 14dp bottom margin.
            conLp.setMargins(0, 0, 0, Util.dip2px(this, 14));

            //设置rv外边距
            LinearLayout.LayoutParams rvlp = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
            rvlp.setMargins(0, 0, 0, Util.dip2px(this, 14));
            recyclerView.setLayoutParams(rvlp);

            mLyHeadTitle.setPadding(0, 0, 0, 0);

            mLyContent.setLayoutParams(conLp);
            mLyContent.setBackgroundResource(R.color.white);
            mLyTopHeard.setBackgroundResource(R.color.white);
            mSVContent.setBackgroundResource(R.color.white);

            // The cover is reloaded here because the template branch may have replaced it with a
            // transparent image.
            if(!TextUtils.isEmpty(mDetailBean.getCoverUrl())) {
                if(mDetailBean.getCoverUrl().startsWith("http"))
                    mImgHeadCover.setImageUrl(mDetailBean.getCoverUrl());
                else
                    mImgHeadCover.setImageUrl("file://" + mDetailBean.getCoverUrl());
            }

            LinearLayout.LayoutParams titlelp = (LinearLayout.LayoutParams) mTitle.getLayoutParams();
            titlelp.setMargins(0, Util.dip2px(this, 18), 0, 0);
            mTitle.setLayoutParams(titlelp);
            mTitle.setTextColor(getResources().getColor(R.color.color_text_black));
            mTitle.setGravity(Gravity.LEFT);

            RelativeLayout.LayoutParams lpParams = (RelativeLayout.LayoutParams) mLyHeadTitle.getLayoutParams();
            // Places the title block back under the cover image.
            lpParams.addRule(RelativeLayout.BELOW, R.id.img_head_show);
            mLyHeadTitle.setLayoutParams(lpParams);

            mLyHeadTitle.setBackgroundResource(R.color.white_pc_88);

            ViewGroup.LayoutParams params = mImgHeadCover.getLayoutParams();
            // Restores a fixed 202dp cover height, replacing the wrap-content params the template
            // branch installs.
            params.height = Util.dip2px(this, 202);
            mImgHeadCover.setLayoutParams(params);

            infoLine1.setBackgroundResource(R.color.color_text_black);
            infoLine2.setBackgroundResource(R.color.color_text_black);
            diaryLabel1.setTextColor(getResources().getColor(R.color.color_text_black));
            diaryLabel2.setTextColor(getResources().getColor(R.color.color_text_black));

        }
    }

    /**
     * Folded uses the black back icon for the light bar; expanded uses the other icon over the
     * cover photo. Other values leave the icon as is.
     */
    private void checkAppBarStatus(int appbarStatus) {
        switch (appbarStatus){
            case APPBARL_STATUS_FOLD:
                mImgBack.setImageResource(R.drawable.icon_back_black);
                break;
            case APPBARL_STATUS_DEVELOP:
                mImgBack.setImageResource(R.drawable.icon_back_while);
                break;
        }
    }

    /**
     * Switches the follow button between the followed look ("已关注", grey) and the follow look
     * ("关注", orange).
     */
    private void hasAttantion(boolean hasAtt){
        if(hasAtt){
            mImgFollowStatus.setImageResource(R.drawable.icon_followed);
            mTvFollowStatus.setText("已关注");
            mTvFollowStatus.setTextColor(getResources().getColor(R.color.color_666666));
            mLyFollowStatus.setBackgroundResource(R.drawable.shape_cdcdcd_rectangle_50);
        }else{
            mImgFollowStatus.setImageResource(R.drawable.icon_follow);
            mTvFollowStatus.setText("关注");
            mTvFollowStatus.setTextColor(getResources().getColor(R.color.color_ff7300));
            mLyFollowStatus.setBackgroundResource(R.drawable.shape_ff7300_rectangle_50);
        }


    }

    /**
     * Dispatches presenter results by their runtime type; the more specific types are tested
     * before BaseResult, so that branch only sees objects matching none of them.
     */
    @Override
    public void setResponse(Object o) {
        if(o instanceof FollowResult) {
        }else if(o instanceof VoteResult){
        }else if(o instanceof CollectResult){
            // A successful collect marks the result for refresh without finishing.
            if(((CollectResult) o).status.equals("success"))
                canFreshView();
        }else if(o instanceof CommentResponse){

            CommentResponse response = (CommentResponse)o;
            // Comment count and list are stored in the same bean that canFreshView hands back to
            // the caller.
            mDetailBean.setCommentCount(response.getCount());
            mDetailBean.setCommentList(response.getCommentList());

        }else if(o instanceof AddShareCountResponse) {
            ((AddShareCountResponse) o).isSuccess();
        }else if(o instanceof BaseResult){
            // A successful BaseResult is treated as a deletion: other screens get a DEL
            // LiveDiaryEvent, the caller gets RESULT_OK and the screen closes.
            if(((BaseResult) o).isSuccess()){
                EventBus.getDefault().post(new LiveDiaryEvent(EventType.DEL, mDetailBean));
                setResult(RESULT_OK);
                finish();
            }else {
                ToastUtil.showToast(getContext(),R.string.delete_fail);
            }

        }
    }

    @Override
    public void onDeleteCommentSuccess(BaseResult baseResult) {
    }

    @Override
    public void onDeleteCommentFail() {
    }

    @Override
    public void onApiFailed() {
        // Shown with the application context, so the toast does not depend on this activity still
        // being alive.
        Toast.makeText(app,"获取数据失败，请重试！",Toast.LENGTH_SHORT).show();
    }

    @Override
    public String getUserId_2() {
        return userId();
    }

    //*** 评论  ***//
    /**
     * 评论一楼
     * @param rv
     * @param item
     */
    @Override
    public void onCommentItemClick(Object rv, CommentResponse.CommentItem item) {
        // Login checks and the choice between a reply and a top-level comment happen in
        // commentOrReplay.
        commentOrReplay(item);
    }




    /**
     * The dialog is created once and reused; its target, title and current item are reset before
     * every show so a previous reply target does not carry over.
     */
    private void showCommentFragment(CommentResponse.CommentItem item) {
        if (commentFragment == null) {
            commentFragment = new CommentFragment();
            commentFragment.setCommentFragmentListener(this);
        }
        commentFragment.setTargetObject(getTargetObject());
        commentFragment.setTargetId(mDetailBean.getId());
        // A null item means a top-level comment titled with the diary title; otherwise the reply
        // uses the item's own target title.
        if(item==null){//回复一楼
            commentFragment.setTargetTitle(mDetailBean == null ? "" : mDetailBean.getTitle());
        }else{//回复二楼
            commentFragment.setTargetTitle(item.getTargetTitle());
        }
        commentFragment.setCurrentCommentItem(item);
        commentFragment.show(getSupportFragmentManager(), null);
    }


    private CommentFragment commentFragment;
    @Override
    public String getTargetObject() {
        return TARGET_OBJECT;
    }

    /**
     * Passed to the comment dialog through getTargetObject as the kind of object being commented
     * on.
     */
    private static final String TARGET_OBJECT = "9";
    private static final String ENTITY_TYPE = "15";

    /**
     * Logged-out users go to login; a null item or someone else's comment opens a reply to that
     * item; the user's own comment opens a top-level comment instead.
     */
    public void commentOrReplay(CommentResponse.CommentItem item) {
        if (TextUtils.isEmpty(userId())) {
            navigateToLogin();
        } else {
            if (item == null || !item.getSenderId().equals(userId())) {//一级回复或是回复别人评论
                showCommentFragment(item);
            } else if (item.getSenderId().equals(userId())) {//自己的评论按一级回复处理
                showCommentFragment(null);
            }
        }
    }

    private void navigateToLogin() {
        Intent intent = new Intent();
        intent.setClass(this, LoginActivity.class);
        // Results for request code 1002 are not among those kept in onActivityResult, so they
        // reach the superclass.
        this.startActivityForResult(intent, 1002);
    }
    private String userId() {
        return MainApplication.getInstance().getUserId_2();
    }
    @Override
    public void onCommentFinish(boolean sendSuccess) {
        if (sendSuccess) {
            RequestUtil.userGoldCoinsApi(MainApplication.getInstance().getUserId_2(), "XW00013", getString(R.string.post_comments));
            getComment();
        }
    }

    @Override
    public void onClick(View v) {
        // Every path, including the early return, calls onClickEventExit so each enter is matched
        // by one exit.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Without a bean only the back button works, since the other actions read mDetailBean.
        if(mDetailBean == null && v.getId() != R.id.ibtn_back) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        switch (v.getId()) {

            case R.id.ibtn_right:
                break;
            case R.id.ibtn_back:
                onBackPressed();
                break;
            case R.id.show_register:
                // The edit-self flag turns this button into share; otherwise a logged-in user gets
                // the get-case dialog for this diary id and a logged-out user goes to login.
                if(mIsEditSelf) {
                    share();
                }else {
                    if (app.getLoginStatus()) {
                        LiveDiaryGetCaseFragment.newInstance("214", "diary_id", mDetailBean.getId())
                                .show(getSupportFragmentManager().beginTransaction(), "getCase");
                    } else {
                        startActivity(LoginActivity.getStartIntent(this));
                    }
                }
                break;
            case R.id.tv_send:
                // Submission requires a cover URL; on success PreviewSubmitEvent is posted and the
                // preview closes.
                if(TextUtils.isEmpty(mDetailBean.getCoverUrl())) {
                    ToastUtil.showToast(this, "请您完善封面图所有信息");
                }else {
                    EventBus.getDefault().post(new PreviewSubmitEvent());
                    finish();
                }
                break;
            default:
                // Ids not handled here fall through to the superclass click handler.
                super.onClick(v);
        }
        NBSActionInstrumentation.onClickEventExit();

    }
    private ShareModel shareModel;
    /**
     * Takes the shared model, overrides its description and image path, and passes share text made
     * from the formatted title plus the share URL.
     */
    private void share() {
        if(mDetailBean!=null){
            ShareModel model = getShareModel();
            model.description = "装得漂亮靠本钱，写得漂亮靠本事。";
            model.imagePath = mDetailBean.getCoverUrl();
            startActivity(ShareActivity.getStartIntent(
                    this, model, String.format(getString(R.string.check_in_diary_share_title), mDetailBean.getTitle()) + model.shareUrl));
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }
    /**
     * Returns null only with no bean; share checks the bean first. The single cached instance has
     * its fields overwritten on every call.
     */
    private ShareModel getShareModel() {
        if(mDetailBean == null){
            return null;
        }
        if(shareModel == null) {
            shareModel = new ShareModel();
        }
        shareModel.applogoId = R.drawable.ic_share_logo;
        shareModel.imageUrl = mDetailBean.getCoverUrl();
        //统计配置
        shareModel.sharePageName = "入住日记详情页";
        // The user id is only written when non-empty, so an earlier value otherwise stays on the
        // cached model.
        if (!TextUtils.isEmpty(app.getUserInfo().user_id))
            shareModel.userId = app.getUserInfo().user_id;
        // The share link is the fixed base path followed by the diary id.
        shareModel.shareUrl = "http://diary.example/live-diary/"+mDetailBean.getId();
        shareModel.title = String.format("我的朋友「%s」入住新家了，简直太好看，大家一起来围观", mDetailBean.getNickName());
        shareModel.description = mDetailBean.getTitle();

        return shareModel;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (commentFragment != null) {
            commentFragment.setCommentFragmentListener(null);
        }
        if (attentionBtn1 != null) {
            attentionBtn1.setOnClickListener(null);
        }
        if (attentionBtn2 != null) {
            attentionBtn2.setOnClickListener(null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // successful edit and comment results are consumed here
        if((resultCode != RESULT_OK || requestCode != DIARY_EDIT_REQ_CODE)
                && (resultCode != RESULT_OK || requestCode != DIARY_COMMENT)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @NonNull
    @Override
    public String getPageId() {
        // Fixed page identifier reported for this screen.
        return "final_diary_detail";
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_live_diary_preview2_new;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Each lifecycle override records the event for tracing around the superclass call and
        // otherwise behaves like the superclass.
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
