/*
 * Displays past campaign entries as a RecyclerView list, one row per CampaignItem, and passes any
 * row beyond the data list to BaseProgressAdapter. getItemViewType picks the type from the
 * position. onCreateViewHolder inflates the history row layout for that type, and onBindViewHolder
 * fills it from mList at the same position.
 */
package com.evvalio.jiagallery.mine.campaign.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selsavex.android.data.entity.campaign.custom.CampaignItem;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.home.adapter.base.BaseProgressAdapter;

public class CampaignHistoryListAdapter extends BaseProgressAdapter<CampaignItem> {
    /**
     * View type for data rows; any other type value goes to the base adapter's create and bind
     * methods.
     */
    private static final int HISTORY_ITEM_VIEW_TYPE = 15002;

    public CampaignHistoryListAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(int position) {
        // Rows past the data list are handled by the base adapter
        if (position >= mList.size()) {
            return 15001;
        } else {
            return HISTORY_ITEM_VIEW_TYPE;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == HISTORY_ITEM_VIEW_TYPE) {
            return new ItemViewHolder(mInflater.inflate(R.layout.list_history_campaign_item_layout, parent, false));
        } else {
            return super.onCreateViewHolder(parent, viewType);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is checked again from the position, so a position inside mList always gets the
        // ItemViewHolder that onCreateViewHolder built for this type, and the cast holds.
        if (getItemViewType(position) == HISTORY_ITEM_VIEW_TYPE) {
            ItemViewHolder itemHolder = (ItemViewHolder) holder;
            CampaignItem item = mList.get(position);
            itemHolder.rowName.setText(item.getName());
            // Group items hide the sub-line and non-group items show it; its text is replaced only
            // when the description is non-empty.
            itemHolder.rowSubName.setVisibility(item.isGroup() ? View.GONE : View.VISIBLE);
            if (!TextUtils.isEmpty(item.getDes())) {
                itemHolder.rowSubName.setText(item.getDes());
            }
        } else {
            super.onBindViewHolder(holder, position);
        }
    }


    /**
     * Caches the two text views of a history row so binding does not search the layout again.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView rowName, rowSubName;

        public ItemViewHolder(View view) {
            super(view);
            rowName = (TextView) view.findViewById(R.id.rowText);
            rowSubName = (TextView) view.findViewById(R.id.rowSubText);
        }
    }
}
