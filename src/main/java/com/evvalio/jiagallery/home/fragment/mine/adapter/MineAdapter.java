/*
 * Binds a list of icon-and-title rows from MineItemBean items and uses each row's badge TextView
 * to show state that depends on the row's position. Row 3's badge depends on the application's
 * designer and card-activation checks and on the decoration flag. Row 0's badge shows the user's
 * new-reservation count when the new-order flag is set. Both flag setters rebind every row, and a
 * row click passes its bean and position to the registered listener.
 */
package com.evvalio.jiagallery.home.fragment.mine.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selsavex.android.data.entity.home.bean.MineItemBean;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.evvalio.jiagallery.BaseRecyclerAdapter;
import com.evvalio.jiagallery.MainApplication;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.utils.ValueUtil;

public class MineAdapter extends BaseRecyclerAdapter<MineItemBean, MineAdapter.MineViewHolder> {

    private OnClickListener mListener;

    /**
     * When true, row 3's badge is hidden, unless the activation case applies first; it is set
     * through setHadDecoration.
     */
    private boolean mHasDecoration;

    /**
     * When true, row 0's badge shows the reservation count; it is set through
     * setDesignHasNewOrder.
     */
    private boolean mDesignHasNewOrder;

    public MineAdapter(Context context) {
        super(context);
    }

    @Override
    public MineViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MineViewHolder(mInflater.inflate(R.layout.layout_mine_fragment_item,parent,false));
    }

    @Override
    public void onBindViewHolder(MineViewHolder holder, int position) {
        if(holder != null) {
            // These are copied into final locals so the click listener below can capture the bound
            // position and bean.
            final int p = position;
            final MineItemBean item = mList.get(position);
            ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
            holder.itemView.setLayoutParams(layoutParams);
            holder.rowIcon.setImageResource(item.getIconFontValue());
            holder.rowName.setText(item.getTitle());

            // Every branch sets the badge visibility explicitly because holders are recycled and
            // would otherwise keep an earlier row's badge state.
            if (position == 3) {
                // The activation prompt takes priority: for a designer whose card-activation check
                // returns false, the badge shows the activation text whatever mHasDecoration
                // holds.
                if(MainApplication.getInstance().isDesigner() && !MainApplication.getInstance().isCardActivationTime()) {
                    holder.tvHasDecoration.setText(R.string.text_activation);
                    holder.tvHasDecoration.setVisibility(View.VISIBLE);
                } else if(mHasDecoration) {
                    holder.tvHasDecoration.setVisibility(View.INVISIBLE);
                } else {
                    // This restores the layout's original badge text, which a recycled holder may
                    // have replaced with the activation text or a count.
                    holder.tvHasDecoration.setText(holder.defaultBadgeText);
                    holder.tvHasDecoration.setVisibility(View.VISIBLE);
                }
            } else{
                holder.tvHasDecoration.setVisibility(View.INVISIBLE);
            }

            // This runs after the block above, so for row 0 it replaces the INVISIBLE that was set
            // there.
            if (position == 0) {
                if (mDesignHasNewOrder) {
                    holder.tvHasDecoration.setVisibility(View.VISIBLE);
                    // The user info's new_reservation_count goes through dealMaxCountShow with 99
                    // as its limit, and concatenating with an empty string turns the result into
                    // text.
                    holder.tvHasDecoration.setText("" + ValueUtil.dealMaxCountShow(MainApplication.getInstance()
                            .getUserInfo().new_reservation_count, 99));
                } else {
                    holder.tvHasDecoration.setVisibility(View.INVISIBLE);
                }
            }

            // The listener is attached only if one exists at bind time, so setOnItemClickListener
            // must be called before rows bind, or be followed by a rebind, for rows to react to
            // clicks.
            if (mListener != null) {
                holder.parent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        mListener.onClick(item, p);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }
        }

    }

    static class MineViewHolder extends RecyclerView.ViewHolder{

        public View parent;

        public ImageView rowIcon;

        public TextView rowName;

        public TextView tvHasDecoration;

        public CharSequence defaultBadgeText;

        public MineViewHolder(View parent) {
            super(parent);
            this.parent = parent;
            rowIcon = (ImageView) parent.findViewById(R.id.image_view);
            rowName = (TextView) parent.findViewById(R.id.text_view);
            tvHasDecoration = (TextView) parent.findViewById(R.id.text2);
            // This is captured right after inflation and before any setText, so it holds the badge
            // text defined in the layout.
            defaultBadgeText = tvHasDecoration.getText();
        }
    }

    /**
     * notifyDataSetChanged rebinds every visible row, because this flag changes row 3's badge.
     */
    public void setHadDecoration(boolean hasDecoration) {
        mHasDecoration = hasDecoration;
        notifyDataSetChanged();
    }

    public void setDesignHasNewOrder(boolean designHasNewOrder) {
        mDesignHasNewOrder = designHasNewOrder;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnClickListener listener) {
        this.mListener = listener;
    }

    public interface OnClickListener{
        public void onClick(MineItemBean bean, int position);
    }
}
