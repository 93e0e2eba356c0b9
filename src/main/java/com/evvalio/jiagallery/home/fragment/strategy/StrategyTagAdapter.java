/*
 * Binds strategy tags into card rows that show a cover image, a title, a subtitle and an article
 * count. The cover is a bundled image chosen by title, given a fixed aspect ratio and stretched to
 * fit.
 */
package com.evvalio.jiagallery.home.fragment.strategy;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selsavex.android.data.entity.new_strategy.StrategyTag;
import com.evvalio.jiagallery.BaseRecyclerAdapter;
import com.evvalio.jiagallery.R;
import com.evvalio.jlib.fresco.drawee_view.JiaSimpleDraweeView;

public class StrategyTagAdapter extends BaseRecyclerAdapter<StrategyTag, StrategyTagAdapter.StrategyTagViewHolder> {
    private final int mItemWidth;

    public StrategyTagAdapter(Context context) {
        super(context);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        mItemWidth = (int) (dm.widthPixels - context.getResources().getDimension(R.dimen.padding_12) * 2
                - context.getResources().getDimension(R.dimen.padding_10)) / 2;
    }

    @Override
    public StrategyTagViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StrategyTagViewHolder(mInflater.inflate(R.layout.layout_card_view, parent, false));
    }

    @Override
    public void onBindViewHolder(StrategyTagViewHolder holder, int position) {
        StrategyTag label = getItem(position);
        String title = label.getTitle();
        // Only this one title gets its own cover; every other title, including unknown ones, gets
        // the shared default image.
        if (title.equals("空间研究所")) {
            holder.coverImage.setImageUrl("res:///2131231390");
        } else {
            holder.coverImage.setImageUrl("res:///2131231398");
        }
        // Ratio and scale type are set on each bind, so every card gets the same shape whatever
        // the item layout sets.
        holder.coverImage.setAspectRatio(1.4264F);
        holder.coverImage.setScaleType(ImageView.ScaleType.FIT_XY);
        holder.rowName.setText(title);
        holder.rowDes.setText(label.getSubTitle());
        // The count is formatted with the default locale, e.g. 12 becomes "12" followed by the
        // fixed suffix; %d requires getStrategyCount to return an integral type.
        holder.viewCount.setText(String.format("%d篇攻略", label.getStrategyCount()));
    }

    /**
     * Holds the four views looked up once from the card layout, so binding does no view lookups.
     */
    static class StrategyTagViewHolder extends RecyclerView.ViewHolder {
        JiaSimpleDraweeView coverImage;

        TextView rowName;

        TextView rowDes;

        TextView viewCount;

        public StrategyTagViewHolder(View itemView) {
            super(itemView);
            coverImage = (JiaSimpleDraweeView) itemView.findViewById(R.id.label_image);
            rowName = (TextView) itemView.findViewById(R.id.label_name);
            rowDes = (TextView) itemView.findViewById(R.id.label_des);
            viewCount = (TextView) itemView.findViewById(R.id.label_article_count);
        }
    }
}
