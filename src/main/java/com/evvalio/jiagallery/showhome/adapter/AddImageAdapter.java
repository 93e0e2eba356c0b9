/*
 * Feeds a grid of picked pictures and adds one trailing add cell while fewer than MAX_SIZE
 * pictures are held. getItemCount and getItemViewType agree that the add cell sits at position
 * mList.size() whenever the list is below the limit. Both cell types share one holder layout, so
 * onBindViewHolder only changes which image is loaded.
 */
package com.evvalio.jiagallery.showhome.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.selsavex.android.data.entity.Picture;
import com.evvalio.jiagallery.BaseRecyclerAdapter;
import com.evvalio.jiagallery.R;
import com.evvalio.jlib.fresco.drawee_view.JiaSimpleDraweeView;

public class AddImageAdapter extends BaseRecyclerAdapter<Picture, AddImageAdapter.ImageViewHolder> {

    public final static int ITEM_ADD_VIEW_TYPE = 1000;
    public final static int ITEM_NORMAL_VIEW_TYPE = 1001;
    /**
     * Upper bound of pictures; at this count the add cell is no longer shown.
     */
    private final static int MAX_SIZE = 9;

    public AddImageAdapter(Context context) {
        super(context);
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ImageViewHolder(mInflater.inflate(R.layout.grid_add_image_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, int position) {
        ViewGroup.LayoutParams params = holder.rowImageView
                .getLayoutParams();
        holder.rowImageView.setLayoutParams(params);
        // The add cell drops its placeholder and loads a bundled resource URI; picture cells load
        // their URL at 400 by 400.
        if (getItemViewType(position) == ITEM_ADD_VIEW_TYPE) {
            holder.rowImageView.getHierarchy().setPlaceholderImage(null);
            holder.rowImageView.setImageUrl("res:///2131231356");
        } else if (getItemViewType(position) == ITEM_NORMAL_VIEW_TYPE) {
            holder.rowImageView.setImageUrl(getItem(position).getUrl(), 400, 400);
        }
    }

    @Override
    public int getItemCount() {
        // Example: 3 pictures give 4 cells, the last being the add cell; 9 pictures give 9 cells
        // and no add cell.
        if (mList.size() < MAX_SIZE) {
            return mList.size() + 1;
        }
        return mList.size();

    }

    @Override
    public int getItemViewType(int position) {
        // An empty list has exactly one cell, the add cell at position 0.
        if (mList.size() == 0) {
            return ITEM_ADD_VIEW_TYPE;
        }
        if (mList.size() < MAX_SIZE) {
            return position != mList.size() ? ITEM_NORMAL_VIEW_TYPE : ITEM_ADD_VIEW_TYPE;
        }
        return ITEM_NORMAL_VIEW_TYPE;
    }

    static class ImageViewHolder extends RecyclerView.ViewHolder {
        private JiaSimpleDraweeView rowImageView;

        public ImageViewHolder(View itemView) {
            super(itemView);
            rowImageView = (JiaSimpleDraweeView) itemView.findViewById(R.id.row_image);
            // Cells are kept square with an aspect ratio of 1.
            rowImageView.setAspectRatio(1.f);
        }
    }
}
