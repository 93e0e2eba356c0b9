/*
 * Feeds a RecyclerView from a list of Strategy items, adding one loading row after them while
 * setLoading(true) is in effect. Each item becomes a topic row or an article row, chosen by its
 * type. Article rows reuse the topic binding, then add a strip of three product thumbnails. The
 * owning fragment fills the list through getStrategies() and must send the matching notify calls
 * itself. Tapping a row opens that strategy's detail screen; tapping the designer portrait opens
 * the designer's profile.
 */
package com.evvalio.jiagallery.home.fragment.good;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selsavex.android.data.entity.Designer;
import com.selsavex.android.data.entity.Product;
import com.selsavex.android.data.entity.strategy.Strategy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.base.TypefaceIcon;
import com.evvalio.jiagallery.mine.InfoDesignActivity;
import com.evvalio.jiagallery.strategy.StrategyDetailActivity;
import com.evvalio.jiagallery.utils.Util;
import com.evvalio.jiagallery.widget.JiaProgressBar;
import com.evvalio.jiagallery.widget.TypefaceDrawable;
import com.evvalio.jlib.fresco.drawee_view.JiaSimpleDraweeView;

import java.util.ArrayList;

class HomeGoodsAdapter extends RecyclerView.Adapter {

    final static int TYPE_STRATEGY_ARTICLE = 1;
    final static int TYPE_STRATEGY_TOPIC = 2;
    final static int TYPE_LOADING = 3;

    /**
     * Owned by the adapter, but the fragment mutates it directly through getStrategies().
     */
    private final ArrayList<Strategy> strategies = new ArrayList<>(5);

    private int width;
    private int height;
    private boolean isLoading = false;

