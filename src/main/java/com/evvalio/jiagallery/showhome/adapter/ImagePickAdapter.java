/*
 * Shows a four-column grid of photos to pick from, with each cell sized square from the screen
 * width. The uri scheme decides how each image path is built and whether the selection badge can
 * appear. The badge shows the item's 1-based position in the list passed to setSelectData, so that
 * list's order is the pick order. notifyItemCheckStateChanged updates the badge of one visible
 * cell without a full rebind.
 */
package com.evvalio.jiagallery.showhome.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvalio.jiagallery.BaseRecyclerAdapter;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.feedback.ImageData;
import com.evvalio.jlib.fresco.drawee_view.JiaSimpleDraweeView;

import java.util.List;

public class ImagePickAdapter extends BaseRecyclerAdapter<ImageData, ImagePickAdapter.ImageViewHolder> {

    private final int itemWidth;
    private List<ImageData> selectedList;

    public ImagePickAdapter(Context context) {
        super(context);
        // Screen width minus the padding, split into four: a 1080 px width with 24 px padding
        // gives 264 px cells.
        itemWidth = (context.getResources().getDisplayMetrics().widthPixels - context.getResources().getDimensionPixelSize(R.dimen.padding_6)) / 4;
    }

    /**
     * The reference is stored as given, and its order sets the badge numbers. It must be set
     * before any selected item is bound, because indexOf is called on it.
     */
    public void setSelectData(List<ImageData> selectedList) {
        this.selectedList = selectedList;
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ImageViewHolder(mInflater.inflate(R.layout.grid_pick_photo_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, int position) {
        ImageData item = getItem(position);
        if (item.uri.startsWith("res:///")) {
            holder.rowImage.setImageUrl(item.uri, itemWidth, itemWidth);
            holder.rowCheck.setVisibility(View.GONE);
        } else if (item.uri.startsWith("content")) {
            holder.rowImage.setImageUrl(item.uri, itemWidth, itemWidth);
            holder.rowCheck.setVisibility(item.isSelected ? View.VISIBLE : View.GONE);
        } else {
            String path = item.uri;
            if (!TextUtils.isEmpty(path)) {
                path = path.replace("file://", "");
            }
            holder.rowImage.setImageUrl("file://" + path, itemWidth, itemWidth);
            holder.rowCheck.setVisibility(item.isSelected ? View.VISIBLE : View.GONE);
        }
        // The badge number is indexOf plus one, matched with equals; an item missing from the list
        // shows "0".
        if (item.isSelected) {
            int position1 = selectedList.indexOf(item);
            holder.rowCheck.setText((position1 + 1) + "");
        }
    }

    static class ImageViewHolder extends RecyclerView.ViewHolder {

        private TextView rowCheck;

        public TextView getRowCheck() {
            return rowCheck;
        }

        private JiaSimpleDraweeView rowImage;

        public ImageViewHolder(View itemView) {
            super(itemView);
            rowImage = (JiaSimpleDraweeView) itemView.findViewById(R.id.row_image);
            rowCheck = (TextView) itemView.findViewById(R.id.row_icon);
        }
    }

    /**
     * Updates the holder at this adapter position directly. findViewHolderForAdapterPosition gives
     * null for rows that are not laid out, and then nothing is touched here; the row shows the new
     * state when it is next bound.
     */
    public void notifyItemCheckStateChanged(RecyclerView recyclerView, int position) {
        RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(position);
        if (viewHolder != null && viewHolder instanceof ImagePickAdapter.ImageViewHolder) {
            ImagePickAdapter.ImageViewHolder imageViewHolder = (ImagePickAdapter.ImageViewHolder) viewHolder;
            TextView checkBox = imageViewHolder.getRowCheck();
            ImageData imageData = getItem(position);
            if (imageData.isSelected) {
                int index = selectedList.indexOf(imageData);
                checkBox.setText((index + 1) + "");
            }
            if (checkBox != null) {
                checkBox.setVisibility(getItem(position).isSelected ? View.VISIBLE : View.GONE);
            }
        }
    }
}
