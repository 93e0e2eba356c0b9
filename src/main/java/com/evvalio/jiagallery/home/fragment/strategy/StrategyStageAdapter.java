/*
 * Binds strategy stage labels into equal-width grid cells, each showing the label title and, for
 * six fixed titles, a bundled icon. The cell width is computed once from the screen in the
 * constructor and reapplied to every cell during binding.
 */
package com.evvalio.jiagallery.home.fragment.strategy;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selsavex.android.data.entity.new_strategy.StrategyLabel;
import com.evvalio.jiagallery.BaseRecyclerAdapter;
import com.evvalio.jiagallery.R;
import com.evvalio.jlib.fresco.drawee_view.JiaSimpleDraweeView;

public class StrategyStageAdapter extends BaseRecyclerAdapter<StrategyLabel, StrategyStageAdapter.StageViewHolder> {

    /**
     * A third of the screen width in pixels, e.g. 1080 / 3 = 360; integer division drops any
     * remainder.
     */
    private final int itemWidth;

    public StrategyStageAdapter(Context context) {
        super(context);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        itemWidth = dm.widthPixels / 3;
    }

    @Override
    public StageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StageViewHolder(mInflater.inflate(R.layout.layout_home_stategy_stage_grid_item, parent, false));
    }

    @Override
    public void onBindViewHolder(StageViewHolder holder, int position) {
        if (holder == null) {
            return;
        }
        StrategyLabel label = mList.get(position);
        // The inflated layout width is replaced on every bind, so three cells span the screen
        // width whatever width the item layout declares.
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        lp.width = itemWidth;
        holder.itemView.setLayoutParams(lp);
        // The title must be non-null because equals is called on it; a title matching none of the
        // six leaves the icon unchanged.
        String text = label.getTitle();
        if (text.equals("准备")) {
            holder.rowIcon.setImageUrl("res:///2131231393");
        } else if (text.equals("水电")) {
            holder.rowIcon.setImageUrl("res:///2131231395");
        } else if (text.equals("泥木")) {
            holder.rowIcon.setImageUrl("res:///2131231392");
        } else if (text.equals("油漆")) {
            holder.rowIcon.setImageUrl("res:///2131231396");
        } else if (text.equals("竣工")) {
            holder.rowIcon.setImageUrl("res:///2131231391");
        } else if (text.equals("入住")) {
            holder.rowIcon.setImageUrl("res:///2131231394");
        }
        holder.rowName.setText(text);
    }

    static class StageViewHolder extends RecyclerView.ViewHolder {

        public TextView rowName;
        public JiaSimpleDraweeView rowIcon;

        public StageViewHolder(View itemView) {
            super(itemView);
            rowIcon = (JiaSimpleDraweeView) itemView.findViewById(R.id.icon);
            rowName = (TextView) itemView.findViewById(R.id.title);
        }
    }
}