    HomeGoodsAdapter(Context context) {
        super();
        // Cover width is the screen width minus padding_7 on both sides, and height is 16:9 of
        // that: with 1080 px and 30 px padding, width is 1020 and height is 1020 * 9 / 16 = 573
        // after integer division.
        width = (int)(context.getResources().getDisplayMetrics().widthPixels - context.getResources().getDimension(R.dimen.padding_7) * 2f);
        height = width * 9 /16;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case HomeGoodsAdapter.TYPE_STRATEGY_ARTICLE:
                View articleItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_strategy_article_item, parent, false);
                viewHolder = new ArticleViewHolder(articleItemView);
                break;
            case HomeGoodsAdapter.TYPE_STRATEGY_TOPIC:
                View topicItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_strategy_topic_item, parent, false);
                viewHolder = new StrategyViewHolder(topicItemView);
                break;
            case HomeGoodsAdapter.TYPE_LOADING:
                View progressView = LayoutInflater.from(parent.getContext()).inflate(R.layout.progress, parent, false);
                viewHolder = new ProgressViewHolder(progressView);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The loading row has no data, so only the two strategy types are bound.
        switch (this.getItemViewType(position)) {
            case HomeGoodsAdapter.TYPE_STRATEGY_ARTICLE:
                this.bindViewHolder((ArticleViewHolder) holder, this.strategies.get(position), position);
                break;
            case HomeGoodsAdapter.TYPE_LOADING:
                break;
            case HomeGoodsAdapter.TYPE_STRATEGY_TOPIC:
                this.bindViewHolder((StrategyViewHolder) holder, this.strategies.get(position), position);
                break;
        }
    }

    /**
     * Stores the designer on the holder so a tap on the portrait can open that profile. With no
     * designer, the portrait's parent row is hidden instead.
     */
    void setDesignerInfo(StrategyViewHolder viewHolder, Designer designer) {
        if (designer != null) {
            viewHolder.designer = designer;
            ((View)viewHolder.designerPortrait.getParent()).setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(designer.getPhoto())) {
                viewHolder.designerPortrait.setImageUrl(designer.getPhoto());
            } else {
                // Falls back to a resource URI for the bundled icon_user drawable when the
                // designer has no photo.
                viewHolder.designerPortrait.setImageUrl(String.format("res:///%d", R.drawable.icon_user));
            }
            viewHolder.designerName.setText(designer.getAccountName());
        } else {
            ((View)viewHolder.designerPortrait.getParent()).setVisibility(View.GONE);
        }
    }

    void bindViewHolder(StrategyViewHolder viewHolder, Strategy strategy, int position) {
        this.setDesignerInfo(viewHolder, strategy.getDesigner());

        viewHolder.coverImage.setImageUrl(strategy.getImage().getUrl(), width, height);
        // The row's click listener is reused across recycled rows, so it must be pointed at the
        // strategy now being shown.
        viewHolder.listener.strategy = strategy;
        viewHolder.viewCount.setText(Util.getViewCounts(strategy.getViewCount()));

        // A showTitle of 0 hides the whole title container. Otherwise each line is shown only if
        // it has text.
        if(strategy.getShowTitle() == 0) {
            ((View)viewHolder.title.getParent()).setVisibility(View.GONE);
        } else {
            if(!TextUtils.isEmpty(strategy.getSubTitle())) {
                viewHolder.subTitle.setText(strategy.getSubTitle());
                viewHolder.subTitle.setVisibility(View.VISIBLE);
            } else {
                viewHolder.subTitle.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(strategy.getTitle())) {
                viewHolder.title.setText(strategy.getTitle());
                viewHolder.title.setVisibility(View.VISIBLE);
            } else {
                viewHolder.title.setVisibility(View.GONE);
            }

            // Reads the visibilities just set above; when both lines are empty, the container is
            // hidden rather than left as an empty block.
            if(viewHolder.subTitle.getVisibility() == View.GONE && viewHolder.title.getVisibility() == View.GONE) {
                ((View)viewHolder.title.getParent()).setVisibility(View.GONE);
            } else {
                ((View)viewHolder.title.getParent()).setVisibility(View.VISIBLE);
            }
        }
    }

    void bindViewHolder(ArticleViewHolder viewHolder, Strategy strategy, int position) {
        this.bindViewHolder((StrategyViewHolder)viewHolder, strategy, position);
        // The strip is shown only when there are at least three products, and only the first three
        // fill the three fixed slots; one or two products hide it entirely.
        if (strategy.getProducts().size() > 2) {
            viewHolder.productLayout.setVisibility(View.VISIBLE);
            for (int i=0;i<3;i++) {
                Product product = strategy.getProducts().get(i);
                viewHolder.articleAdItems[i].draweeView.setImageUrl(product.getItemImageUrl());
                TextView price = viewHolder.articleAdItems[i].price;
                // Formats the promotion price with the rmb_format string resource.
                price.setText(price.getContext().getString(R.string.rmb_format, product.getPromotionPrice()));
            }
        } else {
            viewHolder.productLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Position equal to the list size is the trailing loading row, which getItemCount counts
        // only while loading.
        if (position == this.strategies.size()) {
            return HomeGoodsAdapter.TYPE_LOADING;
        }
        Strategy strategy = this.strategies.get(position);
        // A type of 1 means a topic row; every other value renders as an article row.
        return strategy.getType() == 1 ? HomeGoodsAdapter.TYPE_STRATEGY_TOPIC : HomeGoodsAdapter.TYPE_STRATEGY_ARTICLE;
    }

    @Override
    public int getItemCount() {
        int count = this.strategies.size();
        return isLoading ? count + 1 : count;
    }

    ArrayList<Strategy> getStrategies() {
        return strategies;
    }

    void setLoading(boolean loading) {
        // Returns early when nothing changes, so the loading row is never inserted or removed
        // twice.
        if (this.isLoading == loading) {
            return;
        }
        this.isLoading = loading;
        // The loading row always sits just after the last strategy. The list must already hold any
        // new items, with their insertion notified, before loading is set to false, so this index
        // points at the row actually removed.
        int position = this.strategies.size();
        if (loading) {
            notifyItemInserted(position);
        } else {
            notifyItemRemoved(position);
        }
    }

    public boolean isLoading() {
        return isLoading;
    }

    final static class ProgressViewHolder extends RecyclerView.ViewHolder {

        public JiaProgressBar mProgressBar;

        public ProgressViewHolder(View view) {
            super(view);
            // The progress layout is expected to hold a JiaProgressBar under
            // android.R.id.progress.
            mProgressBar = (JiaProgressBar) view.findViewById(android.R.id.progress);
        }
    }

    @NBSInstrumented
    static class StrategyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        JiaSimpleDraweeView coverImage;
        JiaSimpleDraweeView designerPortrait;
        TextView title;
        TextView subTitle;
        TextView viewCount;
        TextView designerName;

        /**
         * Handles taps on the whole row, while the holder itself handles taps on the designer
         * portrait.
         */
        StrategyItemClickListener listener;

        Designer designer;

        public StrategyViewHolder(View itemView) {
            super(itemView);
            coverImage = (JiaSimpleDraweeView) itemView.findViewById(R.id.cover_image);
            designerPortrait = (JiaSimpleDraweeView) itemView.findViewById(R.id.designer_portrait);
            designerPortrait.setOnClickListener(this);
            title = (TextView) itemView.findViewById(R.id.title);
            subTitle = (TextView) itemView.findViewById(R.id.sub_title);
            viewCount = (TextView) itemView.findViewById(R.id.view_count);
            designerName = (TextView) itemView.findViewById(R.id.designer_name);

            TypefaceDrawable eyeDrawable = new TypefaceDrawable(new TypefaceIcon(itemView.getResources().getColorStateList(R.color.icon_white), "\ue637", itemView.getResources().getDimension(R.dimen.text_size_14)));
            // Places an icon-font drawable at the left of the view-count text.
            viewCount.setCompoundDrawablesWithIntrinsicBounds(eyeDrawable, null, null, null);

            listener = new StrategyItemClickListener();;
            itemView.setOnClickListener(listener);
        }

        @Override
        public void onClick(View v) {
            // The instrumentation enter and exit calls bracket the handler body.
            NBSActionInstrumentation.onClickEventEnter(v, this);
            if (designer != null) {
                // The designer's user id must be a decimal integer string, or parseInt throws.
                v.getContext().startActivity(InfoDesignActivity.getStartIntent(v.getContext(), Integer.parseInt(designer.getUserId())));
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    }

    static class ArticleViewHolder extends StrategyViewHolder {
        ViewGroup productLayout;
        /**
         * Three slots, matching the three products bound in bindViewHolder.
         */
        ArticleAdItem[] articleAdItems = new ArticleAdItem[3];

        public ArticleViewHolder(View itemView) {
            super(itemView);
            this.productLayout = (ViewGroup) itemView.findViewById(R.id.product_list);
            for(int i=0; i<3;i++) {
                // The product_list layout must have at least three children, one per slot.
                articleAdItems[i] = new ArticleAdItem(this.productLayout.getChildAt(i));
            }
        }
    }

    @NBSInstrumented
    static class StrategyItemClickListener implements View.OnClickListener {
        Strategy strategy;
        int position;

        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            if (strategy != null) {
                Intent intent = StrategyDetailActivity.getStartIntent(v.getContext(), strategy.getId());
                // Tags the detail screen launch with the product_list source.
                intent.putExtra("source_key", "product_list");
                v.getContext().startActivity(intent);
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    }
}
