/*
 * Binds the bottom comment block of a detail page in a RecyclerView: a constructor caches three
 * fixed comment rows plus the empty-state and "more" views, and onBindViewHolder fills up to three
 * rows from a comment list and hides the rest. Each filled row, its avatar and its name carry the
 * bound CommentItem as a view tag. onClick reads that tag back to notify the
 * OnCommentClickListener or to open the sender's profile. Taps on the add and "more" buttons are
 * routed by checking which activity the view's context is. The type given to the two-argument
 * constructor picks the empty-state text, and for check-in diaries it hides the "more" controls at
 * bind time.
 */
package com.evvalio.jiagallery.viewholder;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.selsavex.android.data.entity.comment.CommentResponse;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.evvalio.jiagallery.MainApplication;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.designcase.DesignCaseDetailActivity;
import com.evvalio.jiagallery.designcase.SnapableActivity;
import com.evvalio.jiagallery.diary.NewLiveDiaryDetailActivity;
import com.evvalio.jiagallery.mine.InfoDesignActivity;
import com.evvalio.jiagallery.mine.InfoUserActivity;
import com.evvalio.jiagallery.strategy.StrategyDetailActivity;
import com.evvalio.jiagallery.utils.Util;
import com.evvalio.jlib.fresco.drawee_view.JiaSimpleDraweeView;

import java.util.ArrayList;

/**
 * 底部评论区
 *
 */
