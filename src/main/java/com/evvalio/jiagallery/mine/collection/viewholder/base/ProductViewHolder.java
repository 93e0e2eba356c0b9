/*
 * Provides an abstract list row for a saved product: it shows the cover, title and view count,
 * toggles the collected mark, and leaves the row tap to a subclass through onProductClick. Both
 * listeners are created with the holder and read the product stored by the last bind, doing
 * nothing when it is null. The collect button needs a logged-in user; without one it opens the
 * login screen and changes nothing. A toggle flips the local flag and the button's selected state
 * before the request is sent, so the row changes at once whatever the request's outcome.
 */
package com.evvalio.jiagallery.mine.collection.viewholder.base;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selsavex.android.data.entity.Product;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.evvalio.jiagallery.MainApplication;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.base.TypefaceIcon;
import com.evvalio.jiagallery.login2.LoginActivity;
import com.evvalio.jiagallery.network.RequestUtil;
import com.evvalio.jiagallery.utils.Util;
import com.evvalio.jiagallery.widget.PromptToast;
import com.evvalio.jiagallery.widget.TypefaceDrawable;
import com.evvalio.jlib.fresco.drawee_view.JiaSimpleDraweeView;

public abstract class ProductViewHolder extends BaseCollectionViewHolder<Product> {

    private Product product;
    private ImageView collect;
    private JiaSimpleDraweeView imageView;
    private TextView title;
    private TextView viewCount;

    private View.OnClickListener collectClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            NBSActionInstrumentation.onClickEventEnter(view, this);

            // Exit is called before each early return so that every enter call is paired with an
            // exit.
            if (!MainApplication.getInstance().getLoginStatus()) {
                view.getContext().startActivity(new Intent(view.getContext(), LoginActivity.class));
                NBSActionInstrumentation.onClickEventExit();
                return;
            }

            if (product == null) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }

            // Example: a product with collected true becomes false, the button is deselected, the
            // request is sent with false, and the cancel-success text is set on the toast.
            product.setCollected(!product.isCollected());
            view.setSelected(product.isCollected());

            // Sends the product id as a string, together with the user id, the entity id and the
            // new collected flag.
            RequestUtil.collectProduct(String.valueOf(product.getId()),
                    MainApplication.getInstance().getUserId_2(), product.getEntityId(), product.isCollected());

            new PromptToast(view.getContext())
                    .setText(product.isCollected() ?
                            R.string.collection_success : R.string.cancle_collection_success);
            NBSActionInstrumentation.onClickEventExit();
        }
    };

    private View.OnClickListener productClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            NBSActionInstrumentation.onClickEventEnter(view, this);
            if (product == null) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            onProductClick(view.getContext(), product);
            NBSActionInstrumentation.onClickEventExit();
        }
    };

    public ProductViewHolder(View itemView) {
        super(itemView);
        imageView = (JiaSimpleDraweeView) itemView.findViewById(R.id.cover_image);
        title = (TextView) itemView.findViewById(R.id.title);
        viewCount = (TextView) itemView.findViewById(R.id.view_count);
        // Uses the same icon as strategy rows but in a grey colour, and uses the color lookup
        // without a theme on every version.
        TypefaceDrawable drawable = new TypefaceDrawable(new TypefaceIcon(itemView.getResources()
                .getColorStateList(R.color.icon_999999), "\ue637", itemView.getResources()
                .getDimension(R.dimen.text_size_14)));
        viewCount.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);

        collect = (ImageView) itemView.findViewById(R.id.btn_collect);
        collect.setOnClickListener(collectClickListener);

        itemView.setOnClickListener(productClickListener);
    }

    /**
     * Bind data to the view
     *
     * @param product  The Entity provide the data
     * @param position The position of view
     */
    @Override
    public void onBindViewHolder(Product product, int position) {

        // A null product leaves the views, and the product stored by the previous bind, unchanged.
        if (product == null) {
            return;
        }

        this.product = product;
        // The selected state drives the collect button's look and mirrors the product's collected
        // flag.
        collect.setSelected(product.isCollected());

        if (!TextUtils.isEmpty(product.getItemImageUrl())) {
            imageView.setImageUrl(product.getItemImageUrl());
        } else {
            // An empty URL clears the image so a recycled row does not show the previous product's
            // cover.
            imageView.setImageURI((Uri) null);
        }

        title.setText(product.getTitle());
        viewCount.setText(Util.getViewCounts(product.getPageView()));
    }

    /**
     * Subclasses decide what a row tap opens; this is called only with the non-null product from
     * the last bind.
     */
    protected abstract void onProductClick(Context context, Product product);
}
