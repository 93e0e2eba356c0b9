/*
 * Binds GrabBidItem entries to rows that show nickname, city, budget, area and a fixed cost label,
 * with a button to grab the order. The fragment supplies an OnSnatchOrderClickListener through
 * setOnSnatchOrderListener. onBindViewHolder copies that listener and the row's item into the
 * holder, and a tap on the button passes that item back to the listener.
 */
package com.evvalio.jiagallery.mine.campaign.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.selsavex.android.data.entity.campaign.GrabBidItem;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.evvalio.jiagallery.BaseRecyclerAdapter;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.mine.campaign.fragment.CampaignListFragment;

public class CampaignListAdapter extends BaseRecyclerAdapter<GrabBidItem, CampaignListAdapter.CampaignViewHolder> {
    /**
     * This listener is handed to each holder when it is bound, so a holder bound before it was set
     * keeps the old value until it is bound again.
     */
    private CampaignListFragment.OnSnatchOrderClickListener mListener;

    public CampaignListAdapter(Context context) {
        super(context);
    }

    @Override
    public CampaignViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CampaignViewHolder(mInflater.inflate(R.layout.list_campaign_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(CampaignViewHolder holder, int position) {
        GrabBidItem item = mList.get(position);
        // Holders are recycled, so the item and listener are set again on every bind and a tap
        // reports the row that is currently shown.
        holder.setItem(item);
        holder.setListener(mListener);
        holder.nickName.setText(mContext.getString(R.string.nick_name_format, item.getNickName()));
        holder.region.setText(mContext.getString(R.string.region_format, item.getCity()));
        holder.budget.setText(mContext.getString(R.string.budget_format, item.getBudget()));
        holder.area.setText(mContext.getString(R.string.area_format, item.getArea()));
        holder.cost.setText(R.string.cost_10_score);
        // An item already grabbed gets a disabled button with the too-late label; otherwise the
        // button is enabled with the grab-now label.
        holder.rowBtn.setEnabled(!item.isGrabbed());
        holder.rowBtn.setText(!item.isGrabbed() ? R.string.snatch_right_now : R.string.you_are_late);
    }

    public void setOnSnatchOrderListener(CampaignListFragment.OnSnatchOrderClickListener listener) {
        mListener = listener;
    }


    @NBSInstrumented
    static class CampaignViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView nickName, region, budget, area, cost;
        private Button rowBtn;
        private CampaignListFragment.OnSnatchOrderClickListener listener;
        private GrabBidItem item;

        public void setItem(GrabBidItem item) {
            this.item = item;
        }

        public void setListener(CampaignListFragment.OnSnatchOrderClickListener listener) {
            this.listener = listener;
        }

        public CampaignViewHolder(View view) {
            super(view);
            nickName = (TextView) view.findViewById(R.id.text_view_1);
            region = (TextView) view.findViewById(R.id.text_view_2);
            budget = (TextView) view.findViewById(R.id.text_view_3);
            area = (TextView) view.findViewById(R.id.text_view_4);
            cost = (TextView) view.findViewById(R.id.text_view_5);
            rowBtn = (Button) view.findViewById(R.id.row_button);
            rowBtn.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Instrumentation enter and exit calls surround the forwarded tap so it is recorded as
            // one click event.
            NBSActionInstrumentation.onClickEventEnter(v, this);
            listener.onSnatchOrder(item);
            NBSActionInstrumentation.onClickEventExit();
        }
    }
}
