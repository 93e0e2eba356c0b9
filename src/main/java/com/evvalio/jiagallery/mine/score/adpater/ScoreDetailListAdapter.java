/*
 * Shows a list of score entries in a RecyclerView, with a footer row that the base progress
 * adapter creates and binds. getItemViewType splits positions into data rows and footer rows, and
 * onCreateViewHolder and onBindViewHolder both branch on that same split, passing anything that is
 * not a data row to the superclass. Group entries show only their name; other entries also show a
 * description and a score.
 */
package com.evvalio.jiagallery.mine.score.adpater;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selsavex.android.data.entity.score.custom.ScoreEntity;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.home.adapter.base.BaseProgressAdapter;

public class ScoreDetailListAdapter extends BaseProgressAdapter<ScoreEntity> {
    /**
     * View type for data rows; any other view type is created and bound by the base adapter.
     */
    public static final int SCORE_DETAIL_ITEM_VIEW_TYPE = 15002;

    public ScoreDetailListAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(int position) {
        // Any position at or past the end of the data list is the footer, for example position 10
        // when mList holds 10 entries.
        if(position >= mList.size()){
            // progress footer row
            return 15001;
        }
        return SCORE_DETAIL_ITEM_VIEW_TYPE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType == SCORE_DETAIL_ITEM_VIEW_TYPE){
            return new DetailItemViewHolder(mInflater.inflate(R.layout.list_score_record_item_layout,parent,false));
        }
        return super.onCreateViewHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(getItemViewType(position) == SCORE_DETAIL_ITEM_VIEW_TYPE){
            DetailItemViewHolder detailItemViewHolder = (DetailItemViewHolder) holder;
            ScoreEntity entity = mList.get(position);
            detailItemViewHolder.option.setText(entity.getName());
            // Visibility is set in both branches because holders are recycled, so a holder last
            // used for a group row would otherwise keep its date and score hidden.
            if(entity.isGroup()){
                detailItemViewHolder.score.setVisibility(View.GONE);
                detailItemViewHolder.date.setVisibility(View.GONE);
            }else {
                detailItemViewHolder.date.setVisibility(View.VISIBLE);
                detailItemViewHolder.date.setText(entity.getDes());
                detailItemViewHolder.score.setVisibility(View.VISIBLE);
                detailItemViewHolder.score.setText(entity.getScore());
            }
        }else {
            super.onBindViewHolder(holder, position);
        }
    }

    /**
     * Fills the same three text views of the shared score row layout: name, description and score.
     */
    static class DetailItemViewHolder extends RecyclerView.ViewHolder{

        private TextView option;

        private TextView date;

        private TextView score;

        public DetailItemViewHolder(View view) {
            super(view);
            option = (TextView) view.findViewById(R.id.text1);
            date = (TextView) view.findViewById(R.id.text2);
            score = (TextView) view.findViewById(R.id.text3);
        }
    }
}
