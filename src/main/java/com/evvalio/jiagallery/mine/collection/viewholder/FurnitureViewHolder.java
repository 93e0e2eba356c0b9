/*
 * Extends the shared product row by showing a promotion price, and sends product clicks to
 * ProductNavigateHelper.
 */
package com.evvalio.jiagallery.mine.collection.viewholder;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.selsavex.android.data.entity.Product;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.ali.ProductNavigateHelper;
import com.evvalio.jiagallery.mine.collection.viewholder.base.ProductViewHolder;

public class FurnitureViewHolder extends ProductViewHolder {

    TextView price;

    public FurnitureViewHolder(View itemView) {
        super(itemView);
        price = (TextView) itemView.findViewById(R.id.price);
    }

    @Override
    public void onBindViewHolder(Product item, int position) {
        // The base class binds the common product fields first, and this override then adds the
        // price text.
        super.onBindViewHolder(item, position);
        // The promotion price is formatted with the rmb_format_2 string resource.
        price.setText(price.getContext().getString(R.string.rmb_format_2, item.getPromotionPrice()));
    }

    @Override
    protected void onProductClick(Context context, Product item) {
        // The context is cast to Activity, so this works only when the row's context is an
        // Activity; any other context fails with a ClassCastException.
        ProductNavigateHelper.productNavigate((Activity) context, item, null);
    }
}
