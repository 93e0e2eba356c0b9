/*
 * Binds score record items into the same row layout the score detail list uses, with a single view
 * type and no footer: message, formatted creation time and score go into the three text views the
 * holder looks up once when the row is inflated.
 */
package com.evvalio.jiagallery.mine.score.adpater;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selsavex.android.data.entity.score.ScoreRecordItem;
import com.evvalio.jiagallery.BaseRecyclerAdapter;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.utils.DateFormatUtil;

public class ScoreRecordListAdapter extends BaseRecyclerAdapter<ScoreRecordItem,ScoreRecordListAdapter.ScoreRecordItemViewHolder> {

    public ScoreRecordListAdapter(Context context) {
        super(context);
    }

    @Override
    public ScoreRecordItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ScoreRecordItemViewHolder(mInflater.inflate(R.layout.list_score_record_item_layout,parent,false));
    }

    @Override
    public void onBindViewHolder(ScoreRecordItemViewHolder holder, int position) {
        ScoreRecordItem item = mList.get(position);
        holder.optionName.setText(item.getMessage());
        // The creation time is formatted by DateFormatUtil.getSimpleTimeStamp, while the message
        // and score are set as the item returns them.
        holder.date.setText(DateFormatUtil.getSimpleTimeStamp(item.getCreateTime()));
        holder.score.setText(item.getScore());
    }

    /**
     * Looks up the three text views once per inflated row, so binding a recycled row does no view
     * searches.
     */
    static class ScoreRecordItemViewHolder extends RecyclerView.ViewHolder{
        private TextView optionName;

        private TextView date;

        private TextView score;

        public ScoreRecordItemViewHolder(View view) {
            super(view);
            optionName = (TextView) view.findViewById(R.id.text1);
            date = (TextView) view.findViewById(R.id.text2);
            score = (TextView) view.findViewById(R.id.text3);
        }
    }
}
