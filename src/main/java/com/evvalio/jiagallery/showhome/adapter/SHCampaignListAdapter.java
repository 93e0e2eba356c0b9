/*
 * Lists campaigns with a single selection. Each bind gives the holder the adapter's list and a
 * reference to the adapter, and tags the clickable views with their position. A click reads that
 * tag, toggles the entry through updateByPosition, then tells the change listener. The adapter
 * keeps selectPosition, with -1 meaning none, and the most recently created holder, whose items
 * list updateByPosition reads.
 */
package com.evvalio.jiagallery.showhome.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selsavex.android.data.entity.showhome.CampaignEntity;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.evvalio.jiagallery.BaseRecyclerAdapter;
import com.evvalio.jiagallery.R;

import java.util.List;

public class SHCampaignListAdapter extends BaseRecyclerAdapter<CampaignEntity, SHCampaignListAdapter.CampaignItemViewHolder> {

    private int selectPosition = -1;
    /**
     * This is the last holder created. updateByPosition reads its items, so it needs at least one
     * holder to have been created and bound.
     */
    private CampaignItemViewHolder viewHolder;
    private CampaingnChangeListener changeListener;

    public SHCampaignListAdapter(Context context) {
        super(context);
    }

    public interface CampaingnChangeListener {
        void onCampainChange(int pos, CampaignEntity item);
    }

    @Override
    public CampaignItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Overwritten on each creation. Every holder receives mList in bind, so any of them gives
        // the same list.
        viewHolder = new CampaignItemViewHolder(mInflater.inflate(R.layout.list_show_home_campaign_item_layout, parent, false));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(CampaignItemViewHolder holder, int position) {
        CampaignEntity state = getItem(position);
        // Set only on a holder's first bind; later binds keep that first list and adapter
        // reference.
        if (holder.getItems() == null) {
            holder.setItems(mList);
        }
        if (holder.getAdapter() == null) {
            holder.setAdapter(this);
        }

        holder.campaignName.setText(state.getTitle());
        // Both the row and rowName are tagged, because both route clicks to the holder, which
        // casts the tag to an int position.
        holder.itemView.setTag(position);

        boolean isSelected = state.isSelected();
        if (isSelected) {
            holder.status.setVisibility(View.VISIBLE);
        } else {
            holder.status.setVisibility(View.GONE);
        }

        // The join count fills the %d, so a count of 12 puts 12 in the text.
        String campaignDesc = String.format("已有%d人参与", state.getJoinCount());

        holder.rowName.setText(campaignDesc);
        holder.rowName.setSelected(isSelected);
        holder.rowName.setTag(position);

        // A negative reward status hides the label; 1 picks one text, and any other non-negative
        // value picks the other.
        if (state.getRewardStatus() > -1) {
            holder.rewardStatus.setVisibility(View.VISIBLE);
            if (state.getRewardStatus() == 1) {
                holder.rewardStatus.setText("有奖征集");
            } else {
                holder.rewardStatus.setText("正在征集");
            }
        } else {
            holder.rewardStatus.setVisibility(View.GONE);
        }
    }

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }

    public int getSelectPosition() {
        return this.selectPosition;
    }

    public CampaignEntity getSelectedItem() {
        // Returns null when nothing is selected, otherwise the entry at the stored position.
        return this.selectPosition == -1 ? null : getItem(selectPosition);
    }

    @NBSInstrumented
    public static class CampaignItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView campaignName;
        private TextView rowName;
        private TextView rewardStatus;
        private ImageView status;
        private SHCampaignListAdapter adapter;
        private List<CampaignEntity> items;

        public void setItems(List<CampaignEntity> items) {
            this.items = items;
        }

        public List<CampaignEntity> getItems() {
            return items;
        }

        public void setAdapter(SHCampaignListAdapter adapter) {
            this.adapter = adapter;
        }

        public SHCampaignListAdapter getAdapter() {
            return adapter;
        }

        public CampaignItemViewHolder(View itemView) {
            super(itemView);
            campaignName = (TextView) itemView.findViewById(R.id.campaign_name);
            rewardStatus = (TextView) itemView.findViewById(R.id.reward_status);
            status = (ImageView) itemView.findViewById(R.id.icon_status);
            itemView.setOnClickListener(this);
            rowName = (TextView) itemView.findViewById(R.id.row_name);
            rowName.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            int pos = (int) v.getTag();
            CampaignEntity entity = items.get(pos);
            boolean isSelected = entity.isSelected();
            // Passes the opposite of the entry's current flag, so a click toggles it.
            adapter.updateByPosition(pos, !isSelected);
            if (adapter.changeListener != null) {
                // The listener runs after the selection is updated, so the entity's flag already
                // shows the new state.
                adapter.changeListener.onCampainChange(pos, entity);
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    }

    /**
     * When pos is the current selection, its flag is set and selectPosition becomes pos or -1.
     * When pos is another row and isSelected is true, pos is selected and any previous row is
     * cleared and refreshed. With selection on row 1 and a click on row 3, rows 1 and 3 are both
     * notified and selectPosition becomes 3. A false request for an unselected row only refreshes
     * it.
     */
    public void updateByPosition(int pos, boolean isSelected) {
        List<CampaignEntity> campaignList = viewHolder.items;
        int itemCount = campaignList.size();
        if (itemCount > pos) {
            CampaignEntity state = viewHolder.items.get(pos);
            if (getSelectPosition() == pos) {
                state.setSelected(isSelected);
                int updatePosition = state.isSelected() ? pos : -1;
                setSelectPosition(updatePosition);
            } else if (isSelected) {
                if (getSelectPosition() == -1) {
                    state.setSelected(true);
                    setSelectPosition(pos);
                } else {
                    state.setSelected(true);
                    campaignList.get(getSelectPosition()).setSelected(false);
                    notifyItemChanged(getSelectPosition());
                    setSelectPosition(pos);
                }
            }
            notifyItemChanged(pos);
        } else {
            // For a position beyond the list, the flag at selectPosition is cleared only when it
            // is above 0 and in range; otherwise the whole list is refreshed.
            if (getSelectPosition() > 0 && getSelectPosition() < itemCount) {
                campaignList.get(getSelectPosition()).setSelected(false);
                notifyItemChanged(getSelectPosition());
            } else {
                notifyDataSetChanged();
            }
        }
    }

    public CampaignItemViewHolder getViewHolder() {
        return viewHolder;
    }

    /**
     * A null listener is allowed, because onClick checks for it.
     */
    public void setChangeListener(CampaingnChangeListener changeListener) {
        this.changeListener = changeListener;
    }
}
