/*
 * Shows one live diary in detail on top of the LiveDiaryViewActivity layout, adding vote, collect,
 * comment and share counts, follow buttons, and owner-only edit, delete and share controls.
 * onCreate reads the diary id from the intent, attaches this activity to a
 * LiveDiaryDetailPresenter as its view and asks for the detail; the presenter answers through
 * setDiaryDetail and setResponse. Vote, collect and follow taps change mDetailBean and the buttons
 * at once, before any server reply, and each change calls canFreshView so the opening screen
 * receives the edited bean. EventBus closes the share loop: share() sets sharingFromHere, and the
 * next ShareItemClickEvent adds a share count and reloads the detail.
 */
package com.evvalio.jiagallery.diary;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selsavex.android.data.entity.BaseResult;
import com.selsavex.android.data.entity.FollowResult;
import com.selsavex.android.data.entity.comment.CommentResponse;
import com.selsavex.android.data.entity.diary.AddShareCountResponse;
import com.selsavex.android.data.entity.new_diary.DiaryDetailBean;
import com.selsavex.android.data.entity.new_diary.DiarySectionBean;
import com.selsavex.android.data.entity.showhome.CollectResult;
import com.selsavex.android.data.entity.showhome.VoteResult;
import com.selsavex.android.domain.diary.ILiveDiaryDetailPresenter;
import com.selsavex.android.domain.diary.LiveDiaryDetailPresenter;
import com.selsavex.share.obj.ShareModel;
import com.evvalio.jiagallery.MainApplication;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.base.TypefaceIcon;
import com.evvalio.jiagallery.comment.CommentActivity;
import com.evvalio.jiagallery.comment.CommentFragment;
import com.evvalio.jiagallery.diary.release.DiaryReleaseActivity;
import com.evvalio.jiagallery.home.fragment.mine.dialog.BindPhoneWarningDialog;
import com.evvalio.jiagallery.home.fragment.mine.events.OpenPushEvent;
import com.evvalio.jiagallery.login2.LoginActivity;
import com.evvalio.jiagallery.login2.LoginStatus;
import com.evvalio.jiagallery.mine.InfoDesignActivity;
import com.evvalio.jiagallery.mine.InfoUserActivity;
import com.evvalio.jiagallery.network.RequestUtil;
import com.evvalio.jiagallery.share.ShareActivity;
import com.evvalio.jiagallery.share.events.ShareItemClickEvent;
import com.evvalio.jiagallery.showhome.events.EventType;
import com.evvalio.jiagallery.showhome.events.LiveDiaryEvent;
import com.evvalio.jiagallery.utils.DialogUtils;
import com.evvalio.jiagallery.utils.ToastUtil;
import com.evvalio.jiagallery.utils.Util;
import com.evvalio.jiagallery.viewholder.BottomCommentsHolder;
import com.evvalio.jiagallery.viewholder.BottomCommentsHolder1;
import com.evvalio.jiagallery.widget.TypefaceDrawable;
import com.evvalio.jiagallery.widget.popupwindow.Tips;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 入住日记详情
 */
