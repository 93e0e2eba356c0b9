/*
 * Binds a strategy row that may carry products: the parent class fills the strategy part, then a
 * strip of three product images with promotion prices is either filled or hidden.
 */
package com.evvalio.jiagallery.mine.collection.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selsavex.android.data.entity.Product;
import com.selsavex.android.data.entity.strategy.Strategy;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.home.fragment.good.ArticleAdItem;

/**
 * Article row of the strategy list: the strategy row plus a strip of three products.
 */
public class ArticleViewHolder extends StrategyViewHolder {

    ViewGroup productLayout;
    /**
     * Three slots, matching both loops and the three children of the strip.
     */
    ArticleAdItem[] articleAdItems = new ArticleAdItem[3];

    public ArticleViewHolder(View itemView) {
        super(itemView);
        productLayout = (ViewGroup) itemView.findViewById(R.id.product_list);
        for (int i = 0; i < 3; i++) {
            // product_list needs at least three children, and child i backs slot i.
            articleAdItems[i] = new ArticleAdItem(productLayout.getChildAt(i));
        }
    }

    @Override
    public void onBindViewHolder(Strategy strategy, int position) {
        super.onBindViewHolder(strategy, position);
        // The strip appears only with at least three products; the first three are shown.
        if (strategy.getProducts() != null && strategy.getProducts().size() > 2) {
            productLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < 3; i++) {
                // With five products, indexes 0 to 2 are shown and the rest are left out.
                Product product = strategy.getProducts().get(i);
                articleAdItems[i].draweeView.setImageUrl(product.getItemImageUrl());
                TextView priceView = articleAdItems[i].price;
                priceView.setText(priceView.getContext().getString(R.string.rmb_format, product.getPromotionPrice()));
            }
        } else {
            // Hidden on every bind that lacks enough products, so a recycled holder drops the
            // strip of an earlier article.
            productLayout.setVisibility(View.GONE);
        }
    }
}
