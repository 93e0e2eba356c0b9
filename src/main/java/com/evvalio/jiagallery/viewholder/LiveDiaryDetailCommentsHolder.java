/*
 * Renders the comment preview section of a detail page: up to two comment rows, a "view all"
 * label, the current user's avatar and a compose entry. The adapter constructs the holder and may
 * set a listener, then calls onBindViewHolder, which reuses or inflates rows in the container and
 * fills each one through updateCommentView. Each comment text view is tagged with its item and
 * routed back to this holder's click handlers. Compose and "view all" taps go straight to
 * whichever detail activity hosts the view, while taps on a comment row go to the listener.
 */
package com.evvalio.jiagallery.viewholder;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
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
import com.evvalio.jiagallery.diary.NewLiveDiaryDetailActivity;
import com.evvalio.jiagallery.diary.WholeCourseDiaryDetailActivity;
import com.evvalio.jiagallery.mine.InfoDesignActivity;
import com.evvalio.jiagallery.mine.InfoUserActivity;
import com.evvalio.jiagallery.strategy.StrategyDetailActivity;
import com.evvalio.jiagallery.utils.Util;
import com.evvalio.jlib.fresco.drawee_view.JiaSimpleDraweeView;

import java.util.ArrayList;

@NBSInstrumented
public class LiveDiaryDetailCommentsHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
        View.OnLongClickListener {

    /**
     * Callbacks for a tap or long press on one comment row; this holder always passes null as the
     * caller.
     */
    public interface OnCommentClickListener {
        void onCommentItemClick(Object caller, CommentResponse.CommentItem commentItem);

        void onCommentItemLongClick(Object caller, CommentResponse.CommentItem commentItem);
    }

    /**
     * Stays null until setListener is called; while it is null, taps and long presses on comment
     * rows do nothing.
     */
    private OnCommentClickListener listener;
    /**
     * The list from the latest bind; rows are read from it by index.
     */
    private ArrayList<CommentResponse.CommentItem> comments;
    private Context mContext;

    /**
     * Container whose children are reused comment rows; after a non-empty bind it holds at most
     * two of them.
     */
    ViewGroup commentsView;

    TextView moreComment;



    public void setListener(OnCommentClickListener listener) {
        this.listener = listener;
    }

    public LiveDiaryDetailCommentsHolder(View view) {
        super(view);
        initView(view);
    }

    /**
     * The compose entry and the "view all" label are wired once here. The avatar is chosen from
     * the login state at construction, so a later login or logout shows up only in a newly created
     * holder.
     */
    private void initView(View view) {
        mContext = view.getContext();
        view.findViewById(R.id.tv_comment).setOnClickListener(this);
        moreComment = (TextView) view.findViewById(R.id.more_comment);
        moreComment.setVisibility(View.VISIBLE);
        moreComment.setOnClickListener(this);
        JiaSimpleDraweeView myAvatar = (JiaSimpleDraweeView) view.findViewById(R.id.my_avatar);
        if (MainApplication.getInstance().getLoginStatus()) {
            myAvatar.setImageUrl(MainApplication.getInstance().getUserInfo().photo_url);
        } else {
            // When logged out, a fixed local image URI is shown instead of a user photo.
            myAvatar.setImageUrl("res:///2131231439");
        }
        commentsView = (ViewGroup) view.findViewById(R.id.comments_container);
    }


    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        // Serves both the holder's own buttons and the comment text views tagged in
        // updateCommentView; ids not listed fall through with no action.
        switch (view.getId()) {
            case R.id.iv_user_icon:
            case R.id.sender_nick_name:
                // The tag check skips views that don't carry a comment. Designer senders open the
                // designer profile with their id parsed as an Integer; any other sender opens the
                // user profile with id, photo and nickname.
                if (view.getTag() != null && view.getTag() instanceof CommentResponse.CommentItem) {
                    CommentResponse.CommentItem comment = (CommentResponse.CommentItem) view.getTag();
                    Intent intent = comment.isSenderDesigner() ?
                            InfoDesignActivity.getStartIntent(view.getContext(), Integer.valueOf(comment.getSenderId())) :
                            InfoUserActivity.getStartIntent(view.getContext(), comment.getSenderId(), comment
                                    .getSenderPhotoUrl(), comment.getSenderNickName());
                    view.getContext().startActivity(intent);
                }
                break;
            case R.id.more_comment:
                // These are independent instanceof checks, so the host activity gets its own "open
                // comments" call and a context of any other type does nothing.
                if (view.getContext() instanceof NewLiveDiaryDetailActivity) {
                    NewLiveDiaryDetailActivity activity = (NewLiveDiaryDetailActivity) view.getContext();
                    activity.onLiveDiaryCommentClick(null);
                }

                if (view.getContext() instanceof WholeCourseDiaryDetailActivity) {
                    WholeCourseDiaryDetailActivity activity = (WholeCourseDiaryDetailActivity) view.getContext();
                    activity.clickComment();
                }

                if (view.getContext() instanceof StrategyDetailActivity) {
                    StrategyDetailActivity activity = (StrategyDetailActivity) view.getContext();
                    activity.commentClick();
                }
                break;
            case R.id.tv_comment:
                if (view.getContext() instanceof NewLiveDiaryDetailActivity) {
                    NewLiveDiaryDetailActivity activity = (NewLiveDiaryDetailActivity) view.getContext();
                    activity.commentOrReplay(null);
                }

                if (view.getContext() instanceof WholeCourseDiaryDetailActivity) {
                    WholeCourseDiaryDetailActivity activity = (WholeCourseDiaryDetailActivity) view.getContext();
                    activity.commentOrReplay(null);
                }

                if (view.getContext() instanceof StrategyDetailActivity) {
                    StrategyDetailActivity activity = (StrategyDetailActivity) view.getContext();
                    activity.commentOrReplay(null);
                }
                break;
            case R.id.comment_tv:
                // Forwards the comment stored in the tag by updateCommentView to the listener.
                if (listener != null && view.getTag() != null && view.getTag() instanceof CommentResponse.CommentItem) {
                    listener.onCommentItemClick(null, (CommentResponse.CommentItem) view.getTag());
                }
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * The list size is not checked against commentCount, so the list must hold at least
     * min(commentCount, 2) entries.
     */
    public void onBindViewHolder(ArrayList<CommentResponse.CommentItem> comments, LiveDiaryDetailCommentsHolder
            holder, int position, int commentCount) {
        this.comments = comments;
        // Null or empty input hides both the rows and the "view all" label; the old child rows are
        // left in the container.
        if (this.comments == null || this.comments.isEmpty()) {
            commentsView.setVisibility(View.GONE);
            moreComment.setVisibility(View.GONE);
        }else {

            commentsView.setVisibility(View.VISIBLE);

            // The label appears only when more than two comments exist, e.g. commentCount 5 gives
            // "查看全部5条评论" ("view all 5 comments").
            if (commentCount > 2) {
                StringBuilder sb = new StringBuilder();
                sb.append("查看全部");
                sb.append(commentCount);
                sb.append("条评论");
                moreComment.setVisibility(View.VISIBLE);
                moreComment.setText(sb.toString());
            } else {
                moreComment.setVisibility(View.GONE);
            }

            //show 2 comment items

            int num = 2 >= commentCount ? commentCount : 2;

            for (int i = 0; i < num; i++) {
                CommentResponse.CommentItem item = this.comments.get(i);
                if (item != null) {
                    // Existing child rows are reused by index, and a row is inflated only when
                    // that slot is empty. A null item leaves its slot untouched.
                    View itemView = commentsView.getChildAt(i);
                    if (itemView == null) {
                        itemView = LayoutInflater.from(mContext).inflate(R.layout.comment_simple_item1, null);
                        commentsView.addView(itemView);
                    }
                    updateCommentView(position, itemView, item);
                }
            }

            // Removes surplus rows from the end, e.g. a holder last bound with two rows and now
            // with num 1 drops the child at index 1.
            int count = commentsView.getChildCount();
            while (count > num) {
                commentsView.removeViewAt(count - 1);
                count = commentsView.getChildCount();
            }

        }
    }

    /**
     * Builds "sender：content", or "sender 回复 receiver：content" for replies. Names and the colon
     * are dark and bold; the content keeps the default style.
     */
    private void updateCommentView(int position, View itemView, CommentResponse.CommentItem item) {
        if (itemView != null) {
            TextView commentTv = (TextView) itemView
                    .findViewById(R.id.comment_tv);
            if (item != null) {
                SpannableStringBuilder commentSpan = new SpannableStringBuilder
                        (Util.getSpecifiedLengthString(item.getSenderNickName(), 8));

                // [onestart, oneend) marks the span that gets styled; at first it covers the
                // sender nickname, which Util.getSpecifiedLengthString limits with 8.
                int onestart = 0;
                int oneend = commentSpan.length();



                // A non-empty receiver id marks a reply: the sender name is styled now, and
                // onestart then moves to the receiver name so that the styling after the if covers
                // the receiver instead.
                if(!TextUtils.isEmpty(item.getReceiverId())){
                    commentSpan
                            .setSpan(new ForegroundColorSpan(Color.parseColor("#333333")),
                                    onestart, oneend, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    commentSpan
                            .setSpan(new StyleSpan(Typeface.BOLD),
                                    onestart, oneend, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    commentSpan.append(" 回复 ");
                    onestart = commentSpan.length();
                    commentSpan.append(
                            item.getReceiverNickName());

                }

                commentSpan.append("：");

                // With sender "Amy" and receiver "Bob", the text is "Amy 回复 Bob：" (11 chars) and
                // the spans are [0,3) and [7,11). The EXCLUSIVE_EXCLUSIVE flag keeps the content
                // appended next from taking on the bold colour span.
                oneend = commentSpan.length();
                commentSpan
                        .setSpan(new ForegroundColorSpan(Color.parseColor("#333333")),
                                onestart, oneend, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                commentSpan
                        .setSpan(new StyleSpan(Typeface.BOLD),
                                onestart, oneend, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                commentSpan.append(item.getContent());
                commentTv.setText(commentSpan);
            }

            // Tag and listeners are set even when item is null; the null tag then makes both
            // handlers ignore the view.
            commentTv.setTag(item);
            commentTv.setOnClickListener(this);
            commentTv.setOnLongClickListener(this);
        }
    }


    @Override
    public boolean onLongClick(View v) {
        NBSActionInstrumentation.onLongClickEventEnter(v, this);
        // Returns true, consuming the long press, only when the listener received it; otherwise
        // false lets the view handle it normally. The exit call runs before each return, so every
        // enter is paired with an exit.
        if (v.getId() == R.id.comment_tv) {
            if (listener != null && v.getTag() != null && v.getTag() instanceof CommentResponse.CommentItem) {
                listener.onCommentItemLongClick(null, (CommentResponse.CommentItem) v.getTag());
                NBSActionInstrumentation.onLongClickEventExit();
                return true;
            }
        }
        NBSActionInstrumentation.onLongClickEventExit();
        return false;
    }

    /**
     * Layout the adapter inflates before passing the view to the constructor.
     */
    public static int getItemLayoutId() {
        return  R.layout.layout_diary_detail_page_comments;
    }
}
