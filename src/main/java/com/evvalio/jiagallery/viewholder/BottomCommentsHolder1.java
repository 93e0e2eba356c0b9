/*
 * Binds a three-row comment preview for an article layout in a RecyclerView. The constructor
 * caches each row's child views and wires every clickable part to this holder's onClick.
 * onBindViewHolder fills up to three rows from a list and hides the rest, and setCommentView tags
 * each row, avatar and name with its CommentItem. onClick uses those tags to notify the
 * OnCommentClickListener or open the sender's profile, and it routes the more-comment tap by the
 * activity type of the view's context. There is no empty-state view; each row has a divider line,
 * which is hidden on the last filled row.
 */
package com.evvalio.jiagallery.viewholder;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.selsavex.android.data.entity.comment.CommentResponse;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.base.TypefaceIcon;
import com.evvalio.jiagallery.designcase.DesignCaseDetailActivity;
import com.evvalio.jiagallery.mine.InfoDesignActivity;
import com.evvalio.jiagallery.mine.InfoUserActivity;
import com.evvalio.jiagallery.strategy.StrategyDetailActivity;
import com.evvalio.jiagallery.utils.Util;
import com.evvalio.jiagallery.widget.TypefaceDrawable;
import com.evvalio.jlib.fresco.drawee_view.JiaSimpleDraweeView;

import java.util.ArrayList;

/**
 * 评论
 *
 */
@NBSInstrumented
public class BottomCommentsHolder1 extends RecyclerView.ViewHolder implements View.OnClickListener {
    /**
     * Click target that opens the full comment list.
     */
    View moreComment;
    static class CommentView{
        View view;
        JiaSimpleDraweeView userIcon;
        View rowFlag;
        TextView userName;
        TextView commentTime;
        TextView content;
        View lineView;
    }
    /**
     * Three fixed rows; every loop over them is bounded by 3 to match.
     */
    CommentView[] commentViews = new CommentView[3];

    private ArrayList<CommentResponse.CommentItem> comments;
    private Context mContext;

    /**
     * Optional; with no listener, row taps are ignored.
     */
    private OnCommentClickListener listener;

    public interface OnCommentClickListener{

        public void onCommentItemClick(Object source, CommentResponse.CommentItem selectedItem);

    }

    public void setListener(OnCommentClickListener listener){
        this.listener = listener;
    }

    public static int getItemLayoutId(){
        return R.layout.layout_strategy_article_comments;
    }

