/*
 * Base holder for product cards. The constructor looks up the cover image, title, view-count and
 * collect views and attaches a collect listener. Each bind copies the product into that listener
 * and into the click listener the subclass supplies, then fills the views. A tap on collect first
 * requires login, then flips the product's collected flag locally, updates the button, sends the
 * new state through RequestUtil and shows a toast. The item click behaviour comes from the
 * subclass through getProdcutProductClickListener.
 */
package com.evvalio.jiagallery.designcase;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selsavex.android.data.entity.Product;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.evvalio.jiagallery.MainApplication;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.base.TypefaceIcon;
import com.evvalio.jiagallery.login2.LoginActivity;
import com.evvalio.jiagallery.network.RequestUtil;
import com.evvalio.jiagallery.utils.Util;
import com.evvalio.jiagallery.widget.PromptToast;
import com.evvalio.jiagallery.widget.TypefaceDrawable;
import com.evvalio.jlib.fresco.drawee_view.JiaSimpleDraweeView;

abstract class ProductViewHolder extends ViewHolder<Product> {

    private JiaSimpleDraweeView imageView; // 图片
    private TextView title; // 标题
    private TextView viewCount; // 查看次数
    private ImageView collect; // 收藏

    private OnCollectClickListener collectClickListener;

    public ProductViewHolder(View itemView) {
        super(itemView);

        imageView = (JiaSimpleDraweeView) itemView.findViewById(R.id.cover_image);
        title = (TextView) itemView.findViewById(R.id.title);
        viewCount = (TextView) itemView.findViewById(R.id.view_count);
        // Puts an icon-font glyph at the left of the view count, tinted by a colour state list and
        // sized from a dimension resource.
        viewCount.setCompoundDrawablesWithIntrinsicBounds(new TypefaceDrawable(
                        new TypefaceIcon(itemView.getResources().getColorStateList(R.color.icon_999999), "\ue637",
                                itemView.getResources().getDimension(R.dimen.text_size_14))),
                null, null, null);

        collectClickListener = new OnCollectClickListener();
        collect = (ImageView) itemView.findViewById(R.id.btn_collect);
        collect.setOnClickListener(collectClickListener);
    }


    @Override
    public void onBindViewHolder(Product product) {
        // A null product returns before anything is set, so a recycled holder keeps the views and
        // listener products from its previous bind.
        if(product == null) {
            return;
        }
        // The subclass must return a non-null listener, since the product is written straight into
        // it.
        getProdcutProductClickListener().product = product;
        collectClickListener.product = product;

        collect.setSelected(product.isCollected());

        // An empty image URL skips loading, so the image view keeps whatever it showed before.
        if(!TextUtils.isEmpty(product.getItemImageUrl())) {
            imageView.setImageUrl(product.getItemImageUrl());
        }
        title.setText(product.getTitle());
        // The raw page-view number is formatted by Util before display.
        viewCount.setText(Util.getViewCounts(product.getPageView()));
    }

    protected abstract ProductClickListener getProdcutProductClickListener();

    @NBSInstrumented
    protected static abstract class ProductClickListener implements View.OnClickListener {

        protected Product product;

        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            // The base click only checks for a bound product. Subclasses call it and then add
            // their own action.
            if (product == null) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    }

    @NBSInstrumented
    protected static class OnCollectClickListener implements View.OnClickListener {

        Product product;

        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            // When not logged in, this opens the login screen and leaves the product and button
            // unchanged.
            if(!MainApplication.getInstance().getLoginStatus()) {
                v.getContext().startActivity(new Intent(v.getContext(), LoginActivity.class));
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            if (product == null) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            // The flag flips before the request, so the button shows the new state at once. For
            // example, an uncollected product becomes collected, the button turns selected, and
            // collectProduct is sent true.
            product.setCollected(!product.isCollected());
            v.setSelected(product.isCollected());
            RequestUtil.collectProduct(String.valueOf(product.getId()),
                    MainApplication.getInstance().getUserId_2(), product.getEntityId(), product.isCollected());

            // The message follows the flipped flag: the success text after collecting, the cancel
            // text after uncollecting.
            new PromptToast(v.getContext())
                    .setText(product.isCollected() ? R.string.collection_success : R.string.cancle_collection_success);
            NBSActionInstrumentation.onClickEventExit();
        }
    }

}