public class LiveDiaryDetailActivity extends LiveDiaryViewActivity implements ILiveDiaryDetailPresenter.ILiveDiaryDetailView,
        CommentFragment.CommentFragmentListener, BottomCommentsHolder1.OnCommentClickListener, View.OnClickListener {

    /**
     * Created once by getShareModel and then reused, with its fields overwritten on every share.
     */
    private ShareModel shareModel;
    /**
     * Set by share() just before ShareActivity opens and cleared by the first matching
     * ShareItemClickEvent, so a share only counts for this diary when it started here.
     */
    private boolean sharingFromHere = false;
    /**
     * Diary id from the LIVE_DIARY_ID extra; getParam sends it as "id".
     */
    private String diaryId;
    /**
     * Created on the first comment request and kept for reuse; onDestroy detaches this activity as
     * its listener.
     */
    private CommentFragment commentFragment;
    /**
     * Footer holder for the short comment list; created once in initCommentsView and rebound on
     * every refresh.
     */
    private BottomCommentsHolder holder;
    /**
     * Hidden by default; setDiaryDetail shows it only in trash mode for the diary's owner.
     */
    private TextView trashBtn;
    /**
     * Follow buttons from the two list headers; both take their state from isHasAttention when the
     * detail loads.
     */
    private TextView attentionBtn1;
    private TextView attentionBtn2;
    /**
     * The bottom tool bar, hidden when the diary status is 2.
     */
    private View bottomView;

    /**
     * Request code for DiaryReleaseActivity; a RESULT_OK reply reloads the whole detail.
     */
    private static final int DIARY_EDIT_REQ_CODE = 3000;
    public static final int REQUEST_CODE = 10009;

    /**
     * Request code for CommentActivity; a RESULT_OK reply refetches the comments only.
     */
    protected static final int DIARY_COMMENT = 3001;
    protected ImageView rightBtn;
    protected ImageView voteBtn;
    protected ImageView commentBtn;
    protected ImageView collectBtn;
    /**
     * Read from the "SHOWTRASHVIEW" extra. When true and the viewer owns the diary, setDiaryDetail
     * shows the delete button, hides the share count and scrolls to the first section with status
     * 2.
     */
    public boolean showTrashView = false;
    /**
     * Handler for the "write your own diary" button shown to viewers who do not own the diary.
     * Logged-out users get LoginActivity, users without a phone get the bind-phone dialog and stop
     * there, and only a logged-in user reaches DiaryReleaseActivity, with DIARY_EDIT_REQ_CODE so a
     * finished release reloads this page.
     */
    private View.OnClickListener toWriteLiveDiary = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!MainApplication.getInstance().getLoginStatus()) {
                startActivity(LoginActivity.getStartIntent(LiveDiaryDetailActivity.this));
            }
            if (!MainApplication.getInstance().hasPhone()) {
                new BindPhoneWarningDialog().show(getSupportFragmentManager().beginTransaction(), null);
                return;
            }
            if (app.getLoginStatus()) {
                startActivityForResult(DiaryReleaseActivity.getStartIntent(LiveDiaryDetailActivity.this), DIARY_EDIT_REQ_CODE);
            }
        }
    };
    private LiveDiaryDetailPresenter mPresenter;
    private TextView mTextView;
    /**
     * Entity type code passed to voteAdd and voteCancel.
     */
    private static final String ENTITY_TYPE = "15";
    /**
     * Intent extra key for the diary id, shared by both getStartIntent variants and onCreate.
     */
    private static final String LIVE_DIARY_ID = "live_diary_id";
    private TextView voteCount;
    private TextView commentCount;
    private TextView collectCount;
    private TextView shareCount;
    /**
     * Target type code handed to the comment screens and returned by getTargetObject.
     */
    private static final String TARGET_OBJECT = "9";
    private View shareView;


    /**
     * The "SHOWTRASHVIEW" key must match the one onCreate reads, or trash mode stays off.
     */
    public static Intent getStartIntent(Context context, String diaryId, boolean showTrashView) {
        Intent intent = new Intent(context, LiveDiaryDetailActivity.class);
        intent.putExtra(LIVE_DIARY_ID, diaryId);
        intent.putExtra("SHOWTRASHVIEW", showTrashView);
        return intent;
    }

    /**
     * Without the flag, onCreate falls back to showTrashView = false.
     */
    public static Intent getStartIntent(Context context, String diaryId) {
        Intent intent = new Intent(context, LiveDiaryDetailActivity.class);
        intent.putExtra(LIVE_DIARY_ID, diaryId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registered before the base setup runs. Only ShareItemClickEvent is acted on in onEvent.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);

        // The progress view stays up until setDiaryDetail calls hideProgress.
        showProgress();
        // The id is read before the presenter is created, so diaryId is set by the time
        // getDiaryDetail runs and getParam sends it.
        if (getIntent() != null) {
            diaryId = getIntent().getStringExtra(LIVE_DIARY_ID);
            showTrashView = getIntent().getBooleanExtra("SHOWTRASHVIEW", false);
        }

        // setView comes before getDiaryDetail so the reply has a view to call back; onDestroy sets
        // the view back to null.
        mPresenter = new LiveDiaryDetailPresenter();
        mPresenter.setView(this);
        mPresenter.getDiaryDetail();
    }


    /**
     * Subscribes to every event type and filters here. The flag is cleared before counting, so a
     * second ShareItemClickEvent from the same share cannot add a second count; the
     * AddShareCountResponse branch of setResponse then reloads the detail.
     */
    @Subscribe
    public void onEvent(Object event) {

        if (event instanceof ShareItemClickEvent && sharingFromHere && mDetailBean != null) {
            sharingFromHere = false;
            mPresenter.addShareCount(mDetailBean.getId());
            canFreshView();
        }
    }

    /**
     * Sets RESULT_OK with "fresh" = true and the current bean under "diarydetail" so the opening
     * screen can update its copy. Each call replaces the previous result, so the last call before
     * finish decides what the caller receives.
     */
    private void canFreshView() {
        Intent intent = new Intent();
        intent.putExtra("fresh", true);
        intent.putExtra("diarydetail", mDetailBean);
        setResult(RESULT_OK, intent);
    }

    @Override
    public void initView() {
        super.initView();

        bottomView = getView(R.id.tool_bar);


        trashBtn = getView(R.id.tv_right);
        shareCount = getView(R.id.share_count);
        shareCount.setOnClickListener(this);

        // Kept hidden until setDiaryDetail confirms ownership and trash mode.
        trashBtn.setVisibility(View.GONE);
        TypefaceDrawable drawable =
                new TypefaceDrawable(new TypefaceIcon(
                        ContextCompat.getColorStateList(this, R.color.black_2d2d),
                        "\ue808", getResources().getDimension(R.dimen.padding_20)));

        trashBtn.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        // Ownership is checked again on tap. Confirming calls deleteDiary, whose BaseResult reply
        // in setResponse closes the page; a non-owner tap only hides the button.
        trashBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                track.trackButton("mine_final_diary_delete");
                if (mDetailBean != null && app.getLoginStatus() && app.getUserId_2().equals(mDetailBean.getUserId())) {
                    DialogUtils.TwoButtonShowMessageDialog(getContext(), "确定要删除这篇日记吗？",
                            "编辑不易，经过你的辛勤耕耘，这篇日记非常珍贵。",
                            "确定", "取消", new DialogInterface.OnClickListener() {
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
                } else {
                    trashBtn.setVisibility(View.GONE);
                }
            }
        });

        voteBtn = getView(R.id.ibtn_vote);
        // The selected state shows the first icon in color_42bd56 and the unselected state the
        // second. setSelected in setDiaryDetail and onLiveDiaryVoteClick switches between them.
        StateListDrawable stateListDrawable = new StateListDrawable();
        TypefaceDrawable selected = new TypefaceDrawable(
                new TypefaceIcon(ContextCompat.getColorStateList(this, R.color.color_42bd56),
                        "\ue839", getResources().getDimension(R.dimen.text_size_15)));
        TypefaceDrawable normal = new TypefaceDrawable(
                new TypefaceIcon(ContextCompat.getColorStateList(this, R.color.color_text_black),
                        "\ue838", getResources().getDimension(R.dimen.text_size_15)));
        stateListDrawable.addState(new int[]{android.R.attr.state_selected}, selected);
        stateListDrawable.addState(new int[]{-android.R.attr.state_selected}, normal);
        voteBtn.setImageDrawable(stateListDrawable);

        rightBtn = getView(R.id.ibtn_right);
        // Its icon and click handler are replaced in setDiaryDetail once ownership is known. Until
        // then taps reach onClick, which has no case for ibtn_right and hands them to
        // super.onClick.
        rightBtn.setVisibility(View.VISIBLE);

        collectBtn = getView(R.id.tv_collect);
        // Same two-state layout as the vote icon: the first icon in color_42bd56 when collected,
        // the second otherwise.
        StateListDrawable sld1 = new StateListDrawable();
        TypefaceDrawable favorites = new TypefaceDrawable(
                new TypefaceIcon(ContextCompat.getColorStateList(this, R.color.color_42bd56),
                        "\ue7fa", getResources().getDimension(R.dimen.text_size_15)));
        TypefaceDrawable unFavorites = new TypefaceDrawable(
                new TypefaceIcon(ContextCompat.getColorStateList(this, R.color.black_2d2d),
                        "\ue7f9", getResources().getDimension(R.dimen.text_size_15)));
        sld1.addState(new int[]{android.R.attr.state_selected}, favorites);
        sld1.addState(new int[]{-android.R.attr.state_selected}, unFavorites);
        collectBtn.setImageDrawable(sld1);

        commentBtn = getView(R.id.ibtn_comment);
        TypefaceDrawable sdl2 = new TypefaceDrawable(
                new TypefaceIcon(ContextCompat.getColorStateList(this, R.color.black_2d2d),
                        "\ue7e9", getResources().getDimension(R.dimen.text_size_15)));
        commentBtn.setImageDrawable(sdl2);

        mTextView = getView(R.id.text_view);

        voteCount = getView(R.id.vote_count);
        commentCount = getView(R.id.comment_count);
        collectCount = getView(R.id.collect_count);

        // All of these go through the onClick switch, which ignores taps until mDetailBean has
        // loaded.
        voteBtn.setOnClickListener(this);
        rightBtn.setOnClickListener(this);
        collectBtn.setOnClickListener(this);
        commentBtn.setOnClickListener(this);
        mTextView.setOnClickListener(this);

        recyclerView.setHasFixedSize(false);            //如果Item够简单，高度是确定的，打开FixSize
        recyclerView.setClipToPadding(false);

        // Both headers use the same id btn_attention, so the btn_attention case in onClick serves
        // both and uses the tapped view.
        attentionBtn1 = (TextView) header1.findViewById(R.id.btn_attention);
        attentionBtn2 = (TextView) header2.findViewById(R.id.btn_attention);
    }

    /**
     * Replaces the footer with layout_diary_comments; initCommentsView later binds the comment
     * holder onto this view.
     */
    @Override
    public void initBottomView() {
        footView = getLayoutInflater().inflate(R.layout.layout_diary_comments, recyclerView, false);
    }


    /**
     * Builds the detail request as JSON. visitor_id is added only for a logged-in user, and
     * return_comment_count asks for 3 comments. A logged-out request therefore carries only "id"
     * and "return_comment_count".
     */
    @Override
    public String getParam() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", diaryId);
        if (app.getLoginStatus()) {
            map.put("visitor_id", app.getUserId_2());
        }
        map.put("return_comment_count", 3);
        return Util.objectToJson(map);
    }

    /**
     * Does nothing until the detail has loaded. The count label shows "评论" for 0, "99+" above 99
     * (150 gives "99+") and the number otherwise (42 gives "42").
     */
    private void initCommentsView() {
        if (mDetailBean != null) {
            ArrayList<CommentResponse.CommentItem> commentList = (ArrayList<CommentResponse.CommentItem>) mDetailBean.getCommentList();
            if (holder == null) {
                holder = new BottomCommentsHolder(footView, 2);
            }
            // The holder binds the list into the footView it was created with.
            holder.onBindViewHolder(commentList, holder, 0);

            int count = mDetailBean.getCommentCount();
            String showCount = count > 99 ? "99+" : String.valueOf(count);
            showCount = showCount.equals("0") ? "评论" : showCount;
            commentCount.setText(showCount);
        }
    }

    @Override
    public void setDiaryDetail(DiaryDetailBean diaryBean) {
        // The base class renders the content first; this override then hides the progress view and
        // fills in the comment footer and toolbar.
        super.setDiaryDetail(diaryBean);
        hideProgress();


        //评论
        initCommentsView();

        // A null bean leaves every toolbar control in its current state.
        if (diaryBean != null) {

            // The selected flag drives the two-state icons built in initView, and the count labels
            // get the same flag.
            voteBtn.setSelected(diaryBean.isVote());
            voteCount.setSelected(diaryBean.isVote());
            collectBtn.setSelected(diaryBean.isCollect());
            collectCount.setSelected(diaryBean.isCollect());

            renderAttentionBtn(attentionBtn1, diaryBean.isHasAttention());
            renderAttentionBtn(attentionBtn2, diaryBean.isHasAttention());

            voteCount.setVisibility(View.VISIBLE);
            collectCount.setVisibility(View.VISIBLE);
            commentCount.setVisibility(View.VISIBLE);

            // Same label rule as the comment count: 0 shows "点赞", 100 shows "99+", 7 shows "7".
            // The collect and share counts below follow the same rule with their own words for
            // zero.
            int count = diaryBean.getVoteCount();
            final String showCount = count > 99 ? "99+" : String.valueOf(count);
            voteCount.setText(showCount.equals("0") ? "点赞" : showCount);

            count = diaryBean.getCollectCount();
            String showCollectCount = count > 99 ? "99+" : String.valueOf(count);
            collectCount.setText(showCollectCount.equals("0") ? "收藏" : showCollectCount);

            count = diaryBean.getShareCount();
            String shareCountStr = count > 99 ? "99+" : String.valueOf(count);
            shareCount.setText(shareCountStr.equals("0") ? "分享" : shareCountStr);
            // The owner gets an edit icon on rightBtn and the share action on mTextView. Any other
            // viewer gets share on rightBtn and the "write your own diary" handler on mTextView.
            // shareView records which widget holds share so the first-use tips can anchor to it.
            if (app.getLoginStatus() && diaryBean.getUserId().equals(app.getUserId_2())) {
                //右上角编辑
                TypefaceDrawable drawable = new TypefaceDrawable(
                        new TypefaceIcon(ContextCompat.getColorStateList(this, R.color.black_2d2d),
                                "\ue7ea", getResources().getDimension(R.dimen.padding_20)));
                rightBtn.setImageDrawable(drawable);
                rightBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toEditLiveDiary();
                    }
                });
                //显示删除按钮，并定位到第一个状态为 2 的章节
                if (showTrashView) {
                    trashBtn.setVisibility(View.VISIBLE);

                    // In trash mode the share count is hidden, leaving the delete button in the
                    // toolbar.
                    shareCount.setVisibility(View.GONE);
                    List<DiarySectionBean> data = mDetailBean.getDiarySectionList();
                    if (data != null && !data.isEmpty()) {
                        for (int i = 0; i < data.size(); i++) {
                            DiarySectionBean mDiarieSectionBean = data.get(i);
                            if (mDiarieSectionBean != null && mDiarieSectionBean.getStatus() == 2) {
                                // Adapter positions include header rows, so the section index is
                                // offset by the header count. With 2 headers and the first
                                // status-2 section at index 3, the list scrolls to position 5.
                                recyclerView.scrollToPosition(i + mAdapter.getHeaderLayoutCount());
                                break;
                            }
                        }
                    }
                }

                mTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        share();
                    }
                });
                shareView = mTextView;
                mTextView.setText(R.string.share);
                TypefaceDrawable shareDrawable = new TypefaceDrawable(
                        new TypefaceIcon(ContextCompat.getColorStateList(this, R.color.white),
                                "\ue7db", getResources().getDimension(R.dimen.padding_24)));
                mTextView.setCompoundDrawablesWithIntrinsicBounds(shareDrawable, null, null, null);
                mTextView.setCompoundDrawablePadding((int) getResources().getDimension(R.dimen.padding_6));
            } else {

                TypefaceDrawable drawable = new TypefaceDrawable(
                        new TypefaceIcon(ContextCompat.getColorStateList(this, R.color.black_2d2d),
                                "\ue7db", getResources().getDimension(R.dimen.padding_24)));
                rightBtn.setImageDrawable(drawable);
                rightBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        share();
                    }
                });
                shareView = rightBtn;

                trashBtn.setVisibility(View.GONE);
                mTextView.setOnClickListener(toWriteLiveDiary);
                mTextView.setText(R.string.i_want_to_show);
                mTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                mTextView.setCompoundDrawablePadding(0);
            }

            // Status 2 hides the whole bottom tool bar, whether or not the viewer is the owner.
            if (mDetailBean.getStatus() == 2) {
                bottomView.setVisibility(View.GONE);
            } else {
                bottomView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Empty in this class; the owner's edit icon and the edit_btn case both call it.
     */
    public void toEditLiveDiary() {
    }

    /**
     * Dispatches presenter replies by type. BaseResult is tested last, so a reply that matches one
     * of the earlier types takes that branch, and only the remaining BaseResult replies are
     * treated as the delete result.
     */
    @Override
    public void setResponse(Object response) {

        // Follow and vote replies need no handling because the UI was already updated when the
        // user tapped.
        if (response instanceof FollowResult || response instanceof VoteResult) {

        } else if (response instanceof CollectResult) {
            CollectResult result = (CollectResult) response;
            // Type 0 marks the diary as collected and any other type as not collected; the collect
            // count is left as the tap set it.
            if (result.status.equals("success")) {
                mDetailBean.setCollect(result.getType() == 0);          //0 是新增
                canFreshView();
            }
        } else if (response instanceof CommentResponse) {
            // A comment reply replaces both the count and the list on the bean, then the footer is
            // redrawn.
            CommentResponse comment = (CommentResponse) response;
            mDetailBean.setCommentCount(comment.getCount());
            mDetailBean.setCommentList(comment.getCommentList());
            initCommentsView();
        } else if (response instanceof AddShareCountResponse) {
            AddShareCountResponse addShareCountResponse = (AddShareCountResponse) response;
            // A successful share count triggers a full reload, so the new share count comes from
            // the server rather than a local increment.
            if (addShareCountResponse.isSuccess()) {
                mPresenter.getDiaryDetail();
            }
        } else if (response instanceof BaseResult) {
            BaseResult baseResult = (BaseResult) response;
            // A successful delete tells other screens through a DEL LiveDiaryEvent carrying the
            // bean, then closes. setResult without data replaces any earlier canFreshView result,
            // and finish also posts OpenPushEvent.
            if (baseResult.isSuccess()) {
                EventBus.getDefault().post(new LiveDiaryEvent(EventType.DEL, mDetailBean));
                setResult(RESULT_OK);
                finish();
            } else {
                ToastUtil.showToast(getContext(), R.string.delete_fail);
            }
        }

    }

    @Override
    public void onDeleteCommentFail() {

    }

    @Override
    public void onDeleteCommentSuccess(BaseResult baseResult) {

    }

    /**
     * Gives the presenter the current user id from the application.
     */
    @Override
    public String getUserId_2() {
        return userId();
    }

    /**
     * Tapping a comment in the footer goes through the same login and self-reply checks as any
     * other comment action.
     */
    @Override
    public void onCommentItemClick(Object item, CommentResponse.CommentItem commentItem) {
        commentOrReplay(commentItem);
    }


    /**
     * The fragment is reused between opens. A new comment takes the diary title, while a reply
     * takes the tapped comment's target title and passes that comment as the current item.
     */
    private void showCommentFragment(CommentResponse.CommentItem commentItem) {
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
     * An empty user id sends the user to login. A false LoginStatus.loginStatus stops here with
     * nothing else done. A comment the user wrote opens a new top-level comment instead of a reply
     * to themselves.
     */
    private void commentOrReplay(CommentResponse.CommentItem item) {
        if (TextUtils.isEmpty(userId())) {
            navigateToLogin();
        } else if (!LoginStatus.loginStatus(getContext())) {
            return;
        } else {
            if (item != null) {
                if (item.getSenderId().equals(userId())) {
                    showCommentFragment(null);
                    return;
                }
            }
            showCommentFragment(item);
        }
    }

    /**
     * Request code 1002 has no case in onActivityResult, so the login result goes to
     * super.onActivityResult.
     */
    private void navigateToLogin() {
        Intent intent = new Intent();
        intent.setClass(this, LoginActivity.class);
        startActivityForResult(intent, 1002);
    }

    private String userId() {
        return MainApplication.getInstance().getUserId_2();
    }


    /**
     * After a successful post, reports the comment to the gold-coin API under code "XW00013" and
     * refetches the comments so the footer and count update.
     */
    @Override
    public void onCommentFinish(boolean success) {
        if (success) {
            RequestUtil.userGoldCoinsApi(MainApplication.getInstance().getUserId_2(), "XW00013", getString(R.string.post_comments));
            getComment();
        }
    }


    /**
     * Sends the current bean and login state, and the reply arrives in the CommentResponse branch
     * of setResponse.
     */
    private void getComment() {
        mPresenter.getComment(mDetailBean, app.getLoginStatus());
    }

    @Override
    public void onApiFailed() {

    }


    @Override
    public void showFailedToast() {

    }

    @Override
    public void onClick(View v) {
        // Every case below reads mDetailBean, so all taps are ignored until the detail has loaded.
        if (mDetailBean == null) return;
        switch (v.getId()) {
            case R.id.tv_allcomments:
                startActivity(CommentActivity.getCommentIntent(getContext(), mDetailBean.getId(), TARGET_OBJECT, mDetailBean.getTitle()));
                overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
                break;
            case R.id.btn_attention:
                if (!LoginStatus.loginStatus(getContext())) {
                    return;
                }
                if (!app.getLoginStatus()) {
                    navigateToLogin();
                    return;
                }
                // The presenter receives the state before the tap, so it can choose between follow
                // and unfollow. The bean and the tapped button then flip at once; the other
                // header's button is redrawn on the next setDiaryDetail.
                boolean hasAttention = mDetailBean.isHasAttention();
                mPresenter.attention(mDetailBean.getUserId(), hasAttention);
                hasAttention = !hasAttention;
                mDetailBean.setHasAttention(hasAttention);
                renderAttentionBtn((TextView) v, hasAttention);
                canFreshView();
                break;
            case R.id.ibtn_vote:
                onLiveDiaryVoteClick(v);
                break;
            case R.id.author_info:
                // Identity 1 opens the designer profile, which needs the user id as an Integer;
                // any other identity opens the plain user profile with avatar and nickname.
                if (mDetailBean.getUserIdentity() == 1) {
                    startActivity(InfoDesignActivity.getStartIntent(LiveDiaryDetailActivity.this, Integer.valueOf(mDetailBean.getUserId())));
                } else {
                    startActivity(InfoUserActivity.getStartIntent(LiveDiaryDetailActivity.this
                            , mDetailBean.getUserId(), mDetailBean.getAvatar(), mDetailBean.getNickName()));
                }
                return;
            case R.id.ibtn_comment:
                onLiveDiaryCommentClick(v);
                break;
            case R.id.tv_collect:

                // For collect, LoginStatus.loginStatus gates the tap here, and
                // onLiveDiaryCollectClick also checks app.getLoginStatus.
                if (!LoginStatus.loginStatus(getContext())) {
                    return;
                }
                onLiveDiaryCollectClick(v);
                break;
            case R.id.share_count:
                share();
                break;
            case R.id.edit_btn:
                if (!LoginStatus.loginStatus(getContext())) {
                    return;
                }
                // After the edit hook, the tap also reaches super.onClick through the default
                // case.
                toEditLiveDiary();
                // falls through to the default handling

            default:
                super.onClick(v);
                break;
        }
    }

    /**
     * Shows the share tip only on a user's first such tap during their first three app setups: the
     * click counter goes from 0 to 1, so it shows once. The vote itself is toggled without waiting
     * for the server: with 5 likes, un-voting shows 4 and calls voteCancel, and voting shows 6 and
     * calls voteAdd. The count never drops below 0, and 0 shows "点赞".
     */
    public void onLiveDiaryVoteClick(View view) {
        int setupCount = MainApplication.getInstance().getSetupCount();
        int count = MainApplication.getInstance().getClickCount();
        if (setupCount < 3 && count == 0) {
            MainApplication.getInstance().setClickCount(++count);
            Tips.showTips(view.getContext(), getString(R.string.share_showhome_tip), shareView);
        }

        boolean like = mDetailBean.isVote();
        int likeCount = mDetailBean.getVoteCount();
        if (like) {
            if (likeCount > 0)
                --likeCount;
            else
                likeCount = 0;
            mPresenter.voteCancel(ENTITY_TYPE, mDetailBean.getId());
        } else {
            ++likeCount;
            mPresenter.voteAdd(ENTITY_TYPE, mDetailBean.getId());
        }
        like = !like;
        mDetailBean.setVote(like);
        mDetailBean.setVoteCount(likeCount);
        voteBtn.setSelected(like);
        voteCount.setSelected(like);
        String text = String.valueOf(likeCount);
        text = likeCount > 99 ? "99+" : text;
        text = likeCount == 0 ? "点赞" : text;
        voteCount.setText(text);
        canFreshView();
    }

    /**
     * Same as onLiveDiaryCommentClick. Both use DIARY_COMMENT, so a RESULT_OK return refetches the
     * comments.
     */
    public void gotoComment() {
        startActivityForResult(CommentActivity.getCommentIntent(getContext(), mDetailBean.getId(), TARGET_OBJECT, mDetailBean.getTitle()), DIARY_COMMENT);
        overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
    }

    public void onLiveDiaryCommentClick(View view) {
        startActivityForResult(CommentActivity.getCommentIntent(getContext(), mDetailBean.getId(), TARGET_OBJECT, mDetailBean.getTitle()), DIARY_COMMENT);
        overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
    }

    /**
     * The tip check runs before the login check, so a logged-out user can still see the tip once
     * before being sent to login. The rest mirrors voting: with 3 collects, un-collecting shows 2
     * and calls unCollectDiary, collecting shows 4 and calls collectDiary. The count never drops
     * below 0, and 0 shows "收藏".
     */
    public void onLiveDiaryCollectClick(View view) {
        int setupCount = MainApplication.getInstance().getSetupCount();
        int count = MainApplication.getInstance().getClickCount();
        if (setupCount < 3 && count == 0) {
            MainApplication.getInstance().setClickCount(++count);
            Tips.showTips(view.getContext(), getString(R.string.share_showhome_tip), shareView);
        }

        if (!app.getLoginStatus()) {
            navigateToLogin();
            return;
        }
        boolean collected = mDetailBean.isCollect();
        int collectCount = mDetailBean.getCollectCount();
        if (collected) {
            // 取消收藏
            if (collectCount > 0)
                --collectCount;
            else
                collectCount = 0;
            mPresenter.unCollectDiary(mDetailBean.getId());
        } else {
            // 添加收藏
            ++collectCount;
            mPresenter.collectDiary(mDetailBean.getId());
        }
        collected = !collected;
        mDetailBean.setCollect(collected);
        mDetailBean.setCollectCount(collectCount);
        collectBtn.setSelected(collected);
        this.collectCount.setSelected(collected);
        String text = String.valueOf(collectCount);
        text = collectCount > 99 ? "99+" : text;
        text = collectCount == 0 ? "收藏" : text;
        this.collectCount.setText(text);
        canFreshView();
    }

    /**
     * Overwrites the description and adds imagePath on the model that getShareModel fills. The
     * flag is set before ShareActivity opens so its click event is counted here. The text passed
     * along is the formatted diary title followed by shareUrl.
     */
    private void share() {
        if (mDetailBean != null) {

            ShareModel shareModel = getShareModel();
            shareModel.description = "装得漂亮靠本钱，写得漂亮靠本事。";
            shareModel.imagePath = mDetailBean.getCoverUrl();
            sharingFromHere = true;
            startActivity(ShareActivity.getStartIntent(this, shareModel,
                    String.format(getString(R.string.check_in_diary_share_title), mDetailBean.getTitle()) + shareModel.shareUrl));
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    /**
     * Returns null before the detail has loaded; otherwise it refills the shared model from the
     * current bean. userId is only written when the app user id is non-empty, so an empty id
     * leaves any value from an earlier share in place.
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
        if (!TextUtils.isEmpty(app.getUserInfo().user_id))
            shareModel.userId = app.getUserInfo().user_id;
        shareModel.shareUrl = "http://diary.example/live-diary/" + mDetailBean.getId();
        shareModel.title = String.format("我的朋友「%s」入住新家了，简直太好看，大家一起来围观", mDetailBean.getNickName());
        shareModel.description = mDetailBean.getTitle();
        return shareModel;
    }


    /**
     * Runs on every exit path, including the close after a delete, so OpenPushEvent is always
     * posted when this page finishes.
     */
    @Override
    public void finish() {
        EventBus.getDefault().post(new OpenPushEvent());
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // Unregisters from EventBus first so no ShareItemClickEvent reaches the activity once it
        // is being destroyed. The steps below detach it from the fragment and presenter and clear
        // the click listeners that point back at it.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        if (commentFragment != null)
            commentFragment.setCommentFragmentListener(null);
        if (mPresenter != null) {
            mPresenter.setView(null);
        }
        toWriteLiveDiary = null;
        if (voteBtn != null) {
            voteBtn.setOnClickListener(null);
        }
        if (trashBtn != null) {
            trashBtn.setOnClickListener(null);
        }
        if (rightBtn != null) {
            rightBtn.setOnClickListener(null);
        }
        if (shareView != null) {
            shareView.setOnClickListener(null);
        }
        if (mTextView != null) {
            mTextView.setOnClickListener(null);
        }
        if (commentBtn != null) {
            commentBtn.setOnClickListener(null);
        }
        if (collectBtn != null) {
            collectBtn.setOnClickListener(null);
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
        // A finished edit or release reloads the whole detail. A finished comment screen refetches
        // only the comments and marks the result as changed. Any other code, including login's
        // 1002, goes to the base class.
        if (resultCode == RESULT_OK && requestCode == DIARY_EDIT_REQ_CODE) {
            mPresenter.getDiaryDetail();
        } else if (resultCode == RESULT_OK && requestCode == DIARY_COMMENT) {
            mPresenter.getComment(mDetailBean, app.getLoginStatus());
            canFreshView();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_live_diary_detail;
    }

    @NonNull
    @Override
    public String getPageId() {
        // Page id for this screen, distinct from the share page name set in getShareModel.
        return "final_diary_detail";
    }

    @Override
    public String getTargetObject() {
        // Lets the base class use the same target type code as the comment calls here.
        return TARGET_OBJECT;
    }


}
