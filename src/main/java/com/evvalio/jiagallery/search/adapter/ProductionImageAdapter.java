/*
 * Loads one cover image per designer production into a list of image rows. When both sizes given
 * to the three-argument constructor are positive, each bound image view is resized to them;
 * otherwise the layout's own size is kept.
 */
package com.evvalio.jiagallery.search.adapter;

import android.support.annotation.Nullable;
import android.view.ViewGroup;

import com.selsavex.android.data.entity.home.ItemDesignerProduction;
import com.selsavex.android.helper.BaseQuickAdapter;
import com.selsavex.android.helper.BaseViewHolder;
import com.evvalio.jiagallery.R;
import com.evvalio.jlib.fresco.drawee_view.JiaSimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class ProductionImageAdapter extends BaseQuickAdapter<ItemDesignerProduction, BaseViewHolder> {
    /**
     * Pixel size forced on every image view; it applies only when both values are above zero.
     */
    private int mWidth;
    private int mHeight;

    /**
     * With this constructor mWidth and mHeight stay 0, and convert keeps each image's layout size.
     */
    public ProductionImageAdapter(@Nullable List<ItemDesignerProduction> data) {
        super(R.layout.item_decoration_image, data);
    }

    /**
     * singleWidth and height are in pixels; SearchResultAdapter passes sizes computed from the
     * screen width.
     */
    public ProductionImageAdapter(ArrayList<ItemDesignerProduction> productionList, int singleWidth, int height) {
        super(R.layout.item_decoration_image, productionList);
        mWidth = singleWidth;
        mHeight = height;
    }

    @Override
    protected void convert(BaseViewHolder helper, ItemDesignerProduction item) {
        JiaSimpleDraweeView view = helper.getView(R.id.img_1);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Both values must be positive; for example 294 and 0 leave the layout size unchanged.
        if (mWidth > 0 && mHeight > 0) {
            lp.width = mWidth;
            lp.height = mHeight;
            view.setLayoutParams(lp);
        }
        // The cover URL is set on every bind, so a recycled view always shows the current
        // production.
        view.setImageUrl(item.getCoverUrl());
    }

}
