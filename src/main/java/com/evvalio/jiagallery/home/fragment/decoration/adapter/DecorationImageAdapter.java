/*
 * Loads one image URL per item into a drawee view, first resizing the view to the width and height
 * supplied by the parent row.
 */
package com.evvalio.jiagallery.home.fragment.decoration.adapter;

import android.support.annotation.Nullable;
import android.view.ViewGroup;

import com.selsavex.android.helper.BaseQuickAdapter;
import com.selsavex.android.helper.BaseViewHolder;
import com.evvalio.jiagallery.R;
import com.evvalio.jlib.fresco.drawee_view.JiaSimpleDraweeView;

import java.util.List;

public class DecorationImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    /**
     * Pixel size applied to every cell. Only the three-argument constructor assigns these fields.
     */
    private int mWidth;
    private int mHeight;


    public DecorationImageAdapter(@Nullable List<String> data) {
        super(R.layout.item_decoration_image, data);
    }

    public DecorationImageAdapter(List<String> data, int childImgwith, int childImgHeight) {
        super(R.layout.item_decoration_image, data);
        this.mWidth = childImgwith;
        this.mHeight = childImgHeight;
    }


    @Override
    protected void convert(BaseViewHolder helper, String item) {
        JiaSimpleDraweeView img = helper.getView(R.id.img_1);
        // The layout params are changed in place and then set back, so the new size takes effect
        // on each bind, including for recycled views.
        ViewGroup.LayoutParams params = img.getLayoutParams();
        params.width = mWidth;
        params.height = mHeight;
        img.setLayoutParams(params);
        img.setImageUrl(item);
    }
}
