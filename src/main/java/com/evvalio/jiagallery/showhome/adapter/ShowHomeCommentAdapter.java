/*
 * Binds comment rows that show the sender's avatar, name, time and text, with a reply shown as a
 * styled prefix, the receiver's name and then the content. convert fills each row and sends avatar
 * and nickname taps to a profile screen through ItemContentOnclickListener. Row taps and long
 * presses go to the ItemEventManager given to setEventManager. When the receiver is a designer,
 * the receiver's name becomes a ClickableSpan, and ClickAbleSpannerTouchListener turns touches on
 * the comment text into clicks on that span. Both the span and the sender listener open designer
 * pages through gotoDesignerFace.
 */
package com.evvalio.jiagallery.showhome.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.selsavex.android.data.entity.comment.CommentResponse;
import com.selsavex.android.helper.BaseQuickAdapter;
import com.selsavex.android.helper.BaseViewHolder;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.mine.InfoDesignActivity;
import com.evvalio.jiagallery.mine.InfoUserActivity;
import com.evvalio.jiagallery.utils.Util;
import com.evvalio.jlib.fresco.drawee_view.JiaSimpleDraweeView;

import java.util.List;

public class ShowHomeCommentAdapter<T extends CommentResponse.CommentItem, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {

    /**
     * Receives row clicks and long presses; while this is null, those gestures do nothing.
     */
    private ItemEventManager eventManager;

    public ShowHomeCommentAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(K helper, final T item) {
        // A null item returns before any view is touched, so the row keeps whatever an earlier
        // bind set.
        if (null == item) {
            return;
        }
        JiaSimpleDraweeView root = (JiaSimpleDraweeView) helper.getView(R.id.iv_user_icon);
        root.setImageUrl(TextUtils.isEmpty(item.getSenderPhotoUrl()) ? "res:///" + R.drawable.default_head : item.getSenderPhotoUrl());
        helper.setText(R.id.sender_nick_name, Util.getSpecifiedLengthString(item.getSenderNickName(),8));
        helper.setText(R.id.date_text, TextUtils.isEmpty(item.getSendTime()) ? "" : Util.getCommentTimeStampLine(item.getSendTime()));
        helper.setText(R.id.comment_tv, getShowItemContent(item));
        if (item.isSenderDesigner()) {
            helper.setGone(R.id.row_flag, true);
        } else {
            helper.setGone(R.id.row_flag, false);
        }
        // New listeners are attached on every bind so they refer to the item now in the row; one
        // content listener serves both the avatar and the nickname.
        helper.setOnTouchListener(R.id.comment_tv, new ClickAbleSpannerTouchListener());
        ItemContentOnclickListener contentClickListener = new ItemContentOnclickListener(mContext);
        contentClickListener.setCommentItem(item);
        helper.setOnClickListener(R.id.iv_user_icon, contentClickListener);
        helper.setOnClickListener(R.id.sender_nick_name, contentClickListener);

        helper.convertView.setOnClickListener(generateClick(item));
        helper.convertView.setOnLongClickListener(generateLongClick(item));
    }

