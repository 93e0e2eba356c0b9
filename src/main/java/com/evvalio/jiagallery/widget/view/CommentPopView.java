/*
 * Shows a preview of up to two comments for a content object and routes taps to commenting, login,
 * copying, deleting and the full comment page. The constructors inflate the layout into this view
 * and create a CommentPresenter that drives this view through ICommentView. setCommentInfo
 * supplies the host activity, a CommentUtil and the CommentInfo, and re-renders. The presenter
 * later calls onGetCommentSuccess, which writes the new count and list into that CommentInfo,
 * re-renders through initCommentSection and notifies the optional CommentChangeListener. The
 * activity-dependent paths (commenting, delete dialog, copy toasts, coin reward) assume
 * setCommentInfo has already run.
 */
package com.evvalio.jiagallery.widget.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selsavex.android.data.entity.base.CommentInfo;
import com.selsavex.android.data.entity.comment.CommentResponse;
import com.selsavex.android.data.entity.designcase.detail.DesignCasePicDetail;
import com.selsavex.android.helper.BaseViewHolder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.evvalio.jiagallery.MainApplication;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.comment.CommentActivity;
import com.evvalio.jiagallery.comment.CommentFragment;
import com.evvalio.jiagallery.comment.CommentPresenter;
import com.evvalio.jiagallery.comment.DeleteCommentDialog;
import com.evvalio.jiagallery.comment.ICommentPresenter;
import com.evvalio.jiagallery.comment.ICommentView;
import com.evvalio.jiagallery.login2.LoginActivity;
import com.evvalio.jiagallery.network.RequestUtil;
import com.evvalio.jiagallery.showhome.adapter.ShowHomeDetailAdapter;
import com.evvalio.jiagallery.strategy.StrategyDetailActivity;
import com.evvalio.jiagallery.utils.DialogUtils;
import com.evvalio.jiagallery.utils.ToastUtil;
import com.evvalio.jiagallery.utils.Util;
import com.evvalio.jiagallery.viewholder.BottomCommentsHolder1;
import com.evvalio.jiagallery.widget.CommentUtil;
import com.evvalio.jiagallery.widget.PromptToast;
import com.evvalio.jlib.fresco.drawee_view.JiaSimpleDraweeView;

import java.util.List;

/**
 * 评论view
 */
