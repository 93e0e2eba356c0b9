package com.evvalio.jiagallery.mine.collection.viewholder;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.selsavex.android.data.entity.Product;
import com.evvalio.jiagallery.ali.ProductNavigateHelper;
import com.evvalio.jiagallery.mine.collection.viewholder.base.ProductViewHolder;

/**
 * Building-material product row: the base product row without a price.
 */
public class MaterialViewHolder extends ProductViewHolder {

    public MaterialViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void onProductClick(Context context, Product item) {
        // The row's context must be an Activity.
        ProductNavigateHelper.productNavigate((Activity) context, item, null);
    }
}