    public BottomCommentsHolder1(View itemView) {
        super(itemView);
        mContext = itemView.getContext();
        moreComment = itemView.findViewById(R.id.more_comment);
        moreComment.setOnClickListener(this);
        // Builds an icon drawable from a font glyph in the color_mine_stage colour at padding_14
        // size, then sets its bounds to its own intrinsic width and height.
        TypefaceDrawable imageDrawable = new TypefaceDrawable(new TypefaceIcon(ContextCompat.getColorStateList(mContext,
                R.color.color_mine_stage), "\ue7d0", mContext.getResources().getDimension(R.dimen.padding_14)));
        int width = imageDrawable.getIntrinsicWidth();
        int height = imageDrawable.getIntrinsicHeight();
        imageDrawable.setBounds(0, 0, width, height);

        commentViews[0] = new CommentView();
        commentViews[0].view = itemView.findViewById(R.id.comment_item_1);
        commentViews[0].view.setOnClickListener(this);
        commentViews[1] = new CommentView();
        commentViews[1].view = itemView.findViewById(R.id.comment_item_2);
        commentViews[1].view.setOnClickListener(this);
        commentViews[2] = new CommentView();
        commentViews[2].view = itemView.findViewById(R.id.comment_item_3);
        commentViews[2].view.setOnClickListener(this);

        for(int i = 0; i < 3; i++){
            commentViews[i].userIcon = (JiaSimpleDraweeView) commentViews[i].view.findViewById(R.id.user_icon);
            commentViews[i].rowFlag = commentViews[i].view.findViewById(R.id.row_flag);
            commentViews[i].userName = (TextView) commentViews[i].view.findViewById(R.id.user_name);
            commentViews[i].commentTime = (TextView) commentViews[i].view.findViewById(R.id.comment_time);
            commentViews[i].content = (TextView) commentViews[i].view.findViewById(R.id.comment_content);
            // lineView is the row's divider; setCommentView uses it to drop the line under the
            // last row.
            commentViews[i].lineView = commentViews[i].view.findViewById(R.id.view3);

            commentViews[i].userIcon.setOnClickListener(this);
            commentViews[i].userName.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()){
            case R.id.more_comment:
                // DesignCaseDetailActivity opens comments through navigateToComment(4) and
                // StrategyDetailActivity through goToComment; any other context ignores the tap.
                if(v.getContext() instanceof DesignCaseDetailActivity){
                    ((DesignCaseDetailActivity)v.getContext()).navigateToComment(4);
                } else if(v.getContext() instanceof StrategyDetailActivity){
                    ((StrategyDetailActivity)v.getContext()).goToComment();
                }
                break;
            case R.id.comment_item_1:
            case R.id.comment_item_2:
            case R.id.comment_item_3:
                // Reads back the CommentItem tagged by setCommentView; an untagged row is ignored.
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
                // Designer senders need a numeric id for Integer.valueOf, which otherwise throws
                // NumberFormatException; other senders open InfoUserActivity with id, photo and
                // nickname.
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
     * Expects a non-null list, since size() is called directly; an empty list hides all three
     * rows. It works on the holder argument's rows but formats text with this instance's mContext.
     */
    public void onBindViewHolder(ArrayList<CommentResponse.CommentItem> list, BottomCommentsHolder1 holder, int position) {
        comments = list;
        int count = comments.size();
        int i = 0;
        // Fills up to three rows: with count 1, only row 0 is filled and counts as last, so its
        // divider is hidden and rows 1 and 2 are hidden by the next loop.
        for(; i < count && i < 3;i++){
            CommentResponse.CommentItem item = comments.get(i);
            CommentView commentView = holder.commentViews[i];
            setCommentView(commentView, item,i == Math.min(count, 3) - 1);
        }
        for(; i < 3;i++){
            holder.commentViews[i].view.setVisibility(View.GONE);
        }
    }

    void setCommentView(CommentView commentView, CommentResponse.CommentItem item, boolean isLast){
        if(!TextUtils.isEmpty(item.getSenderPhotoUrl())){
            commentView.userIcon.setImageUrl(item.getSenderPhotoUrl());
        }else{
            String url = "res:///2131231439";
            commentView.userIcon.setImageUrl(url);
        }

        String senderName = item.getSenderNickName();
        // Names of 9 or more characters become the first 8 plus "...".
        if (!TextUtils.isEmpty(senderName) && senderName.length() >= 9) {
            senderName = String.format("%s...", senderName.substring(0, 8));
        }
        commentView.userName.setText(senderName);
        if (item.isSenderDesigner()) {
            commentView.rowFlag.setVisibility(View.VISIBLE);
        } else {
            commentView.rowFlag.setVisibility(View.GONE);
        }
        commentView.commentTime.setText(Util.getCommentTimeStampLine(item.getSendTime()));

        String content = item.getContent();
        // Content over 100 characters becomes the first 100 plus "...".
        if (!TextUtils.isEmpty(content) && content.length() > 100) {
            content = String.format("%s...", content.substring(0, 100));
        }
        // Replies are formatted with the receiver name and content HTML-escaped and then parsed as
        // HTML, so user text shows literally rather than as markup; plain comments are set as they
        // are.
        if (!TextUtils.isEmpty(item.getReceiverId())) {
            commentView.content.setText(Html.fromHtml(mContext.getString(R.string.case_page_reply_content,
                    TextUtils.htmlEncode(String.valueOf(item.getReceiverNickName())),
                    TextUtils.htmlEncode(String.valueOf(content)))));
        } else {
            commentView.content.setText(content);
        }
        commentView.userIcon.setTag(item);
        commentView.userName.setTag(item);
        commentView.view.setTag(item);
        commentView.view.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the divider's space, so the last row keeps the same
        // height as the others while no line shows under it.
        commentView.lineView.setVisibility(isLast ? View.INVISIBLE : View.VISIBLE);
    }
}