@NBSInstrumented
public class CommentPopView extends LinearLayout implements View.OnClickListener,
        CommentFragment.CommentFragmentListener, BottomCommentsHolder1.OnCommentClickListener, ICommentView {

    /**
     * Login is launched through startActivityForResult below, so the result reaches the host
     * activity rather than this view.
     */
    protected static final int REQUEST_CODE_LOGIN = 1002;

    /**
     * Null until setCommentInfo; while it is null, startActivityForResult does nothing.
     */
    FragmentActivity mActivity;
    BaseViewHolder mViewHolder;
    /**
     * Created in each constructor with this view as the presenter's callback target.
     */
    ICommentPresenter iPresenter;
    protected CommentUtil commentUtil;


    /**
     * Created lazily by hasUpdate and refilled on each call.
     */
    private Bundle resultBundle;
    /**
     * The presenter reads these paging values through the getters below; only pageIndex is ever
     * changed here, and always back to 0 before a reload.
     */
    private int pageIndex = 0; // default from 0
    private int pageCount = 1;  // default is 1
    private int PAGE_SIZE = 10;   //  pageSize
    private CommentInfo mCommentInfo;
    private ShowHomeDetailAdapter.TopShowHouseViewHolder holder;

    // For Long click comment,delete and copy
    public CommentResponse.CommentItem currentLongPressItem;
    /**
     * Shared by showSuccessToast and showFailedToast, which only set its icon and text.
     */
    private PromptToast promptToast;

    public CommentPopView(Context context) {
        this(context, null);
    }

    /**
     * Inflating with this as the root attaches the layout's children directly to this view. No
     * CommentInfo exists yet, so the first render hides the comment container.
     */
    public CommentPopView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mViewHolder = new BaseViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.layout_case_detail_page_comments, this));
        promptToast = new PromptToast(context);
        iPresenter = new CommentPresenter(this);

        initCommentSection(mViewHolder);

    }

    /**
     * Builds the same view and presenter as the two-argument constructor.
     */
    public CommentPopView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mViewHolder = new BaseViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.layout_case_detail_page_comments, this));
        promptToast = new PromptToast(context);
        iPresenter = new CommentPresenter(this);
        initCommentSection(mViewHolder);
    }


    private String id;

    /**
     * Calling this again replaces the CommentUtil, so it stays bound to the latest activity's
     * fragment manager.
     */
    public void setCommentInfo(FragmentActivity activity,CommentInfo commentInfo) {
        this.mActivity = activity;
        commentUtil = new CommentUtil(this, mActivity.getSupportFragmentManager());
        mCommentInfo = commentInfo;
        initCommentSection(mViewHolder);
    }


    @NonNull
    @Override
    public String getPageId() {
        // Returns "CommentPopView" unless a subclass is instantiated.
        return this.getClass().getSimpleName();
    }


    @Override
    public String getTargetTitle() {
        return null;
    }

    @Override
    public String getContent() {
        return null;
    }

    @Override
    public String getParentId() {
        return null;
    }


    @Override
    public String getTargetObject() {
        // Passed as the target-object argument when the full comment page is opened from the
        // more_comment branch.
        return "4";
    }

    /**
     * 重写统计界面关联的第一主体id
     *
     * @return
     */
    @Override
    public String getTargetId() {
        // Only a DesignCasePicDetail payload yields an id. Any other payload, or no CommentInfo,
        // gives null, which also stops the more_comment branch from opening CommentActivity.
        if (mCommentInfo != null && mCommentInfo.getObject() != null) {
            Object object = mCommentInfo.getObject();
            if (object instanceof DesignCasePicDetail) {
                return ((DesignCasePicDetail)object).getDesignCase().getId();
            }
        }
        return null;
    }

    /**
     * 重写统计界面关联的第二主体id(若有)
     *
     * @return
     */
    @Override
    public String getSubTargetId() {
        // Returns the picture's own id, while getTargetId returns the id of the design case that
        // holds it.
        if (mCommentInfo != null && mCommentInfo.getObject() != null) {
            Object object = mCommentInfo.getObject();
            if (object instanceof DesignCasePicDetail) {
                return ((DesignCasePicDetail)object).getId();
            }
        }
        return null;
    }

    @Override
    public String getUserNickName() {
        return null;
    }

    @Override
    public String getCurrentReceiverId() {
        // Returns an empty string rather than null, so callers get a non-null receiver.
        return "";
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        if (mActivity != null)
            mActivity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void startActivity(Intent intent) {
        // Uses the view's own context, so unlike startActivityForResult it does not need
        // mActivity.
        getContext().startActivity(intent);
    }

    public void showDeleteCommentDialog() {
        // The dialog is built once and reused. This view is its query listener, so the confirm
        // button arrives in onClick as query_tv.
        if (dialog == null) {
            dialog = new DeleteCommentDialog();
            dialog.setOnQueryClickListener(this);
        }
        dialog.show(mActivity.getSupportFragmentManager(), null);
    }

    private DeleteCommentDialog dialog;

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.comment_tv:
                // The tag is the CommentItem attached in updateCommentView, so tapping a comment's
                // text replies to that comment.
                if (v.getTag() != null && v.getTag() instanceof CommentResponse.CommentItem) {
                    commentOrReplay((CommentResponse.CommentItem) v.getTag());
                }
                break;
            case R.id.more_comment:
                // All comments open on the comment page: a strategy's as its page opens them, a
                // case picture's with request 3000, which reloads the picture when they close.
                if (mActivity instanceof StrategyDetailActivity) {
                    ((StrategyDetailActivity) mActivity).goToComment();
                } else if (getTargetId() != null) {
                    startActivityForResult(CommentActivity.getCommentIntent(getContext(), getSubTargetId(), getTargetId(), getTargetObject(), ""), 3000);
                }
                break;
            case R.id.tv_comment:
                // A null item means a new comment on the object itself rather than a reply.
                commentOrReplay(null);
                break;
            case R.id.copy_tv:
                // Relies on currentLongPressItem having been set by a prior long press on a
                // comment.
                copyComment("label", currentLongPressItem.getContent());
                break;
            case R.id.delete_tv:
                showDeleteCommentDialog();
                break;
            case R.id.query_tv:
                // The dialog and currentLongPressItem both come from the long-press flow that led
                // here.
                dialog.dismiss();
                iPresenter.deleteComment(currentLongPressItem.getId(), getUserId_2());
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void setNoMore() {
    }

    @Override
    public void addCoin() {
    }

    @Override
    public boolean isLogin() {
        return MainApplication.getInstance().getLoginStatus();
    }

    @Override
    public int getPageCount() {
        return pageCount;
    }

    @Override
    public int getPageIndex() {
        return pageIndex;
    }

    @Override
    public int getPageSize() {
        return PAGE_SIZE;
    }


    @Override
    public void onGetCommentSuccess(CommentResponse data) {
        if (data != null) {
            mCommentInfo.setCommentCount(data.getCount());
            mCommentInfo.setComments(data.getCommentList());
            initCommentSection(mViewHolder);
            if(this.mChangeListener!=null){
                mChangeListener.onCommentChange(data);
            }
        }
    }

    @Override
    public void onGetCommentFail() {

    }

    @Override
    public void showFailedToast(String msg) {
        // Sets the icon and message on the shared prompt toast.
        promptToast.setDrawableIcon(R.drawable.icon_dialog_failed);
        promptToast.setText(msg);

    }

    @Override
    public void showSuccessToast(String msg) {
        promptToast.setDrawableIcon(R.drawable.icon_dialog);
        promptToast.setText(msg);

    }


    @Override
    public String getUserId_2() {
        return MainApplication.getInstance().getUserId_2();    }

    @Override
    public boolean getIsSpecialQuery() {
        // Mirrors the login status.
        return isLogin();
    }

    @Override
    public void hasUpdate(boolean isComment) {
        if (resultBundle == null) {
            resultBundle = new Bundle();
        }
        // For user id 42 and isComment true this stores {"user_id":"42","is_comment":true}. The
        // boolean is also stored separately under is_comment.
        resultBundle.putString("databack", String.format("{\"user_id\":\"%s\",\"is_comment\":%s}", getUserId_2(), String.valueOf(isComment)));
        resultBundle.putBoolean("is_comment", isComment);
    }

    @Override
    public void refreshDataAndUi(boolean isMyComment) {
        // isMyComment is ignored. The long-press selection is cleared and the first page is
        // reloaded, whose result returns through onGetCommentSuccess.
        currentLongPressItem = null;
        pageIndex = 0;
        iPresenter.getCommentList();
    }

    @Override
    public void setSendButtonEnable() {
    }

    @Override
    public void setSendButtonUnable() {
    }

    @Override
    public void onCommentItemClick(Object targetObject, CommentResponse.CommentItem item) {

    }

    /**
     * 评论内容
     *
     * @param commentItem：为空时是回复到说说,不为空时回复到评论
     */
    private void commentOrReplay(CommentResponse.CommentItem commentItem) {
        // A logged-out user is sent to login instead. Otherwise commentUtil must exist, which
        // requires setCommentInfo.
        if (!MainApplication.getInstance().getLoginStatus()) {

            navigateToLogin();
        } else {
            commentUtil.commentOrReplay(mCommentInfo.getObject(), commentItem);
        }
    }

    // 跳转登录
    public void navigateToLogin() {
        Intent intent = new Intent();
        intent.setClass(getContext(), LoginActivity.class);
        // Goes through this view's startActivityForResult, so nothing starts until mActivity is
        // set.
        startActivityForResult(intent, REQUEST_CODE_LOGIN);
    }

    @Override
    public void onCommentFinish(boolean isSuccess) {
        // On failure nothing happens. On success the coin reward request is sent, then the list
        // reloads from page 0.
        if (isSuccess) {
            RequestUtil.userGoldCoinsApi(MainApplication.getInstance().getUserId_2(),"XW00023", mActivity.getString(R.string.post_comments));
            pageIndex = 0;
            iPresenter.getCommentList();
        }
    }

    private void copyComment(String label, String content) {
        // Any exception while copying, including from the clipboard service, shows the failure
        // toast instead of the success toast.
        try {
            ClipboardManager myClipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData myClip = ClipData.newPlainText(label, content);
            myClipboard.setPrimaryClip(myClip);
            showSuccessToast(mActivity.getString(R.string.copy_success));
        } catch (Exception exception) {
            showFailedToast(mActivity.getString(R.string.copy_fail));
        }

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showToast(String message) {
        ToastUtil.showToast(getContext(),message);
    }

    @Override
    public void showToast(int message) {
        ToastUtil.showToast(getContext(),message);
    }

    private void initCommentSection(BaseViewHolder holder) {
        // Runs on construction, on setCommentInfo and after each successful load. It rebinds the
        // click listeners and refreshes the avatar each time.
        View commentSection = holder.getView(R.id.comment_section_new);
        ViewGroup container = (ViewGroup) commentSection.findViewById(R.id.comments_container);
        holder.setOnClickListener(R.id.more_comment, this);
        commentSection.findViewById(R.id.tv_comment).setOnClickListener(this);

        JiaSimpleDraweeView myavatar = (JiaSimpleDraweeView) commentSection.findViewById(R.id.my_avatar);
        // A logged-in user's avatar is loaded at 300 by 300; otherwise the URL is cleared.
        if (MainApplication.getInstance().getLoginStatus()) {
            myavatar.setImageUrl(MainApplication.getInstance().getUserInfo().photo_url, 300, 300);
        } else {
            myavatar.setImageUrl("");
        }

        CommentInfo commentInfo = mCommentInfo;
        List<CommentResponse.CommentItem> commentItems = null;
        int commentCount = 0;
        // With no CommentInfo the list stays null and the count 0, which leads to the hidden
        // branch.
        if (commentInfo != null) {
            commentItems = commentInfo.getComments();
            commentCount = commentInfo.getCommentCount();
        }
        if (commentItems != null && !commentItems.isEmpty()) {
            container.setVisibility(View.VISIBLE);
            // The more_comment state depends on whether the reported total exceeds the two rows
            // the preview can show.
            if (commentCount > 2) {
                holder.setGone(R.id.more_comment, true);
            } else {
                holder.setGone(R.id.more_comment, false);
            }
            // At most two comments are rendered, bounded by both the reported total and the
            // list length. Existing child rows are reused by index, and missing ones are inflated
            // and appended.
            int size = Math.min(Math.min(2, commentCount), commentItems.size());

            // Worked example: a total of 5 with 3 loaded items gives size 2, while a total of 1
            // with 3 items gives size 1.
            for (int i = 0; i < size; i++) {
                final CommentResponse.CommentItem item = commentItems.get(i);
                // A null item is skipped, so any existing row at that index keeps its previous
                // content and no row is inflated for it.
                if (item != null) {
                    View view = container.getChildAt(i);
                    if (view == null) {
                        view = LayoutInflater.from(getContext()).inflate(R.layout.comment_sample_item, null);
                        container.addView(view);
                    }
                    updateCommentView(view, item);
                }
            }
            int childCount = container.getChildCount();
            // Trailing rows beyond size are removed from the end. For example, 3 children with
            // size 1 removes index 2, then index 1.
            for (int i = childCount; i > size; i--) {
                container.removeViewAt(i - 1);
            }
        } else {
            // An empty or missing list hides the whole container but keeps its child rows for
            // reuse.
            container.setVisibility(View.GONE);
            holder.setGone(R.id.more_comment, false);
        }

    }

    /**
     * Binds one comment row and wires its taps to onClick and its long press to delete.
     */
    private void updateCommentView(View view, final CommentResponse.CommentItem item) {
        if (view != null) {
            JiaSimpleDraweeView senderImageView = (JiaSimpleDraweeView) view.findViewById(R.id.iv_user_icon);
            ImageView senderTagView = (ImageView) view.findViewById(R.id.row_flag);
            TextView senderNickName = (TextView) view.findViewById(R.id.sender_nick_name);
            TextView commentTv = (TextView) view.findViewById(R.id.comment_tv);

            if (item != null) {
                if (item.isSenderDesigner()) {
                    senderTagView.setVisibility(View.VISIBLE);
                } else {
                    senderTagView.setVisibility(View.GONE);
                }

                // The sender nickname is passed through Util.getSpecifiedLengthString with 8, and
                // the reply part is added only when the comment has a receiver.
                SpannableStringBuilder nickNameLay = new SpannableStringBuilder(Util.getSpecifiedLengthString(item.getSenderNickName(), 8));
                if (!TextUtils.isEmpty(item.getReceiverId())) {
                    nickNameLay.append(" 回复 ");
                    // " 回复 " is four characters long, so the span colours exactly the inserted
                    // reply word and its spaces.
                    nickNameLay.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), nickNameLay.length() - 4, nickNameLay.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    nickNameLay.append(item.getReceiverNickName());
                }
                senderNickName.setText(nickNameLay);

                senderImageView.setImageUrl(TextUtils.isEmpty(item.getSenderPhotoUrl())? "res:///2131231439":item.getSenderPhotoUrl());
                commentTv.setText(item.getContent());
            }
            // Tags are set even for a null item, and onClick's instanceof check then ignores taps
            // on such a row.
            senderImageView.setTag(item);
            senderNickName.setTag(item);
            commentTv.setTag(item);
            // The avatar and nickname ids have no case in onClick's switch, so their taps reach
            // the default branch.
            senderImageView.setOnClickListener(this);
            senderNickName.setOnClickListener(this);
            commentTv.setOnClickListener(this);
            commentTv.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    NBSActionInstrumentation.onLongClickEventEnter(v, this);

                    // Stored so that the copy, delete and confirm actions in onClick, and the
                    // dialog callback below, know which comment was pressed.
                    currentLongPressItem = item;
                    // Only the current user's own comments offer deletion; a long press on anyone
                    // else's comment opens no dialog.
                    boolean own = item != null && item.getSenderId().equals(MainApplication.getInstance().getUserId_2());
                    if (own) {
                        DialogUtils.TwoButtonShowMessageDialog(getContext(), "您要删除该评论吗？", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Reads currentLongPressItem when the button is tapped, not the
                                // item captured when the dialog opened.
                                iPresenter.deleteComment(currentLongPressItem.getId(), MainApplication.getInstance().getUserId_2());
                            }
                        }, false);
                    }

                    NBSActionInstrumentation.onLongClickEventExit();
                    // Returning true when the delete dialog opens consumes the long press, so no
                    // click follows on release. Otherwise the click still runs the comment_tv
                    // branch in onClick.
                    return own;
                }
            });
        }
    }

    /**
     * Lets a host react to freshly loaded comment data after each successful reload.
     */
    public interface CommentChangeListener{
        public void onCommentChange(CommentResponse data);
    }
    private CommentChangeListener mChangeListener;

    /**
     * Holds a single listener, so each call replaces the previous one and null stops
     * notifications.
     */
    public void setCommetChangeListener(CommentChangeListener listener){
        this.mChangeListener = listener;
    }
}
