/*
 * Grid variant of the product list adapter in which both product view types inflate the same
 * layout_product_item_3 and show a white view-count icon. Type-1 rows still get a furniture
 * holder, so a price is bound, while type-2 rows bind only image, title, count and collect state.
 * Row classification and binding stay in the list adapter.
 */
package com.evvalio.jiagallery.product.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.base.TypefaceIcon;
import com.evvalio.jiagallery.widget.TypefaceDrawable;

public class ProductGridAdapter extends ProductListAdapter {

    public ProductGridAdapter(Context context, String materialTitle, String materialUrl) {
        super(context, materialTitle ,materialUrl);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case PRODUCT_ITEM_TYPE_1:
                // Anonymous subclass so only the icon colour changes; glyph and size match the
                // default holder, which uses icon_999999 instead of white.
                return new FurnitureViewHolder(
                        mInflater.inflate(R.layout.layout_product_item_3, parent, false),
                        materialTitle,
                        materialUrl) {
                    // Runs from the holder's constructor, before this anonymous class's own fields
                    // would exist, so it must rely only on itemView, which the base constructor
                    // has already set.
                    @Override
                    public Drawable getViewCountDrawable() {
                        return new TypefaceDrawable(new TypefaceIcon(
                                itemView.getResources().getColorStateList(R.color.white),
                                "\ue637",
                                itemView.getResources().getDimension(R.dimen.text_size_14)));
                    }
                };
            case PRODUCT_ITEM_TYPE_2:
                return new ProductViewHolder(
                        mInflater.inflate(R.layout.layout_product_item_3, parent, false),
                        materialTitle,
                        materialUrl) {
                    @Override
                    public Drawable getViewCountDrawable() {
                        return new TypefaceDrawable(new TypefaceIcon(
                                itemView.getResources().getColorStateList(R.color.white),
                                "\ue637",
                                itemView.getResources().getDimension(R.dimen.text_size_14)));
                    }
                };
        }
        // Footer and unrecognised view types are created by the parent chain.
        return super.onCreateViewHolder(parent, viewType);
    }
}
