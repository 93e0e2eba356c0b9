/*
 * Shows each strategy label as a single image in a grid row, loaded from the label's image URL.
 */
package com.evvalio.jiagallery.home.fragment.strategy;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.selsavex.android.data.entity.new_strategy.StrategyLabel;
import com.evvalio.jiagallery.BaseRecyclerAdapter;
import com.evvalio.jiagallery.R;
import com.evvalio.jlib.fresco.drawee_view.JiaSimpleDraweeView;

public class ToolsImageAdapter extends BaseRecyclerAdapter<StrategyLabel, ToolsImageAdapter.ToolsViewHolder> {

    public ToolsImageAdapter(Context context) {
        super(context);
    }

    @Override
    public ToolsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ToolsViewHolder(mInflater.inflate(R.layout.grid_row_home_strategy_tool_image_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(final ToolsViewHolder holder, int position) {
        final StrategyLabel label = getItem(position);
        holder.rowImage.setImageUrl(label.getImageUrl());
        // The aspect ratio is fixed at 1.8 for every row, so all tool images share one shape
        // regardless of the source image size.
        holder.rowImage.setAspectRatio(1.8f);
    }

    static class ToolsViewHolder extends RecyclerView.ViewHolder {
        private JiaSimpleDraweeView rowImage;

        public ToolsViewHolder(View itemView) {
            super(itemView);
            // Looked up once per holder from R.id.row_image; each bind reuses it.
            rowImage = (JiaSimpleDraweeView) itemView.findViewById(R.id.row_image);
        }
    }

}
