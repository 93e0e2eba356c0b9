/*
 * Shows a grid of image thumbnails, each loaded at a square size derived from the screen width,
 * with a check icon that follows the item's isSelected flag. notifyItemCheckStateChanged updates
 * just that icon for one row without rebinding it.
 */
package com.evvalio.jiagallery.diary.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;

import com.selsavex.android.helper.BaseQuickAdapter;
import com.selsavex.android.helper.BaseViewHolder;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.feedback.ImageData;
import com.evvalio.jlib.fresco.drawee_view.JiaSimpleDraweeView;

import java.util.List;

public class ImageListAdapter extends BaseQuickAdapter<ImageData, BaseViewHolder> {
    private final int itemWidth;

    public ImageListAdapter(Context context, @Nullable List<ImageData> data) {
        super(R.layout.grid_pick_photo_item_layout, data);
        Resources resources = context.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        // Four columns across the screen width minus padding_6, using integer division. For
        // example, a 1080 px screen and 12 px of padding give (1080 - 12) / 4 = 267.
        itemWidth = (displayMetrics.widthPixels - resources.getDimensionPixelSize(R.dimen.padding_6)) / 4;
    }

    @Override
    protected void convert(BaseViewHolder helper, ImageData item) {
        JiaSimpleDraweeView imageSdv = (JiaSimpleDraweeView) helper.getView(R.id.row_image);
        if (item.uri.startsWith("res:///")) {
            imageSdv.setImageUrl(item.uri,itemWidth,itemWidth);
            helper.setVisible(R.id.row_icon, false);
        } else if (item.uri.startsWith("content")) {
            imageSdv.setImageUrl(item.uri, itemWidth, itemWidth);
            helper.setVisible(R.id.row_icon, item.isSelected);
        } else {
            String uri = item.uri;
            if (!TextUtils.isEmpty(uri)) {
                uri = uri.replace("file://", "");
            }
            imageSdv.setImageUrl("file://" + uri, itemWidth, itemWidth);
            helper.setVisible(R.id.row_icon, item.isSelected);
        }
    }

    public void notifyItemCheckStateChanged(RecyclerView recyclerView, int position) {
        // The header count is added only for the view lookup, since getItem indexes the data list.
        // If no view is found, nothing is changed.
        View checkView = getViewByPosition(recyclerView, getHeaderLayoutCount() + position, R.id.row_icon);
        if (null != checkView)
            checkView.setVisibility(getItem(position).isSelected ? View.VISIBLE : View.GONE);
    }
}
