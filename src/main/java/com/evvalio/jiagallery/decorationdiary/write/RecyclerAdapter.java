/*
 * Backs the picture grid for writing a diary: up to nine pictures plus a trailing add tile while
 * there is room. Tapping the add tile asks the listener to open the picker. Deleting a picture
 * removes it, notifies the grid and tells the listener to update its count hint. Every picture
 * loads at the same square size, computed from the screen width.
 */
package com.evvalio.jiagallery.decorationdiary.write;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selsavex.android.data.entity.Picture;
import com.evvalio.jiagallery.R;

import java.util.ArrayList;

/**
 * Post diary picture Adapter
 */
public class RecyclerAdapter extends RecyclerView.Adapter<ViewHolder> implements ViewHolder.OnClickListener {

    private final ArrayList<Picture> urls = new ArrayList<>(9);
    private final String addUrl = String.format("res:///%d", R.drawable.icon_photo_add);

    OnAddImageClickListener listener;

    interface OnAddImageClickListener {
        void navigateToPickImage();
        void setImageCountHit();
    }

    int width = 0;
    /**
     * Lowered by one whenever a picture whose URL starts with http is deleted; nothing else in
     * this class changes it.
     */
    int localPostion = 0;

    public RecyclerAdapter(Context context) {
        Resources r = context.getResources();
        // Screen width less twice the padding, split into four: with a 1080 px screen and a
        // padding of 42 px, (1080 - 84) / 4 = 249 px.
        width = (int) ((r.getDisplayMetrics().widthPixels - r.getDimension(R.dimen.padding_14) * 2) / 4);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_write_diary_picture, parent, false);
        return new ViewHolder(view, this);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Picture positions get a placeholder and a delete icon; the extra last position is the
        // add tile, with neither.
        if (position < urls.size()) {
            holder.image.getHierarchy().setPlaceholderImage(R.drawable.default_empty_small_bg);
            holder.image.setImageUrl(urls.get(position).getUrl(), width, width);
            holder.deleteIcon.setVisibility(View.VISIBLE);
        } else {
            holder.deleteIcon.setVisibility(View.GONE);
            holder.image.getHierarchy().setPlaceholderImage(null);
            holder.image.setImageUrl(addUrl);
        }
    }

    @Override
    public int getItemCount() {
        // Four pictures give five items, the last being the add tile; nine pictures give exactly
        // nine, with no add tile.
        if (urls.size() < 9) {
            return urls.size() + 1;
        } else {
            return 9;
        }
    }

    public ArrayList<Picture> getUrls() {
        return urls;
    }

    @Override
    public void onDeleteClick(View view, int position) {
        String url = urls.get(position).getUrl();
        if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
            localPostion--;
        }
        urls.remove(position);
        notifyItemRemoved(position);

        // Going from nine pictures to eight brings the add tile back: the count stays nine, so
        // after one removal an insert at index 8 keeps the grid consistent.
        if (urls.size() + 1 == 9) {
            notifyItemInserted(8);
        }
        if (listener != null) {
            listener.setImageCountHit();
        }
    }

    @Override
    public void onImageClick(View view, int position) {
        // Only the add tile, whose index equals the list size, reacts to taps.
        if (position == urls.size()) {
            if (listener != null) {
                listener.navigateToPickImage();
            }
        }
    }
}
