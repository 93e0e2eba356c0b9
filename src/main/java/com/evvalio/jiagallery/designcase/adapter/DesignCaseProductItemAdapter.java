/*
 * Shows the products tagged in a design case as RecyclerView cards with an image, a title and a
 * price. Tapping the image hands the product to ProductNavigateHelper. The adapter passes each Tag
 * to its holder. The holder remembers that Tag for its click listener and sizes the image as a
 * square whose side is a fixed share of the screen width.
 */
package com.evvalio.jiagallery.designcase.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selsavex.android.data.entity.Product;
import com.selsavex.android.data.entity.designcase.detail.Tag;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.evvalio.jiagallery.BaseRecyclerAdapter;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.ali.ProductNavigateHelper;
import com.evvalio.jlib.fresco.drawee_view.JiaSimpleDraweeView;

import java.math.BigDecimal;

public class DesignCaseProductItemAdapter extends BaseRecyclerAdapter<Tag, DesignCaseProductItemAdapter.DesignCaseProductViewHolder> {


    public DesignCaseProductItemAdapter(Context context) {
        super(context);
    }

    @Override
    public DesignCaseProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the item root's layout attributes do not become
        // layout params.
        return new DesignCaseProductViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.case_produt_item,null,false));
    }

    @Override
    public void onBindViewHolder(DesignCaseProductViewHolder holder, int position) {
        // All binding work is delegated to the holder, which also keeps the Tag for clicks.
        holder.onBindViewHolder(mList.get(position),position);
    }


    @NBSInstrumented
    public static class DesignCaseProductViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private JiaSimpleDraweeView draweeView;
        private TextView productNameView;
        private TextView productPriceView ;
        private int width ;
        private Tag tag ;

        public DesignCaseProductViewHolder(View itemView) {
            super(itemView);
            draweeView = (JiaSimpleDraweeView) itemView.findViewById(R.id.image_view_2);
            productNameView = (TextView) itemView.findViewById(R.id.text_view_6);
            productPriceView =(TextView) itemView.findViewById(R.id.text_view_7);
            // Only the image listens for clicks, so taps on the name or price do nothing.
            draweeView.setOnClickListener(this);
            // Computed once per holder from the screen width. For example, a 1080 px screen gives
            // (1080 - 132) / 3 = 316 px per side.
            width = (itemView.getContext().getResources().getDisplayMetrics().widthPixels - 132/*图片两边的内边距的各自大小＊2+item之间的内边距的大小＊2*/)/3 ;

        }


        public void onBindViewHolder(Tag tag, int position) {
            this.tag = tag ;
            Product product = tag.getProduct();
            // The image is always requested at 600 x 600, whatever size it is displayed at.
            draweeView.setImageUrl(product.getItemImageUrl(), 600 , 600);

            // Both dimensions are set on the existing params object in place, which makes the
            // displayed image a square with side width.
            draweeView.getLayoutParams().height = width ;
            draweeView.getLayoutParams().width = width  ;
            productNameView.setText(product.getTitle());
            // toPlainString prints the price without scientific notation, so a value such as 1E+3
            // shows as 1000.
            BigDecimal bigDecimal = new BigDecimal(product.getPromotionPrice());
            productPriceView.setText(productPriceView.getContext().getString(R.string.rmb_format,bigDecimal.toPlainString()));
        }

        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            // A tap before any bind, or on a tag without a product, does nothing.
            if(tag!= null && tag.getProduct() !=null) {
                // The view's context must be an Activity, or this cast throws ClassCastException.
                ProductNavigateHelper.productNavigate((Activity) v.getContext(), tag.getProduct(), null );
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    }
}
