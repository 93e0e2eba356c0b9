/*
 * Product row holder whose whole item view, on a click, runs the base product click and then
 * navigates to the bound product. The material title and URL it passes are fixed at construction.
 * The same listener instance is returned to the base class, so each bind sets the product it uses.
 */
package com.evvalio.jiagallery.designcase;

import android.app.Activity;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.evvalio.jiagallery.ali.ProductNavigateHelper;

class MaterialViewHolder extends ProductViewHolder {

    private final MaterialProductClickListener productClickListener;

    public MaterialViewHolder(View itemView, String materialTitle, String materialUrl) {
        super(itemView);

        // The title and URL stay the same for the holder's life. Only the product is replaced on
        // each bind.
        productClickListener = new MaterialProductClickListener(materialTitle, materialUrl);
        itemView.setOnClickListener(productClickListener);
    }


    @Override
    protected ProductClickListener getProdcutProductClickListener() {
        return productClickListener;
    }

    @NBSInstrumented
    private static class MaterialProductClickListener extends ProductClickListener {
        private final String materialTitle;
        private final String materialUrl;

        private MaterialProductClickListener(String materialTitle, String materialUrl) {
            this.materialTitle = materialTitle;
            this.materialUrl = materialUrl;
        }

        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            super.onClick(v);

            // The view's context is cast to Activity, so the row must be inflated from an Activity
            // context.
            ProductNavigateHelper.productNavigate((Activity)(v.getContext()),
                    product, null, materialTitle, materialUrl);
            NBSActionInstrumentation.onClickEventExit();
        }
    }
}
