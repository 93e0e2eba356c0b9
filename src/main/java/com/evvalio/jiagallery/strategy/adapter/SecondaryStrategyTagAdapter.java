/*
 * Shows strategy labels as a row of equal-width tags, each a quarter of the screen wide, with at
 * most one highlighted as selected. Selection is kept in two places: each label's own selected
 * flag and mSelectedItem. Binding copies a flagged label into mSelectedItem. A tag click flips the
 * flags, stores the new label, rebinds every row and then tells the optional listener. Each view
 * holder owns one click listener, which is re-pointed at the current label, position and adapter
 * on every bind.
 */
package com.evvalio.jiagallery.strategy.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selsavex.android.data.entity.new_strategy.StrategyLabel;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.evvalio.jiagallery.BaseRecyclerAdapter;
import com.evvalio.jiagallery.R;

public class SecondaryStrategyTagAdapter extends BaseRecyclerAdapter<StrategyLabel,
        SecondaryStrategyTagAdapter.TagViewHolder> {

    /**
     * Label currently highlighted; null until a flagged label is bound or a tag is clicked.
     */
    private StrategyLabel mSelectedItem;

    public StrategyLabel getSelectedItem() {
        return mSelectedItem;
    }

    public OnItemSelectedListener getSelectedListener() {
        return selectedListener;
    }

    public void setSelectedListener(OnItemSelectedListener selectedListener) {
        this.selectedListener = selectedListener;
    }

    public void setSelectedItem(StrategyLabel selectedItem) {
        this.mSelectedItem = selectedItem;
    }

    private OnItemSelectedListener selectedListener;

    /**
     * Computed once in the constructor; for example, a 1080 px wide screen gives 270 px per tag.
     */
    public final int mItemWith;

    public SecondaryStrategyTagAdapter(Context context) {
        super(context);
        // Each tag takes a quarter of the screen width
        mItemWith = context.getResources().getDisplayMetrics().widthPixels
                / 4;
    }

    public interface OnItemSelectedListener {

        void onItemSelected();

    }

    /**
     * Uses indexOf, so it matches by the label's equals and returns -1 when nothing is selected or
     * the stored label is no longer in mList.
     */
    public int getSelectPosition () {

        return mList.indexOf(mSelectedItem);

    }

    @Override
    public TagViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {

        TagViewHolder viewHolder = new TagViewHolder(mInflater.inflate(R.layout
                .list_secondary_strategy_tag_item_layout,
                parent, false));

        return viewHolder;

    }

    @Override
    public void onBindViewHolder(final TagViewHolder holder, final int position) {

        // The width is set on every bind because holders are reused across positions.
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        lp.width = mItemWith;
        holder.itemView.setLayoutParams(lp);

        final StrategyLabel item = getItem(position);
        holder.rowName.setText(item.getTitle());
        // If several labels are flagged, the last one bound wins; rows that are never bound do not
        // update mSelectedItem.
        if(item.isSelected()){
            setSelectedItem(item);
        }
        holder.rowName.setSelected(item.isSelected());
        // Refreshed on each bind so a recycled holder's click acts on the label now shown, not the
        // one it was created for.
        holder.listener.setItem(item);
        holder.listener.setPosition(position);
        holder.listener.setAdapter(this);

    }

    static class TagViewHolder extends RecyclerView.ViewHolder{

        private TextView rowName;

        private OnItemClickListener listener;

        public TagViewHolder(View itemView) {
            super(itemView);

            rowName = (TextView) itemView.findViewById(R.id.rowText);
            listener = new OnItemClickListener();
            rowName.setOnClickListener(listener);
        }

    }

    @NBSInstrumented
    static class OnItemClickListener implements View
            .OnClickListener{

        private StrategyLabel item;

        private int position;

        private SecondaryStrategyTagAdapter adapter;

        public void setPosition(int position) {
            this.position = position;
        }

        public void setAdapter(SecondaryStrategyTagAdapter adapter) {
            this.adapter = adapter;
        }

        public void setItem(StrategyLabel item) {
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v,this);
            // A click on the row that is already selected falls through and changes nothing.
            if (adapter.getSelectPosition() != this.position) {

                // Both calls change flags on list objects, so notifyDataSetChanged then redraws
                // the old and new highlight from those flags.
                item.setSelected(true);
                if (adapter.getSelectedItem() != null) {
                    adapter.getSelectedItem().setSelected(false);
                }
                adapter.setSelectedItem(item);
                adapter.notifyDataSetChanged();
                if (adapter.getSelectedListener() != null) {
                    adapter.getSelectedListener().onItemSelected();
                }
                NBSActionInstrumentation.onClickEventExit();
                return;

            }

            NBSActionInstrumentation.onClickEventExit();

        }
    }

}
