/*
 * Subclass of the product list adapter that swaps in its own layout for type-1 rows
 * (layout_product_item_4) and keeps layout_product_item_2 for type-2 rows.
 */
package com.evvalio.jiagallery.product.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.evvalio.jiagallery.R;

public class GrayProductGridAdapter extends ProductListAdapter {

    public GrayProductGridAdapter(Context context, String materialTitle, String materialUrl) {
        super(context, materialTitle, materialUrl);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only the two product view types are replaced here; the footer and any other type fall
        // through to the list adapter's handling.
        switch (viewType) {
            case PRODUCT_ITEM_TYPE_1:
                return new FurnitureViewHolder(
                        mInflater.inflate(R.layout.layout_product_item_4, parent, false), materialTitle, materialUrl);
            case PRODUCT_ITEM_TYPE_2:
                return new ProductViewHolder(
                        mInflater.inflate(R.layout.layout_product_item_2, parent, false),materialTitle, materialUrl);
        }
        return super.onCreateViewHolder(parent, viewType);
    }


}