    private SpannableStringBuilder getShowItemContent(final CommentResponse.CommentItem item) {
        SpannableStringBuilder builder;
        // The reply format needs both a receiver id and a receiver nickname. It reads as the reply
        // string, then " nickname: " in c689 style, then the content in c666 style. Otherwise only
        // the content is shown, in c333 style.
        if (!TextUtils.isEmpty(item.getReceiverId()) && !TextUtils.isEmpty(item.getReceiverNickName())) {
            builder = Util.getStyleSpannable(mContext, mContext.getString(R.string.reply), R.style.c333_s14);
            String nickNameStr = String.format(" %s: ", item.getReceiverNickName());
            SpannableStringBuilder receiverBuilder = Util.getStyleSpannable(
                    mContext,
                    nickNameStr,
                    R.style.c689_s14);
            // Only a designer receiver's name is clickable. The span covers the whole formatted
            // nickname, including the leading space and the trailing colon, and its underline is
            // turned off.
            if (item.isReceiverDesigner()) {
                receiverBuilder.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        gotoDesignerFace(mContext, item.getReceiverId());
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setUnderlineText(false);
                    }
                }, 0, nickNameStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            SpannableStringBuilder contentBuilder = Util.getStyleSpannable(
                    mContext,
                    item.getContent(),
                    R.style.c666_s14);
            builder.append(receiverBuilder).append(contentBuilder);
        } else {
            builder = Util.getStyleSpannable(mContext, item.getContent(), R.style.c333_s14);
        }
        return builder;
    }

    /**
     * An empty id returns without starting anything. The id is parsed as an int, so a non-numeric
     * id makes Integer.valueOf throw NumberFormatException.
     */
    static void gotoDesignerFace(Context context, String designerId) {
        if (TextUtils.isEmpty(designerId)) {
            return;
        }

        Intent intent = InfoDesignActivity.getStartIntent(context, Integer.valueOf(designerId));
        context.startActivity(intent);
    }

    private View.OnClickListener generateClick(final T item) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != item && (null != eventManager)) {
                    eventManager.onItemClick(item);
                }
            }
        };
    }

    private View.OnLongClickListener generateLongClick(final T item) {
        return new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (null != item && (null != eventManager)) {
                    eventManager.onItemLongClick(item);
                }
                // Returning true consumes the long press, so the row's click listener does not
                // also fire after it.
                return true;
            }
        };
    }

    public void setEventManager(ItemEventManager eventManager) {
        this.eventManager = eventManager;
    }

    final static class ItemContentOnclickListener implements View.OnClickListener {
        private Context context;
        private CommentResponse.CommentItem commentItem;

        @Override
        public void onClick(View v) {
            // Avatar and nickname share this branch. Designer senders with an id open the designer
            // page, other senders with an id open the user page with their photo and nickname, and
            // an empty sender id does nothing.
            switch (v.getId()) {
                case R.id.iv_user_icon:
                case R.id.sender_nick_name: {
                    if (commentItem.isSenderDesigner() && !TextUtils.isEmpty(commentItem.getSenderId())) {
                        gotoDesignerFace(context, commentItem.getSenderId());
                    } else if (!TextUtils.isEmpty(commentItem.getSenderId())) {
                        Intent intent = InfoUserActivity.getStartIntent(context, commentItem.getSenderId(), commentItem.getSenderPhotoUrl(), commentItem.getSenderNickName());
                        context.startActivity(intent);
                    } 
                }
                break;
            }
        }

        public ItemContentOnclickListener(Context context) {
            this.context = context;
        }

        public void setCommentItem(CommentResponse.CommentItem commentItem) {
            this.commentItem = commentItem;
        }
    }

    public final static class ClickAbleSpannerTouchListener implements android.view.View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Maps a touch to the character under it and invokes any ClickableSpan found at that
            // character.
            boolean ret = false;
            TextView widget = (TextView) v;
            CharSequence text = widget.getText();
            Spannable stext = Spannable.Factory.getInstance().newSpannable(text);
            int action = event.getAction();
            ClickableSpan[] link = null;
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
                int x = (int) event.getX();
                int y = (int) event.getY();

                // Turns view coordinates into layout coordinates by removing the total padding and
                // adding the scroll offset. For example, a touch at x=50 with a total left padding
                // of 10 and no scroll looks up layout x=40.
                x -= widget.getTotalPaddingLeft();
                y -= widget.getTotalPaddingTop();

                x += widget.getScrollX();
                y += widget.getScrollY();

                Layout layout = widget.getLayout();
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);

                // A zero-width range at off returns the spans covering that character. A DOWN over
                // a span returns true, so the text view consumes the gesture and receives the
                // following UP. Only the UP fires onClick; any other action returns false.
                link = stext.getSpans(off, off, ClickableSpan.class);
                if (link.length != 0) {
                    if (action == MotionEvent.ACTION_UP) {
                        link[0].onClick(widget);
                    }
                    ret = true;
                }
            }
            return ret;
        }
    }

    /**
     * Callbacks for gestures on a whole row; each receives that row's comment item.
     */
    public interface ItemEventManager {
        /**
         * item 被点击
         *
         * @param item
         */
        void onItemClick(CommentResponse.CommentItem item);

        /**
         * item 被长按
         *
         * @param item
         */
        void onItemLongClick(CommentResponse.CommentItem item);
    }
}
