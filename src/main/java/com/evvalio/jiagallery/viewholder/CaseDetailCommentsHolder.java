/*
 * Renders up to two comments on a case detail page, a "view all" link and a comment entry button,
 * all inside one reusable RecyclerView row. The constructor wires the fixed buttons and the
 * avatar. onBindViewHolder reuses or inflates one child row per shown comment, and
 * updateCommentView builds each row's styled text and stores the comment as that row's tag.
 * onClick and onLongClick read the tag back to route taps to the listener or to a profile screen.
 * Comment and "more" taps go to the CaseDetailCardView helper when one was given, otherwise to a
 * DesignCaseDetailActivity context.
 */
package com.evvalio.jiagallery.viewholder;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selsavex.android.data.entity.comment.CommentResponse;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.evvalio.jiagallery.MainApplication;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.designcase.CaseDetailCardView;
import com.evvalio.jiagallery.designcase.DesignCaseDetailActivity;
import com.evvalio.jiagallery.mine.InfoDesignActivity;
import com.evvalio.jiagallery.mine.InfoUserActivity;
import com.evvalio.jiagallery.utils.Util;
import com.evvalio.jlib.fresco.drawee_view.JiaSimpleDraweeView;

import java.util.ArrayList;

/**
 * 案例详情-评论
 */
