/*
 * Shows products as cells with an image, a title and a promotion price, taken from the base
 * adapter's list by position. Each holder keeps the product it last bound. When the image is
 * tapped, it hands that product and the hosting Activity to ProductNavigateHelper.
 */
package com.evvalio.jiagallery.strategy;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selsavex.android.data.entity.Product;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.evvalio.jiagallery.BaseRecyclerAdapter;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.ali.ProductNavigateHelper;
import com.evvalio.jlib.fresco.drawee_view.JiaSimpleDraweeView;

public class StrategyProductItemAdapter extends BaseRecyclerAdapter<Product, StrategyProductItemAdapter.StreateProductViewHolder> {

    public StrategyProductItemAdapter(Context context) {
        super(context);
    }

    @Override
    public StreateProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the layout_ attributes on the item root are not turned into
        // layout params for the RecyclerView.
        return new StreateProductViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.strategy_produt_item, null, false));
    }

    @Override
    public void onBindViewHolder(StreateProductViewHolder holder, int position) {
        // Binding is delegated to the holder so it can remember the product for its click.
        holder.onBindViewHolder(mList.get(position), position);
    }


    @NBSInstrumented
    public static class StreateProductViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private JiaSimpleDraweeView draweeView;
        private TextView productNameView;
        private TextView productPriceView;
        private Product product;

        public StreateProductViewHolder(View itemView) {
            super(itemView);
            draweeView = (JiaSimpleDraweeView) itemView.findViewById(R.id.image_view_2);
            productNameView = (TextView) itemView.findViewById(R.id.text_view_6);
            productPriceView = (TextView) itemView.findViewById(R.id.text_view_7);
            draweeView.setOnClickListener(this);
        }

        public void onBindViewHolder(Product product, int position) {
            this.product = product;
            // Both request dimensions use the image view's layout height, which gives a square
            // request; the image view's layout params come from the inflated item XML.
            draweeView.setImageUrl(product.getItemImageUrl(), draweeView.getLayoutParams().height, draweeView.getLayoutParams().height);
            productNameView.setText(product.getTitle());
            // The promotion price is formatted through the rmb_format string resource.
            productPriceView.setText(productPriceView.getContext().getString(R.string.rmb_format, product.getPromotionPrice()));
        }

        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            if (product == null) {
                // Exit is called before the early return so every enter call is matched by an
                // exit.
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            // The view's context is cast to Activity, so this list must be shown where item
            // contexts are Activities.
            ProductNavigateHelper.productNavigate((Activity) v.getContext(), product, null);
            NBSActionInstrumentation.onClickEventExit();

        }
    }
}