@NBSInstrumented
public class BottomCommentsHolder extends RecyclerView.ViewHolder implements View
        .OnClickListener {

    /**
     * Values for mType, passed to the two-argument constructor; TYPE_DESIGINCASE changes the
     * empty-state text and TYPE_CHECK_IN_DIARY hides the more-comments controls on bind.
     */
    public static final int TYPE_DESIGINCASE = 1;
    public static final int TYPE_CHECK_IN_DIARY = 2;

    /**
     * Stays 0 when the one-argument constructor is used, so neither type branch is ever taken for
     * such a holder.
     */
    private int mType;

    /**
     * Container of the comment rows; shown for a non-empty list and swapped with noCommentsView
     * otherwise.
     */
    View commentsView;
    View noCommentsView;
    /**
     * Only the two-argument constructor looks this up; onBindViewHolder touches it only when mType
     * is TYPE_CHECK_IN_DIARY, which the one-argument constructor never sets.
     */
    View commentsBow;
    TextView moreComment;

    /**
     * Cached child views of one comment row, so binding does not repeat findViewById.
     */
    static class CommentView {
        View view;
        JiaSimpleDraweeView userIcon;
        View rowFlag;
        TextView userName;
        TextView commentTime;
        TextView content;
        View lineView;
    }
    /**
     * Exactly three rows, filled in order by onBindViewHolder; every loop over them is bounded by
     * 3 to match.
     */
    CommentView[] commentViews = new CommentView[3];

    private ArrayList<CommentResponse.CommentItem> comments;
    private Context mContext;

    /**
     * Optional; when null, taps on a comment row do nothing.
     */
    private OnCommentClickListener listener;

    public interface OnCommentClickListener{

        /**
         * Called with a null source and the CommentItem tagged on the tapped row.
         */
        public void onCommentItemClick(Object source, CommentResponse.CommentItem selectedItem);
    }

    public void setListener(OnCommentClickListener listener){
        this.listener = listener;
    }

    public static int getItemLayoutId(){
        return R.layout.layout_strategy_detail_page_comments;
    }

    /**
     * Builds the holder without a type, so the empty state always shows the scratch_sofa text.
     */
    public BottomCommentsHolder(View itemView) {
        super(itemView);
        mContext = itemView.getContext();
        commentsView = itemView.findViewById(R.id.linear_layout1);
        noCommentsView = itemView.findViewById(R.id.linear_layout2);

        itemView.findViewById(R.id.add_comment_btn).setOnClickListener(this);

        moreComment = (TextView) itemView.findViewById(R.id.btn_view_comments);
        moreComment.setVisibility(View.VISIBLE);
        moreComment.setOnClickListener(this);

        commentViews[0] = new CommentView();
        commentViews[0].view = itemView.findViewById(R.id.comment_item_1);
        commentViews[0].view.setOnClickListener(this);
        commentViews[1] = new CommentView();
        commentViews[1].view = itemView.findViewById(R.id.comment_item_2);
        commentViews[1].view.setOnClickListener(this);
        commentViews[2] = new CommentView();
        commentViews[2].view = itemView.findViewById(R.id.comment_item_3);
        commentViews[2].view.setOnClickListener(this);

        // Each row layout must contain user_icon and user_name, since click listeners are set on
        // them directly.
        for(int i = 0; i < 3; i++){
            commentViews[i].userIcon = (JiaSimpleDraweeView) commentViews[i].view.findViewById(R.id.user_icon);
            commentViews[i].rowFlag = commentViews[i].view.findViewById(R.id.row_flag);
            commentViews[i].userName = (TextView) commentViews[i].view.findViewById(R.id.user_name);
            commentViews[i].commentTime = (TextView) commentViews[i].view.findViewById(R.id.comment_time);
            commentViews[i].content = (TextView) commentViews[i].view.findViewById(R.id.comment_content);

            // Avatar and name share this holder's onClick, which opens the sender's profile from
            // the tag set in setCommentView.
            commentViews[i].userIcon.setOnClickListener(this);
            commentViews[i].userName.setOnClickListener(this);
        }

        TextView textView = (TextView) itemView.findViewById(R.id.text_view);
        textView.setText(R.string.scratch_sofa);

        JiaSimpleDraweeView imageView = (JiaSimpleDraweeView) itemView.findViewById(R.id.user_avatar);
        String url = null;
        if(MainApplication.getInstance().getUserInfo() != null
                && !TextUtils.isEmpty(MainApplication.getInstance().getUserInfo().photo_url)){
            url = MainApplication.getInstance().getUserInfo().photo_url;
        }else{
            url = "res:///2131231439";
        }
        imageView.setImageUrl(url);
    }


    /**
     * Same setup as the one-argument constructor, plus commentsBow and mType.
     */
    public BottomCommentsHolder(View itemView, int type) {
        super(itemView);
        mContext = itemView.getContext();
        commentsView = itemView.findViewById(R.id.linear_layout1);
        noCommentsView = itemView.findViewById(R.id.linear_layout2);
        commentsBow = itemView.findViewById(R.id.ly_comment_bow);
        mType = type;
        itemView.findViewById(R.id.add_comment_btn).setOnClickListener(this);

        moreComment = (TextView) itemView.findViewById(R.id.btn_view_comments);
        moreComment.setVisibility(View.VISIBLE);
        moreComment.setOnClickListener(this);

        commentViews[0] = new CommentView();
        commentViews[0].view = itemView.findViewById(R.id.comment_item_1);
        commentViews[0].view.setOnClickListener(this);
        commentViews[1] = new CommentView();
        commentViews[1].view = itemView.findViewById(R.id.comment_item_2);
        commentViews[1].view.setOnClickListener(this);
        commentViews[2] = new CommentView();
        commentViews[2].view = itemView.findViewById(R.id.comment_item_3);
        commentViews[2].view.setOnClickListener(this);
        // Hides the third row inside a SnapableActivity at construction time.
        if (mContext instanceof SnapableActivity) {
            commentViews[2].view.setVisibility(View.GONE);
        }

        for (int i = 0; i < 3; i++) {
            commentViews[i].userIcon = (JiaSimpleDraweeView) commentViews[i].view.findViewById(R.id.user_icon);
            commentViews[i].rowFlag = commentViews[i].view.findViewById(R.id.row_flag);
            commentViews[i].userName = (TextView) commentViews[i].view.findViewById(R.id.user_name);
            commentViews[i].commentTime = (TextView) commentViews[i].view.findViewById(R.id.comment_time);
            commentViews[i].content = (TextView) commentViews[i].view.findViewById(R.id.comment_content);

            commentViews[i].userIcon.setOnClickListener(this);
            commentViews[i].userName.setOnClickListener(this);
        }

        TextView textView = (TextView) itemView.findViewById(R.id.text_view);
        // Design cases get their own empty-state text; any other type falls back to scratch_sofa.
        if (TYPE_DESIGINCASE == type) {
            textView.setText(R.string.no_commnet_desing_case);
        } else {
            textView.setText(R.string.scratch_sofa);
        }

        JiaSimpleDraweeView imageView = (JiaSimpleDraweeView) itemView.findViewById(R.id.user_avatar);
        String url = null;
        if (MainApplication.getInstance().getUserInfo() != null
                && !TextUtils.isEmpty(MainApplication.getInstance().getUserInfo().photo_url)) {
            url = MainApplication.getInstance().getUserInfo().photo_url;
        } else {
            url = "res:///2131231439";
        }
        imageView.setImageUrl(url);
    }


    @Override
    public void onClick(View v) {
        // Every case ends with break rather than return, so the matching onClickEventExit call at
        // the end is always reached.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()){
            case R.id.add_comment_btn:
                // Only a DesignCaseDetailActivity reacts to the add button, calling
                // commentOrReplay with null; in any other activity the tap does nothing here.
                if(v.getContext() instanceof DesignCaseDetailActivity){
                    ((DesignCaseDetailActivity)v.getContext()).commentOrReplay(null);
                }
                break;
            case R.id.btn_view_comments:
                // A SnapableActivity ignores the more-comments tap; otherwise the first matching
                // activity type handles it.
                if(v.getContext() instanceof SnapableActivity){
                    break;
                }
                if(v.getContext() instanceof StrategyDetailActivity){
                    ((StrategyDetailActivity)v.getContext()).goToComment();
                    break;
                }
                if(v.getContext() instanceof NewLiveDiaryDetailActivity){
                    ((NewLiveDiaryDetailActivity)v.getContext()).gotoComment();
                }
                break;
            case R.id.comment_item_1:
            case R.id.comment_item_2:
            case R.id.comment_item_3:
                // The tag is the CommentItem set by setCommentView; a row that was never bound has
                // no tag and the tap is ignored.
                if(listener != null && v.getTag() != null && v.getTag() instanceof CommentResponse.CommentItem){
                    listener.onCommentItemClick(null,(CommentResponse.CommentItem)v.getTag());
                }
                break;
            case R.id.user_icon:
            case R.id.user_name:
                if(v.getTag() == null || !(v.getTag() instanceof CommentResponse.CommentItem)){
                    break;
                }
                CommentResponse.CommentItem item = (CommentResponse.CommentItem)v.getTag();
                Intent intent = null;
                // Designers open InfoDesignActivity with the sender id parsed by Integer.valueOf,
                // so it must be numeric or NumberFormatException is thrown; other senders open
                // InfoUserActivity with id, photo and nickname.
                if(item.isSenderDesigner()){
                    intent = InfoDesignActivity.getStartIntent(v.getContext(), Integer.valueOf(item.getSenderId()));
                }else {
                    intent = InfoUserActivity.getStartIntent(v.getContext(), item.getSenderId(), item.getSenderPhotoUrl(), item.getSenderNickName());
                }
                v.getContext().startActivity(intent);
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Binds into the views of the holder argument, but keeps the list and reads mType here and
     * mContext in setCommentView from this instance.
     */
    public void onBindViewHolder(ArrayList<CommentResponse.CommentItem> list, BottomCommentsHolder holder, int position) {
        comments = list;
        // A null or empty list hides the rows container and shows the empty state.
        if(comments == null || comments.size() <= 0){
            holder.commentsView.setVisibility(View.GONE);
            holder.noCommentsView.setVisibility(View.VISIBLE);
        }else {
            holder.commentsView.setVisibility(View.VISIBLE);
            holder.noCommentsView.setVisibility(View.GONE);
        }

        // Check-in diaries hide both the more-comments button and commentsBow whether or not there
        // are comments.
        if (TYPE_CHECK_IN_DIARY == mType) {
            holder.moreComment.setVisibility(View.GONE);
            holder.commentsBow.setVisibility(View.GONE);
        }

        // A null list stops after the visibility switch and leaves the rows as they were; an empty
        // list goes on so the second loop hides all three rows.
        if(comments == null){
            return;
        }
        int count = comments.size();
        int i = 0;
        // Fills at most three rows, flagging the last filled one: count 2 fills rows 0 and 1 with
        // isLast on row 1, and count 5 fills rows 0 to 2 with isLast on row 2.
        for(; i < count && i < 3;i++){
            CommentResponse.CommentItem item = comments.get(i);
            CommentView commentView = holder.commentViews[i];
            setCommentView(commentView, item,i == Math.min(count, 3) - 1);
        }
        // Continues from where the fill loop stopped and hides the remaining rows, so rows left
        // over from a longer earlier list disappear.
        for(; i < 3;i++){
            holder.commentViews[i].view.setVisibility(View.GONE);
        }
    }

    /**
     * Fills one row from a CommentItem and tags the row, avatar and name with it so onClick can
     * recover the item.
     */
    void setCommentView(CommentView commentView, CommentResponse.CommentItem item, boolean isLast){
        if(commentView.userIcon != null){
            if(!TextUtils.isEmpty(item.getSenderPhotoUrl())){
                commentView.userIcon.setImageUrl(item.getSenderPhotoUrl());
            }else{
                String url = "res:///2131231439";
                commentView.userIcon.setImageUrl(url);
            }
            commentView.userIcon.setTag(item);
        }

        String senderName = item.getSenderNickName();
        // Names of 9 or more characters are cut to 8 plus an ellipsis, e.g. "abcdefghi" becomes
        // "abcdefgh..."; an 8-character name stays as is.
        if (!TextUtils.isEmpty(senderName) && senderName.length() >= 9) {
            senderName = String.format("%s...", senderName.substring(0, 8));
        }
        commentView.userName.setText(senderName);
        // row_flag marks designer senders and is hidden for everyone else, so a recycled row never
        // keeps a stale flag.
        if (item.isSenderDesigner()) {
            commentView.rowFlag.setVisibility(View.VISIBLE);
        } else {
            commentView.rowFlag.setVisibility(View.GONE);
        }
        commentView.commentTime.setText(Util.getCommentTimeStampLine(item.getSendTime()));

        String content = item.getContent();
        // Content over 100 characters keeps its first 100 plus "..."; exactly 100 characters is
        // left unchanged.
        if (!TextUtils.isEmpty(content) && content.length() > 100) {
            content = String.format("%s...", content.substring(0, 100));
        }
        // A reply (non-empty receiver id) goes through the case_page_reply_content format with the
        // receiver nickname and content HTML-escaped before Html.fromHtml, so markup in user text
        // shows literally; String.valueOf turns a null into the text "null".
        if (!TextUtils.isEmpty(item.getReceiverId())) {
            commentView.content.setText(Html.fromHtml(mContext.getString(R.string.case_page_reply_content,
                    TextUtils.htmlEncode(String.valueOf(item.getReceiverNickName())),
                    TextUtils.htmlEncode(String.valueOf(content)))));
        } else {
            commentView.content.setText(content);
        }
        commentView.userName.setTag(item);
        commentView.view.setTag(item);
        // An earlier bind may have hidden this row, so each filled row is made visible again.
        commentView.view.setVisibility(View.VISIBLE);
    }
}
