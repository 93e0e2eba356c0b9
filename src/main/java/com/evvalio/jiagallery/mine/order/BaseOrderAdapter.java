/*
 * Shows designer orders in a list, one row layout per order, and opens an order's detail when its
 * row is tapped. onGetItemViewType gives every order the same view type, so onCreateViewHolder
 * always builds a BaseOrderViewHolder from designer_order_item. Each holder creates its views,
 * label icons and one OrderItemClickListener once, in its constructor. On every bind it fills the
 * text views and points that listener at the bound order. A tap then passes the order's detail id
 * and designate status to DesignerOrderActivity.goToOrderDetail.
 */
package com.evvalio.jiagallery.mine.order;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selsavex.android.data.api.order.DesignerOrder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.base.TypefaceIcon;
import com.evvalio.jiagallery.mine.collection.BaseCollectionAdapter;
import com.evvalio.jiagallery.mine.collection.viewholder.base.BaseCollectionViewHolder;
import com.evvalio.jiagallery.utils.Util;
import com.evvalio.jiagallery.widget.TypefaceDrawable;

public class BaseOrderAdapter extends BaseCollectionAdapter<DesignerOrder> {


    /**
     * The only type onGetItemViewType returns, so the switch below always takes this case and the
     * super call serves only other types.
     */
    protected static final int VIEW_TYPE_BASE_ORDER = 1;

    @Override
    public BaseCollectionViewHolder<DesignerOrder> onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case VIEW_TYPE_BASE_ORDER:
                return new BaseOrderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.designer_order_item, parent, false));
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected int onGetItemViewType(DesignerOrder entity, int position) {
        return VIEW_TYPE_BASE_ORDER;
    }

    /**
     * click to view order detail
     */
    @NBSInstrumented
    public static class OrderItemClickListener implements View.OnClickListener {

        /**
         * Replaced on every bind by BaseOrderViewHolder, so it refers to the order the row shows
         * at the moment of the tap.
         */
        private DesignerOrder designerOrder;

        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            // Opening the detail needs the hosting DesignerOrderActivity; under any other context
            // the tap only passes through the instrumentation calls.
            if (v.getContext() instanceof DesignerOrderActivity) {
                DesignerOrderActivity activity = (DesignerOrderActivity) v.getContext();
                activity.goToOrderDetail(designerOrder.getDetailId(), designerOrder.getDesignateDesignerStatus());
            }
            NBSActionInstrumentation.onClickEventExit();
        }

        public void setDesignerOrder(DesignerOrder designerOrder) {
            this.designerOrder = designerOrder;
        }
    }

    public static class BaseOrderViewHolder extends BaseCollectionViewHolder<DesignerOrder> {

        public TextView nickNameView;
        public TextView areaView;
        public TextView budgetView;
        public TextView acreageView;
        public TextView dateView;
        public TextView statusView;

        /**
         * One listener per holder, attached once; a recycled holder keeps the same listener and
         * only swaps the order inside it.
         */
        private OrderItemClickListener listener;

        public BaseOrderViewHolder(View itemView) {
            super(itemView);

            Context context = itemView.getContext();

            // The four label icons share this color and size; getDimension returns pixels as a
            // float, and the cast drops the fraction.
            ColorStateList iconColor = context.getResources().getColorStateList(R.color.gray_99_99);
            int iconSize = (int) context.getResources().getDimension(R.dimen.padding_16);

            // label icons are glyphs of the icon font
            TypefaceDrawable drawable1 = new TypefaceDrawable(new TypefaceIcon(iconColor, "\ue7f7", iconSize));
            TextView textView1 = (TextView) itemView.findViewById(R.id.label1);
            textView1.setCompoundDrawablesWithIntrinsicBounds(drawable1, null, null, null);

            TypefaceDrawable drawable2 = new TypefaceDrawable(new TypefaceIcon(iconColor, "\ue7ee", iconSize));
            TextView textView2 = (TextView) itemView.findViewById(R.id.label2);
            textView2.setCompoundDrawablesWithIntrinsicBounds(drawable2, null, null, null);

            TypefaceDrawable drawable3 = new TypefaceDrawable(new TypefaceIcon(iconColor, "\ue7f6", iconSize));
            TextView textView3 = (TextView) itemView.findViewById(R.id.label3);
            textView3.setCompoundDrawablesWithIntrinsicBounds(drawable3, null, null, null);

            TypefaceDrawable drawable4 = new TypefaceDrawable(new TypefaceIcon(iconColor, "\ue7ef", iconSize));
            TextView textView4 = (TextView) itemView.findViewById(R.id.label4);
            textView4.setCompoundDrawablesWithIntrinsicBounds(drawable4, null, null, null);

            nickNameView = (TextView) itemView.findViewById(R.id.text_view_1);
            areaView = (TextView) itemView.findViewById(R.id.text_view_2);
            budgetView = (TextView) itemView.findViewById(R.id.text_view_3);
            acreageView = (TextView) itemView.findViewById(R.id.text_view_4);
            dateView = (TextView) itemView.findViewById(R.id.text_view_5);
            statusView = (TextView) itemView.findViewById(R.id.order_status);

            listener = new OrderItemClickListener();
            itemView.setOnClickListener(listener);
        }


        @Override
        public void onBindViewHolder(DesignerOrder entity, int position) {
            nickNameView.setText(entity.getNickName());
            areaView.setText(entity.getCity());

            // A missing, non-numeric or non-positive area shows this placeholder. "120㎡" loses its
            // unit, parses to 120 and is shown as "120㎡"; "0" fails the > 0 test; "abc" throws
            // NumberFormatException, which is caught, so the placeholder stays.
            String acreageText = "未填写";
            String acreageString = entity.getBuildArea();
            if (!TextUtils.isEmpty(acreageString)) {
                acreageString = acreageString.replace("㎡", "");
                try {
                    acreageText = Float.parseFloat(acreageString) <= 0 ? "未填写" : acreageString + "㎡";
                } catch (Exception ignore) {
                }
            }
            acreageView.setText(acreageText);

            budgetView.setText(entity.getBudge());
            dateView.setText(Util.getOrderTimeStamp(entity.getCreateDate()));

            // The status is cleared in the else branch because a recycled row would otherwise keep
            // the paid text of an earlier order.
            if (entity.isAlipayBid()) {
                statusView.setText("预约费已付");
            } else {
                statusView.setText("");
            }
            // Keeps the row's click tied to this order after recycling.
            listener.setDesignerOrder(entity);
        }
    }

}
