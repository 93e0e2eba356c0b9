/*
 * Shows a fixed grid of labelled category icons, each item a quarter of the screen wide.
 * onCreateViewHolder inflates the grid item and the holder fixes the icon to a 65 dp square.
 * onBindViewHolder then sets the label, width, background and an icon chosen by exact match on the
 * label text.
 */
package com.evvalio.jiagallery.search.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvalio.jiagallery.BaseRecyclerAdapter;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.utils.Util;
import com.evvalio.jlib.fresco.drawee_view.JiaSimpleDraweeView;

public class SearchIconAdapter extends BaseRecyclerAdapter<String, SearchIconAdapter.CategoryViewHolder> {
    /**
     * A quarter of the screen width in pixels, rounded down by integer division; a 1080 px screen
     * gives 270 px.
     */
    private final int itemWidth;

    public SearchIconAdapter(Context context) {
        super(context);
        itemWidth = context.getResources().getDisplayMetrics().widthPixels / 4;
    }


    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CategoryViewHolder(mInflater.inflate(R.layout.layout_home_category_grid_item, parent, false));
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, int position) {

        String form = mList.get(position);
        holder.rowName.setText(form);
        // Width is reapplied on every bind, so recycled item views keep the quarter-screen width.
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        lp.width = itemWidth;
        holder.itemView.setLayoutParams(lp);
        holder.itemView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
        // 未匹配的名称也使用 ic_bid
        int icRes = R.drawable.ic_bid;
        // Matching uses String.equals on the exact label text; a label with extra spaces falls
        // back to ic_bid.
        if (form.equals("装修设计"))
        {
            icRes = R.drawable.ic_bid;
        }
        else if (form.equals("免费报价"))
        {
            icRes = R.drawable.ic_quote;
        }
        else if (form.equals("资金保障"))
        {
            icRes = R.drawable.ic_warranty;
        }
        else if (form.equals("免费监理"))
        {
            icRes = R.drawable.ic_supervision;
        }
        holder.rowIcon.setImageUrl("res:///" + icRes);
        // The label becomes the item view's tag, so code holding the view can read it back with
        // getTag.
        holder.itemView.setTag(form);
    }

    static class CategoryViewHolder extends RecyclerView.ViewHolder {
        public JiaSimpleDraweeView rowIcon;
        public TextView rowName;

        /**
         * The icon is sized to 65 dp converted to pixels, and the 1.0 aspect ratio keeps it
         * square.
         */
        public CategoryViewHolder(View itemView) {
            super(itemView);
            rowIcon = itemView.findViewById(R.id.icon);
            ViewGroup.LayoutParams lp = rowIcon.getLayoutParams();
            lp.width = Util.dip2px(itemView.getContext(), 65);
            lp.height = Util.dip2px(itemView.getContext(), 65);
            rowIcon.setLayoutParams(lp);
            rowIcon.setAspectRatio(1.0f);
            rowName = itemView.findViewById(R.id.title);
        }
    }
}
