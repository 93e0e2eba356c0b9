package com.evvalio.jiagallery.home.fragment.good;

import android.view.View;
import android.widget.TextView;

import com.evvalio.jiagallery.R;
import com.evvalio.jlib.fresco.drawee_view.JiaSimpleDraweeView;

/**
 * One product slot of an article card's product strip: the product picture and its price
 * (layout layout_article_ad_item, inside product_list).
 */
public class ArticleAdItem {

    public final View itemView;
    public final JiaSimpleDraweeView draweeView;
    public final TextView price;

    public ArticleAdItem(View itemView) {
        this.itemView = itemView;
        this.draweeView = (JiaSimpleDraweeView) itemView.findViewById(R.id.drawee_view);
        this.price = (TextView) itemView.findViewById(R.id.price);
    }
}
