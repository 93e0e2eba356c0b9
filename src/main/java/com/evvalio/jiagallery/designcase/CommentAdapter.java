/*
 * Binds a list of comment entities into a RecyclerView and adds one footer row after them when the
 * list is not empty. Comment rows shorten the nickname and content, tag senders with identity 1,
 * and render replies from an HTML string template. Every row, footer included, has a click
 * listener that holds a comment and opens the comment screen for that comment's target. The
 * footer's listener holds the first comment in the list.
 */
package com.evvalio.jiagallery.designcase;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selsavex.android.data.entity.designcase.detail.Comment;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.evvalio.jiagallery.BaseRecyclerAdapter;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.comment.CommentActivity;
import com.evvalio.jiagallery.utils.Util;
import com.evvalio.jlib.fresco.drawee_view.JiaSimpleDraweeView;

public class CommentAdapter extends BaseRecyclerAdapter<Comment,RecyclerView.ViewHolder> {
    /**
     * View type of the footer row. Creation and binding treat any other type as a comment row.
     */
    private static final int MORE_COMMENT_TYPE = 1;

    public CommentAdapter(Context context) {
        super(context);
    }

    // One extra row for the "more comments" footer when there are comments
    @Override
    public int getItemCount() {
        return super.getItemCount() > 0 ? super.getItemCount() + 1 : super.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        // Any position past the last comment index is the footer. With 3 comments, positions 0 to
        // 2 are comments and position 3 is the footer.
        return position < mList.size() ? super.getItemViewType(position) : MORE_COMMENT_TYPE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType != MORE_COMMENT_TYPE) {
            return new CommentViewHolder(mInflater.inflate(R.layout.layout_design_case_comment_item, parent, false));
        } else {
            return new MoreCommentViewHolder(mInflater.inflate(R.layout.layout_design_case_more_comment, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Uses the same type test as onCreateViewHolder, so the cast below matches the holder that
        // was created.
        if(getItemViewType(position) != MORE_COMMENT_TYPE) {
            CommentViewHolder viewHolder = (CommentViewHolder) holder;
            // The type test guarantees position < mList.size() here, so this get stays in range.
            Comment comment = mList.get(position);
            // Holders are recycled, so the listener is given the current comment on every bind.
            // Otherwise a click would open the target of a comment bound earlier.
            viewHolder.listener.setComment(comment);
            if (!TextUtils.isEmpty(comment.getSenderAvatarUrl())){
                viewHolder.userAvatar.setImageUrl(comment.getSenderAvatarUrl());
            }
            String userName = comment.getSenderNickname();
            // A nickname of 9 or more characters keeps its first 8 and gets "..." added. A
            // 12-character name becomes 8 characters plus "...", while an 8-character name is left
            // unchanged.
            if (!TextUtils.isEmpty(userName) && userName.length() >= 9) {
                userName =  String.format("%s...", userName.substring(0, 8));
            }
            if (comment.getSenderIdentity() == 1)
            {
                // Senders with identity 1 have the shortened name inserted into a string resource
                // template.
                userName = mContext.getString(R.string.case_page_comment_sender_name, userName);
            }

            viewHolder.userName.setText(userName);
            viewHolder.commentTime.setText(Util.getCommentTimeStamp(comment.getSendTime()));

            String commentContent = comment.getContent();
            // Content longer than 100 characters is cut to its first 100 and gets "...". Content
            // of exactly 100 characters is kept whole.
            if (!TextUtils.isEmpty(commentContent) && commentContent.length() > 100)
            {
                commentContent = String.format("%s...", commentContent.substring(0, 100));
            }
            // A nonzero receiver id marks a reply. The template is parsed as HTML, so the nickname
            // and content are escaped first and any markup in them is shown as text.
            if (comment.getReceiverId() != 0) {
                viewHolder.commentContent.setText(
                        Html.fromHtml(mContext.getString(
                                R.string.case_page_reply_content,
                                TextUtils.htmlEncode(String.valueOf(comment.getReceiverNickname())),
                                TextUtils.htmlEncode(String.valueOf(commentContent)))));
            } else {
                // A comment that is not a reply is set as plain text, so it is never parsed as
                // HTML.
                viewHolder.commentContent.setText(commentContent);
            }

        } else {
            MoreCommentViewHolder viewHolder = (MoreCommentViewHolder) holder;
            // The footer exists only when comments exist. It opens the target of the first
            // comment.
            if (mList != null && mList.size() > 0) {
                viewHolder.listener.setComment(mList.get(0));
            }
        }
    }


    /**
     * Caches the row's views once. The click listener is attached here and only its comment
     * changes on each bind.
     */
    public static final class CommentViewHolder extends RecyclerView.ViewHolder
    {
        public JiaSimpleDraweeView userAvatar;
        public TextView userName;
        public TextView commentTime;
        public TextView commentContent;
        public CommentItemClickListener listener;
        public CommentViewHolder(View itemView) {
            super(itemView);
            userAvatar = (JiaSimpleDraweeView) itemView.findViewById(R.id.user_icon);
            userName = (TextView) itemView.findViewById(R.id.user_name);
            commentTime = (TextView) itemView.findViewById(R.id.comment_time);
            commentContent = (TextView) itemView.findViewById(R.id.comment_content);
            listener = new CommentItemClickListener();
            itemView.setOnClickListener(listener);
        }
    }

    /**
     * Footer holder. Its listener also opens the comment screen, using whichever comment it was
     * last given.
     */
    public static final class MoreCommentViewHolder extends RecyclerView.ViewHolder
    {
        public TextView moreComment;
        public CommentItemClickListener listener;
        public MoreCommentViewHolder(View itemView) {
            super(itemView);
            moreComment = (TextView) itemView.findViewById(R.id.more_comment);
            listener = new CommentItemClickListener();
            itemView.setOnClickListener(listener);
        }
    }

    /**
     * Opens the comment screen for the stored comment's target, then plays a slide transition.
     * setComment must be called before a click, and the view's context must be an Activity for the
     * cast below. The enter and exit calls bracket the click for the instrumentation library.
     */
    @NBSInstrumented
    public static final class CommentItemClickListener implements View.OnClickListener{
        private Comment comment;
        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            Intent intent;
            // The numeric target id is passed as a string, together with the target object and
            // title.
            intent = CommentActivity.getCommentIntent(v.getContext(), String.valueOf(comment.getTargetId()), comment.getTargetObject(), comment.getTargetTitle());
            v.getContext().startActivity(intent);
            ((Activity) v.getContext()).overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
            NBSActionInstrumentation.onClickEventExit();
        }

        public void setComment(Comment comment) {
            this.comment = comment;
        }
    }

    }
