/*
 * Lays out message-count cells from MineMsgItemBean items, each cell one quarter of the screen
 * width. A cell shows the item's count through dealMaxCountShow with a limit of 999, a marker that
 * is visible only when the item's new-message count is positive, and the title. The divider is
 * hidden only at position 3. Clicks are forwarded to the listener, which is looked up when the
 * click happens rather than at bind time.
 */
package com.evvalio.jiagallery.home.fragment.mine.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selsavex.android.data.entity.home.bean.MineMsgItemBean;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.evvalio.jiagallery.BaseRecyclerAdapter;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.utils.ValueUtil;

public class MineMsgAdapter extends BaseRecyclerAdapter<MineMsgItemBean, MineMsgAdapter.MineViewHolder> {

    private OnClickListener mListener;

    private boolean mHasDecoration;
    /**
     * Pixel width given to every cell; it is computed once in the constructor.
     */
    private int itemWidth;

    public MineMsgAdapter(Context context) {
        super(context);
        // Integer division by four: a 1080-pixel-wide display gives 270 pixels per cell, while a
        // 1082-pixel display also gives 270 and leaves 2 pixels unused.
        itemWidth = context.getResources().getDisplayMetrics().widthPixels / 4;
    }

    @Override
    public MineViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MineViewHolder(mInflater.inflate(R.layout.layout_mine_fragment_msg_item,parent,false));
    }

    @Override
    public void onBindViewHolder(MineViewHolder holder, int position) {
        if(holder != null) {
            final int p = position;
            final MineMsgItemBean item = mList.get(position);
            ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
            // This replaces whatever width the inflated layout params carried, so every cell gets
            // the quarter-screen width.
            layoutParams.width = itemWidth;
            holder.itemView.setLayoutParams(layoutParams);
            holder.tvMsgNo.setText(ValueUtil.dealMaxCountShow(item.getMsgNo(),999));
            // Both branches set the visibility so a recycled holder doesn't keep an earlier item's
            // marker.
            if(item.getMsgNoNew() > 0) {
                holder.tvMsgNoNew.setVisibility(View.VISIBLE);
            } else {
                holder.tvMsgNoNew.setVisibility(View.INVISIBLE);
            }
            holder.tvTitle.setText(item.getTitle());

            // The fourth cell loses its divider line, and every other position shows it.
            if (position == 3) {
                holder.tvLine.setVisibility(View.GONE);
            } else{
                holder.tvLine.setVisibility(View.VISIBLE);
            }

            holder.parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // The null check runs at click time, so a listener registered after binding
                    // still receives clicks.
                    if (mListener != null) {
                        mListener.onClick(item, p);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }

    }

    static class MineViewHolder extends RecyclerView.ViewHolder{

        private View parent;

        public TextView tvMsgNo;
        public TextView tvMsgNoNew;
        public TextView tvTitle;
        public View tvLine;

        public MineViewHolder(View parent) {
            super(parent);
            this.parent = parent;
            tvMsgNo = (TextView) parent.findViewById(R.id.tv_msg_type1);
            tvTitle = (TextView) parent.findViewById(R.id.tv_title);
            tvMsgNoNew = (TextView) parent.findViewById(R.id.tv_msg_type1_no);
            tvLine = parent.findViewById(R.id.view_line);
        }
    }

    public void setHasDecoration(boolean hasDecoration) {
        mHasDecoration = hasDecoration;
    }

    public void setOnItemClickListener(OnClickListener listener) {
        this.mListener = listener;
    }

    public interface OnClickListener{
        public void onClick(MineMsgItemBean bean, int position);
    }
}
