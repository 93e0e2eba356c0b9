package com.evvalio.jiagallery.reservation.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selsavex.android.data.entity.MenuBean;
import com.evvalio.jiagallery.BaseRecyclerAdapter;
import com.evvalio.jiagallery.R;

/**
 * Binds MenuBean items into grid cells that show an icon, a title and a description, giving every
 * cell the same width. The width is computed once in the constructor as a quarter of the screen
 * width after padding_30 is subtracted, then applied to each cell as it binds.
 */
public class MenusGridAdapter extends BaseRecyclerAdapter<MenuBean, MenusGridAdapter.CategoryViewHolder> {

    private int itemWidth;

    public MenusGridAdapter(Context context) {
        super(context);

        // The cast truncates the subtraction before the integer division; a 1080 px screen with a
        // padding_30 of 60 px gives (1080 - 60) / 4 = 255 px.
        itemWidth = (int) (context.getResources().getDisplayMetrics().widthPixels - context.getResources()
                .getDimension(R.dimen.padding_30)) / 4;
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CategoryViewHolder(mInflater.inflate(R.layout.layout_menu_grid_item,
                parent, false));
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, int position) {
        // A null holder is skipped and nothing is bound.
        if (holder != null) {
            MenuBean data = mList.get(position);
            ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
            // Width is forced on every bind, replacing the XML width; since it is fixed at
            // construction it does not follow a later change in screen width.
            layoutParams.width = itemWidth;
            holder.itemView.setLayoutParams(layoutParams);
            holder.rowIcon.setImageResource(data.resId);
            holder.rowTitle.setText(data.title);
            holder.rowDescp.setText(data.descp);
        }
    }

    static class CategoryViewHolder extends RecyclerView.ViewHolder {
        public ImageView rowIcon;
        public TextView rowTitle;
        public TextView rowDescp;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            this.rowIcon = (ImageView) itemView.findViewById(R.id.icon);
            this.rowTitle = (TextView) itemView.findViewById(R.id.title);
            this.rowDescp = (TextView) itemView.findViewById(R.id.descp);
        }
    }
}