@NBSInstrumented
public class CaseDetailCommentsHolder extends RecyclerView.ViewHolder implements View
        .OnClickListener, View.OnLongClickListener {


    /**
     * Holds one child view per displayed comment row; the children survive between binds and are
     * reused by position before any new row is inflated.
     */
    ViewGroup commentsView;
    TextView moreComment;
    private Context mContext;
    private CaseDetailCardView viewHelper;
    private ArrayList<CommentResponse.CommentItem> comments;
    /**
     * Stays null until setListener is called; while it is null, taps and long presses on comment
     * rows do nothing.
     */
    private OnCommentClickListener listener;

    public void setListener(OnCommentClickListener listener) {
        this.listener = listener;
    }

    /**
     * The helper may be null, in which case the comment and "more" buttons fall back to the
     * hosting activity.
     */
    public CaseDetailCommentsHolder(View view, CaseDetailCardView helper) {
        super(view);
        initView(view);
        viewHelper = helper;
    }

    /**
     * The avatar is chosen once here from the login state at construction time, so a later login
     * or logout is not reflected until a new holder is created.
     */
    private void initView(View itemView) {
        mContext = itemView.getContext();
        itemView.findViewById(R.id.tv_comment).setOnClickListener(this);
        moreComment = (TextView) itemView.findViewById(R.id.more_comment);
        // Made visible here, but onBindViewHolder sets its visibility again on every bind.
        moreComment.setVisibility(View.VISIBLE);
        moreComment.setOnClickListener(this);
        JiaSimpleDraweeView userIcon = (JiaSimpleDraweeView) itemView.findViewById(R.id.my_avatar);
        // A logged-in user sees their own photo; otherwise a bundled resource URI is shown.
        if (MainApplication.getInstance().getLoginStatus()) {
            userIcon.setImageUrl(MainApplication.getInstance().getUserInfo().photo_url);
        } else {
            userIcon.setImageUrl("res:///2131231439");
        }
        commentsView = (ViewGroup) itemView.findViewById(R.id.comments_container);
    }

    /**
     * Every branch ends in a break, so the instrumentation exit call below is always reached after
     * the matching enter call.
     */
    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.tv_comment:
                // The helper takes precedence; the activity cast is only tried when no helper was
                // passed in.
                if (viewHelper != null) {
                    viewHelper.commentOrReplay(null);
                } else if (view.getContext() instanceof DesignCaseDetailActivity) {
                    ((DesignCaseDetailActivity) view.getContext()).commentOrReplay(null);
                }//底部点击评论按钮都回复整个专辑

                break;
            case R.id.more_comment:
                if (viewHelper != null) {
                    viewHelper.navigateToComment(3);
                } else if (view.getContext() instanceof DesignCaseDetailActivity) {
                    ((DesignCaseDetailActivity) view.getContext()).navigateToComment
                            (3);
                }
                break;

            // The tag is the CommentItem attached by updateCommentView, and the listener receives
            // null in place of a view.
            case R.id.comment_tv:
                if (null != listener && view.getTag() != null && view.getTag()
                        instanceof CommentResponse.CommentItem) {
                    //点击了某条评论弹出回复
                    listener.onCommentItemClick(null, (CommentResponse
                            .CommentItem) view.getTag());
                }
                break;
            case R.id.sender_nick_name:
            case R.id.iv_user_icon:
                if (view.getTag() != null && view.getTag() instanceof CommentResponse.CommentItem) {
                    CommentResponse.CommentItem comment = (CommentResponse.CommentItem) view.getTag();
                    Intent intent;
                    // Designer senders open the designer profile, with the sender id parsed to an
                    // int. Other senders open the user profile with their id, photo and nickname.
                    if (comment.isSenderDesigner()) {
                        intent = InfoDesignActivity.getStartIntent(view.getContext(), Integer
                                .valueOf(comment.getSenderId()));
                    } else {
                        intent = InfoUserActivity.getStartIntent(view.getContext(), comment.getSenderId(),
                                comment.getSenderPhotoUrl(), comment.getSenderNickName());
                    }
                    view.getContext().startActivity(intent);
                }
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }


    public void onBindViewHolder(ArrayList<CommentResponse.CommentItem>
                                         commentsData, final CaseDetailCommentsHolder holder,
                                 final int pos, int
                                         totalCount) {
        this.comments = commentsData;
        // With null or empty data, both the container and the link are hidden, but old child rows
        // are left in place.
        if (null == comments || comments.isEmpty()) {
            commentsView.setVisibility(View.GONE);
            moreComment.setVisibility(View.GONE);
        } else {
            commentsView.setVisibility(View.VISIBLE);
            // The link appears only when there are more comments than the two this row can show.
            // For example, totalCount 5 gives "查看全部5条评论".
            if (totalCount > 2) {
                moreComment.setVisibility(View.VISIBLE);
                moreComment.setText("查看全部" + totalCount + "条评论");
            } else {
                moreComment.setVisibility(View.GONE); //一页就够了
            }
            // The row count is capped by both totalCount and comments.size(): totalCount 1 shows
            // only the first item.
            int len = Math.min(Math.min(2, totalCount), comments.size());  //最多显示2条数据

            // Child i is reused when present and inflated only when missing. For example, with one
            // existing child and len 2, child 0 is rebound and a second row is inflated and
            // appended.
            for (int i = 0; i < len; i++) {
                CommentResponse.CommentItem data = comments.get(i);
                if (data != null) {
                    View convertView = commentsView.getChildAt(i);
                    if (convertView == null) {
                        convertView = LayoutInflater.from(mContext).inflate(R.layout
                                .comment_simple_item1, null);
                        commentsView.addView(convertView);
                    }
                    updateCommentView(pos, convertView, data);
                }
            }
            // Trims surplus rows from the end. For example, two rows from an earlier bind and a
            // new len of 1 removes the child at index 1.
            int cnt = commentsView.getChildCount();
            while (cnt > len) {
                commentsView.removeViewAt(cnt - 1);
                cnt = commentsView.getChildCount();
            }
        }
    }

    /**
     * Layout resource the adapter inflates for this holder.
     */
    public static int getItemLayoutId() {
        return R.layout.layout_case_detail_page_comments;
    }

    /**
     * Builds "sender：content", or "sender 回复 receiver：content" when a receiver id exists. For
     * sender "Ann" and receiver "Bo", the name spans [0,3) and "Bo：" spans [7,10) are bold and
     * #333333, while " 回复 " and the content stay plain. Without a receiver, len stays 0, so the
     * sender name plus the colon form the single styled span.
     */
    private void updateCommentView(int index, View convertView, CommentResponse.CommentItem commentData) {
        if (convertView != null) {
            TextView commentBody = (TextView) convertView.findViewById(R.id.comment_tv);
            if (null != commentData) {
                int len = 0;
                SpannableStringBuilder ssb;
                String genName = Util.getSpecifiedLengthString(commentData.getSenderNickName(), 8);//根据规则生产一个名字
                ssb = new SpannableStringBuilder(genName);
                int nameLen = ssb.length();
                if (!TextUtils.isEmpty(commentData.getReceiverId())) {
                    ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, nameLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ssb.setSpan(new StyleSpan(Typeface.BOLD), 0, nameLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ssb.append(" 回复 ");
                    len = ssb.length();
                    ssb.append(commentData.getReceiverNickName());
                }
                ssb.append("：");
                ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), len, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ssb.setSpan(new StyleSpan(Typeface.BOLD), len, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                ssb.append(commentData.getContent());
                commentBody.setText(ssb);
            }
            // The tag and both listeners are set even for null data. The tag then becomes null,
            // and the click handlers skip that row.
            commentBody.setTag(commentData);
            commentBody.setOnClickListener(this);
            commentBody.setOnLongClickListener(this);
        }
    }


    /**
     * Returns true only when the listener has taken the long press; any other case returns false
     * so the event is not consumed. The instrumentation exit call runs before either return.
     */
    @Override
    public boolean onLongClick(View v) {
        NBSActionInstrumentation.onLongClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.comment_tv:
                if (null != listener && v.getTag() != null && v
                        .getTag()
                        instanceof CommentResponse.CommentItem) {
                    listener.onCommentItemLongClick(null, (CommentResponse.CommentItem) v
                            .getTag());
                    NBSActionInstrumentation.onLongClickEventExit();
                    return true;
                }
        }
        NBSActionInstrumentation.onLongClickEventExit();
        return false;
    }


    /**
     * Both callbacks receive null as the first argument from this holder, with the tapped comment
     * as data.
     */
    public interface OnCommentClickListener {
        void onCommentItemClick(Object view, CommentResponse.CommentItem data);

        void onCommentItemLongClick(Object view, CommentResponse.CommentItem data);
    }


}
