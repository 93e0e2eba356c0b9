/*
 * Renders a vertical block with a vote list above a list of comments, rebuilt from scratch on each
 * setData call. initView inflates item_view_comment and fills its RecyclerView through a fresh
 * adapter from getAdapter. The vote list and the comment list are shown only when they have
 * content. A "view all comments" footer is added when the total count is above three. Comment rows
 * bold the sender and reply-target names, and a tap on a row is passed to the listener from
 * setOnItemClickListener.
 */
package com.evvalio.jiagallery.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selsavex.android.data.entity.comment.CommentResponse;
import com.selsavex.android.helper.BaseQuickAdapter;
import com.selsavex.android.helper.BaseViewHolder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.utils.Util;

import java.util.List;

public class CommentView extends LinearLayout {
    private List<String> voteList;
    private Context mContext;
    private int commentCount;
    List<CommentResponse.CommentItem> commentData;
    private View.OnClickListener listener;
    BaseQuickAdapter adapter;


    public CommentView(Context context) {
        this(context, null);
    }

    public CommentView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommentView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        setOrientation(VERTICAL);
    }

    /**
     * Replaces all children on each call, so the previous inflated layout, adapter and footer are
     * discarded rather than updated.
     */
    public void setData(List<String> voteList, List<CommentResponse.CommentItem> data, int commentCount) {
        Log.e("wwww","votelist:"+(voteList == null ? 0 : voteList.size()));
        this.voteList = voteList;
        this.commentCount = commentCount;
        this.commentData = data;
        this.removeAllViews();
        initView(mContext);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_view_comment, null);
        VoteListView voteListView = (VoteListView) view.findViewById(R.id.votelist);
        // Setting a click listener makes the vote list clickable, so taps on it are consumed here
        // and go no further.
        voteListView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(getAdapter());
        adapter.notifyDataSetChanged();
        this.addView(view);
        if (voteList == null || voteList.isEmpty()) {
            voteListView.setVisibility(View.GONE);
        } else {
            if (adapter != null) {
                voteListView.setVisibility(View.VISIBLE);
                voteListView.setData(voteList);
            }
        }
        if (commentData != null && commentData.size() != 0) {
            recyclerView.setVisibility(View.VISIBLE);
            voteListView.setShowLine(true);
            // commentCount is the total reported by the caller, not the size of commentData; e.g.
            // 3 rows with a total of 10 get the footer, while a total of exactly 3 does not.
            if (commentCount > 3 && adapter != null) {
                adapter.addFooterView(getAllCommentLy());
            }
        }else{
            recyclerView.setVisibility(View.GONE);
            voteListView.setShowLine(false);
        }

    }

    /**
     * Builds a new adapter over commentData on every call and stores it in the field; rows are
     * bound in convert.
     */
    public BaseQuickAdapter getAdapter() {
        adapter = new BaseQuickAdapter<CommentResponse.CommentItem, BaseViewHolder>(R.layout.item_attention_comment, commentData) {
            @Override
            protected void convert(BaseViewHolder helper, CommentResponse.CommentItem item) {
                // Builds "sender 回复 receiver: content" when a receiver id is present, else
                // "sender: content".
                StringBuffer sb = new StringBuffer();
                sb.append("" + item.getSenderNickName());
                if (!TextUtils.isEmpty(item.getReceiverId())) {
                    sb.append(" 回复 " + item.getReceiverNickName());
                }
                sb.append(": " + item.getContent());
                SpannableString spannableString = new SpannableString(sb.toString());
                StyleSpan bss = new StyleSpan(Typeface.BOLD);
                // The sender name is bolded at its first occurrence, normally index 0 since the
                // text starts with it.
                int fromIndex = sb.indexOf(item.getSenderNickName());
                if (sb.toString().contains(item.getSenderNickName())) {
                    spannableString.setSpan(bss, fromIndex, fromIndex + item.getSenderNickName().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                StyleSpan bssReplay = new StyleSpan(Typeface.BOLD);
                if (!TextUtils.isEmpty(item.getReceiverId()) && null != item.getReceiverNickName()){
                    // The receiver name starts right after the sender and the reply word. Sender
                    // "A", receiver "B" and content "hi" give "A 回复 B: hi", fromIndex 5 and a bold
                    // span from 5 to 6.
                    fromIndex = ("" + item.getSenderNickName() + " 回复 ").length();
                    if (sb.toString().contains(item.getReceiverNickName())) {
                        spannableString.setSpan(bssReplay, fromIndex, fromIndex + item.getReceiverNickName().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                }
                helper.setText(R.id.txt_title, spannableString);
            }
        };
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (listener != null) {
                    listener.onClick(view);
                }
            }
        });
        return adapter;
    }


    /**
     * Builds a standalone full-width vote list filled with the current voteList.
     */
    private VoteListView getVoteListView() {
        VoteListView voteListView = new VoteListView(mContext);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        voteListView.setLayoutParams(params);
        voteListView.setData(voteList);
        return voteListView;
    }

    public void setOnItemClickListener(View.OnClickListener mListener) {
        listener = mListener;
    }

    /**
     * Footer row: a 12 sp "view all comments" label followed by an arrow image, with 3 dp vertical
     * margins and padding and 6 dp between text and arrow.
     */
    private LinearLayout getAllCommentLy() {
        TextView textView = new TextView(mContext);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textView.setTextColor(Color.parseColor("#11C287"));
        LayoutParams param = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        param.setMargins(0, Util.dip2px(mContext, 3), 0, Util.dip2px(mContext, 3));
        textView.setLayoutParams(param);
        textView.setText("查看全部评论");

        LinearLayout allLayout = new LinearLayout(mContext);
        allLayout.setOrientation(LinearLayout.HORIZONTAL);
        allLayout.setGravity(Gravity.CENTER_VERTICAL);
        allLayout.addView(textView);

        ImageView imageView = new ImageView(mContext);
        imageView.setImageResource(R.drawable.arrow_right_green);
        param = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        param.setMargins(Util.dip2px(mContext, 6), Util.dip2px(mContext, 3), 0, Util.dip2px(mContext, 3));
        imageView.setLayoutParams(param);
        allLayout.addView(imageView);

        allLayout.setPadding(0, Util.dip2px(mContext, 3), 0, Util.dip2px(mContext, 3));
        return allLayout;
    }
}
