/*
 * Shows a strategy list with two row kinds chosen per item: type 1 strategies get the topic
 * layout, and all others get the article layout. The article holder extends the topic holder. The
 * article bind first runs the shared bind for cover, title block and view count, then fills a
 * strip of three products. Row taps open the strategy detail through a StrategyItemClickListener
 * that is re-pointed on every bind, while taps on the designer portrait go to the holder's own
 * onClick.
 */
package com.evvalio.jiagallery.strategy;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selsavex.android.data.entity.Designer;
import com.selsavex.android.data.entity.Product;
import com.selsavex.android.data.entity.strategy.Strategy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.evvalio.jiagallery.BaseRecyclerAdapter;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.base.TypefaceIcon;
import com.evvalio.jiagallery.home.fragment.good.ArticleAdItem;
import com.evvalio.jiagallery.mine.InfoDesignActivity;
import com.evvalio.jiagallery.utils.Util;
import com.evvalio.jiagallery.widget.TypefaceDrawable;
import com.evvalio.jlib.fresco.drawee_view.JiaSimpleDraweeView;

/**
 * 攻略列表
 */
public class StrategyRecommendListAdapter extends BaseRecyclerAdapter<Strategy, StrategyRecommendListAdapter.StrategyViewHolder> {
    /**
     * View types derived from Strategy.getType in getItemViewType.
     */
    private static final int TYPE_STRATEGY_ARTICLE = 2;
    private static final int TYPE_STRATEGY_TOPIC = 3;
    private int width, height;

    public StrategyRecommendListAdapter(Context context) {
        super(context);
        // Same sizing as the filter list: screen width less padding_7 twice, and height 9/16 of
        // that with integer division.
        width = (int) (context.getResources().getDisplayMetrics().widthPixels - context.getResources().getDimension(R.dimen.padding_7) * 2);
        height = width * 9 / 16;
    }

    @Override
    public int getItemViewType(int position) {
        // Any type other than 1, including 0 or unknown values, maps to the article layout.
        return mList.get(position).getType() == 1 ? TYPE_STRATEGY_TOPIC : TYPE_STRATEGY_ARTICLE;
    }

    @Override
    public StrategyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_STRATEGY_ARTICLE:
                return new ArticleViewHolder(mInflater.inflate(R.layout.layout_strategy_article_item, parent, false));
            case TYPE_STRATEGY_TOPIC:
                return new StrategyViewHolder(mInflater.inflate(R.layout.layout_strategy_topic_item, parent, false));
        }
        // Not reached for the two types getItemViewType returns.
        return null;
    }

    @Override
    public void onBindViewHolder(StrategyViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case TYPE_STRATEGY_ARTICLE:
                bindViewHolder((ArticleViewHolder) holder, mList.get(position));
                break;
            case TYPE_STRATEGY_TOPIC:
                // Topic rows are bound through the base holder directly.
                bindViewHolder(holder, mList.get(position));
                break;
        }
    }

    /**
     * This bind sets no aspect ratio and does not rebuild the view count icon, because the holder
     * creates that icon once.
     */
    private void bindViewHolder(StrategyViewHolder holder, Strategy strategy) {
        holder.coverImage.setImageUrl(strategy.getImage().getUrl(), width, height);
        holder.listener.strategy = strategy;
        holder.viewCount.setText(Util.getViewCounts(strategy.getViewCount()));
        // showTitle 0 hides the parent container. Otherwise the container follows whether either
        // text is non-empty, with VISIBLE set back explicitly for recycled holders.
        if (strategy.getShowTitle() == 0) {
            ((View) holder.title.getParent()).setVisibility(View.GONE);
        } else {
            if (!TextUtils.isEmpty(strategy.getSubTitle())) {
                holder.subTitle.setText(strategy.getSubTitle());
                holder.subTitle.setVisibility(View.VISIBLE);
            } else {
                holder.subTitle.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(strategy.getTitle())) {
                holder.title.setText(strategy.getTitle());
                holder.title.setVisibility(View.VISIBLE);
            } else {
                holder.title.setVisibility(View.GONE);
            }
            if (holder.subTitle.getVisibility() == View.GONE && holder.title.getVisibility() == View.GONE) {
                ((View) holder.title.getParent()).setVisibility(View.GONE);
            } else {
                ((View) holder.title.getParent()).setVisibility(View.VISIBLE);
            }
        }
    }

    private void bindViewHolder(ArticleViewHolder holder, Strategy strategy) {
        bindViewHolder((StrategyViewHolder) holder, strategy);
        // The strip shows only when there are at least three products, and then it fills exactly
        // the first three. For example, two products hide the strip and five show products 0 to 2.
        if (strategy.getProducts().size() > 2) {
            holder.productLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < 3; i++) {
                Product product = strategy.getProducts().get(i);
                holder.articleAdItems[i].draweeView.setImageUrl(product.getItemImageUrl());
                TextView priceView = holder.articleAdItems[i].price;
                priceView.setText(priceView.getContext().getString(R.string.rmb_format, product.getPromotionPrice()));
            }
        } else {
            holder.productLayout.setVisibility(View.GONE);
        }
    }

    /**
     * product_list must have at least three children; each of the first three is wrapped in an
     * ArticleAdItem.
     */
    static class ArticleViewHolder extends StrategyViewHolder {
        ViewGroup productLayout;
        ArticleAdItem[] articleAdItems = new ArticleAdItem[3];

        public ArticleViewHolder(View view) {
            super(view);
            productLayout = (ViewGroup) view.findViewById(R.id.product_list);
            for (int i = 0; i < 3; i++) {
                articleAdItems[i] = new ArticleAdItem(productLayout.getChildAt(i));
            }
        }
    }

    @NBSInstrumented
    static class StrategyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        JiaSimpleDraweeView coverImage, designerPortrait;
        TextView title, subTitle, viewCount, designerName;
        StrategyItemClickListener listener;
        Designer designer;

        public StrategyViewHolder(View view) {
            super(view);
            coverImage = (JiaSimpleDraweeView) view.findViewById(R.id.cover_image);
            designerPortrait = (JiaSimpleDraweeView) view.findViewById(R.id.designer_portrait);
            designerPortrait.setOnClickListener(this);
            title = (TextView) view.findViewById(R.id.title);
            subTitle = (TextView) view.findViewById(R.id.sub_title);
            viewCount = (TextView) view.findViewById(R.id.view_count);
            designerName = (TextView) view.findViewById(R.id.designer_name);

            // The icon does not depend on the bound item, so it is set once per holder and kept
            // across rebinds.
            TypefaceDrawable drawable = new TypefaceDrawable(new TypefaceIcon(view.getResources().getColorStateList(R.color.icon_white), "\ue637", view.getResources().getDimension(R.dimen.text_size_14)));
            viewCount.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);

            listener = new StrategyItemClickListener();
            // Item taps go to the detail listener, while portrait taps go to this holder's
            // onClick.
            view.setOnClickListener(listener);
        }

        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            // A portrait tap opens the designer's info screen only when a designer is set; the
            // user id string is parsed to an int for the start intent, so it must be numeric.
            if (designer != null) {
                v.getContext().startActivity(InfoDesignActivity.getStartIntent(v.getContext(), Integer.parseInt(designer.getUserId())));
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    }
}
