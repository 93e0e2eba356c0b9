/*
 * Feeds a RecyclerView with strategy search results: one row per strategy in strategyList,
 * followed by at most one extra row that is either a loading spinner or a recommendation block.
 * getItemViewType and getItemCount both read strategyList, isLoading and isShowRecommand, so the
 * row layout follows from those three pieces of state. onCreateViewHolder picks a holder by type,
 * and onBindViewHolder passes it to one of three bindViewHolder overloads. Each clickable row
 * carries a StrategyItemClickListener whose strategy field is reset on every bind, so a tap opens
 * whichever item the recycled row currently shows.
 */
package com.evvalio.jiagallery.strategy;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selsavex.android.data.entity.Picture;
import com.selsavex.android.data.entity.home.Label;
import com.selsavex.android.data.entity.strategy.Strategy;
import com.selsavex.android.data.entity.strategy.StrategyListResult;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.base.TypefaceIcon;
import com.evvalio.jiagallery.utils.Util;
import com.evvalio.jiagallery.widget.JiaProgressBar;
import com.evvalio.jiagallery.widget.TypefaceDrawable;
import com.evvalio.jlib.fresco.drawee_view.JiaSimpleDraweeView;

import java.util.ArrayList;

/**
 * 攻略筛选结果列表
 */
class StrategyFilterAdapter extends RecyclerView.Adapter {
    /**
     * View type codes returned by getItemViewType; each one needs a case in onCreateViewHolder, or
     * that method returns a null holder.
     */
    static final int TYPE_STRATEGY = 1;
    static final int TYPE_STRATEGY_TOP = 2;
    static final int TYPE_LOADING = 3;
    static final int TYPE_RECOMMAND = 4;

    /**
     * Target pixel size for cover image requests, computed once in the constructor from the screen
     * width.
     */
    private int width, height;
    final Resources res;

    /**
     * Backing data for every row: its regular strategies drive the main rows, and its recommended
     * strategies fill the recommendation block. It is package-visible so it can be filled from
     * outside, and RecyclerView only redraws after a matching notify call.
     */
    final StrategyListResult strategyList = new StrategyListResult();
    private boolean isLoading = false;
    /**
     * When true and no loading row is counted, one recommendation row follows the last strategy.
     */
    boolean isShowRecommand = false;
    /**
     * The names of these labels are joined into the hint of the recommendation row when results
     * exist.
     */
    final ArrayList<Label> filterLabels = new ArrayList<>(2);

    StrategyFilterAdapter(Context context) {
        // Cover width is the screen width minus padding_7 on both sides, and height keeps 16:9
        // with integer division. For example, a 1080 px screen with 30 px padding gives 1020 x
        // 573.
        width = (int) (context.getResources().getDisplayMetrics().widthPixels - context.getResources().getDimension(R.dimen.padding_7) * 2);
        height = width * 9 / 16;
        res = context.getResources();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for an unknown type; every value getItemViewType returns is handled here.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case TYPE_STRATEGY:
                holder = new StrategyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_strategy_topic_item, parent, false));
                break;
            case TYPE_STRATEGY_TOP:
                holder = new StrategyTopHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_strategy_item_top, parent, false));
                break;
            case TYPE_LOADING:
                holder = new ProgressViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.progress, parent, false));
                break;
            case TYPE_RECOMMAND:
                holder = new RecommandViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_strategy_filter_recommand, parent, false));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from position, so it must agree with what onCreateViewHolder
        // received; the loading row needs no binding and matches no case.
        int viewType = getItemViewType(position);
        switch (viewType) {
            case TYPE_STRATEGY:
                // The position indexes strategies directly because strategy rows always come
                // first.
                bindViewHolder((StrategyViewHolder) holder, strategyList.getStrategies().get(position));
                break;
            case TYPE_STRATEGY_TOP:
                bindViewHolder((StrategyTopHolder) holder, strategyList.getStrategies().get(position));
                break;
            case TYPE_RECOMMAND:
                bindViewHolder((RecommandViewHolder) holder);
                break;
        }

    }

    /**
     * Binds a regular result row: a fixed 16:9 cover at the size precomputed in the constructor,
     * the topic badge, the view count with its icon, and the title block.
     */
    void bindViewHolder(StrategyViewHolder holder, Strategy strategy) {
        // 1.7777778 is 16/9, the same ratio used to derive height from width for the image
        // request.
        holder.coverImage.setAspectRatio(1.7777778f);
        holder.coverImage.setImageUrl(strategy.getImage().getUrl(), width, height);
        // Points the holder's listener at the new strategy so a recycled row opens the item now
        // shown.
        holder.listener.strategy = strategy;
        // The topic badge shows only for type 1; it is set in both cases because holders are
        // reused.
        holder.topic.setVisibility(strategy.getType() == 1 ? View.VISIBLE : View.GONE);
        holder.viewCount.setText(Util.getViewCounts(strategy.getViewCount()));

        // A new drawable is built on every bind, in white at text_size_14, with the glyph string
        // passed to TypefaceIcon as is.
        TypefaceDrawable drawable = new TypefaceDrawable(new TypefaceIcon(res.getColorStateList(R.color.icon_white), "\ue637", res.getDimension(R.dimen.text_size_14)));
        holder.viewCount.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);

        // showTitle 0 hides the whole container holding title and subtitle and leaves the
        // children's own visibility untouched.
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
            // The container is hidden when both texts are empty and shown otherwise; the explicit
            // VISIBLE undoes a hide left by an earlier item on the same recycled holder.
            if (holder.subTitle.getVisibility() == View.GONE && holder.title.getVisibility() == View.GONE) {
                ((View) holder.title.getParent()).setVisibility(View.GONE);
            } else {
                ((View) holder.title.getParent()).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Binds the first row when it has a classify image. With a picture of non-zero size, the view
     * takes the picture's own ratio and the request height scales from the shared width: a
     * 750x1000 picture with width 1020 gives height 1360 and ratio 0.75.
     */
    void bindViewHolder(StrategyTopHolder holder, Strategy strategy) {
        final Picture picture = strategy.getClassifyToImage();
        // A null picture, or either dimension zero, gives 0 and sends binding to the fallback
        // branch, which also keeps the division below from seeing a zero width.
        int value = picture == null ? 0 : picture.getWidth() * picture.getHeight();
        if (value != 0) {
            int height = width * picture.getHeight() / picture.getWidth();
            holder.coverImage.setAspectRatio(picture.getWidth() * 1.0f / picture.getHeight());
            holder.coverImage.setImageUrl(picture.getUrl(), width, height);
            holder.coverImage.setVisibility(View.VISIBLE);
        } else {
            // The fallback loads the strategy's regular image with no size hint and lets the view
            // size itself from the image bounds.
            holder.coverImage.setImageUrl(strategy.getImage().getUrl());
            holder.coverImage.setAdjustViewBounds(true);
        }
        holder.listener.strategy = strategy;
    }

    /**
     * Fills the recommendation row: a hint line that depends on whether any results exist, then up
     * to three recommended strategies in the fixed slots.
     */
    void bindViewHolder(RecommandViewHolder holder) {
        if (strategyList.getStrategies().size() == 0) {//没有搜索结果
            holder.recommandHint.setText(holder.recommandHint.getContext().getString(R.string.no_more_content));
        } else {
            final StringBuilder builder = new StringBuilder();
            for (int i = 0; i < filterLabels.size(); i++) {
                builder.append(filterLabels.get(i).getName());
                builder.append("+");
            }
            // Turns the trailing plus sign into a closing quote and prepends an opening one. For
            // example, labels Kitchen and Modern build Kitchen+Modern+, which becomes
            // Kitchen+Modern wrapped in double quotes.
            builder.replace(builder.length() - 1, builder.length(), "\"").insert(0, "\"");
            holder.recommandHint.setText(holder.recommandHint.getContext().getString(R.string.no_more_prompt, builder.toString()));
        }
        // With no recommendations, the whole slot area is hidden and the hint stands alone.
        int recommandSize = strategyList.getRecommandStrategies().size();
        if (recommandSize == 0) {
            holder.recommandItems.setVisibility(View.GONE);
        } else {
            holder.recommandItems.setVisibility(View.VISIBLE);
            int i = 0;
            // i outlives this loop so the next loop hides only the slots left unfilled. For
            // example, two recommendations fill slots 0 and 1 and hide slot 2; five still fill
            // only three.
            for (; i < recommandSize && i < 3; i++) {
                Strategy strategy = strategyList.getRecommandStrategies().get(i);
                StrategyRecommandItemView itemView = holder.strategyRecommandItemViews[i];
                // Shown again because an earlier bind may have hidden this slot.
                itemView.view.setVisibility(View.VISIBLE);
                itemView.coverImage.setImageUrl(strategy.getImage().getUrl());
                itemView.viewCount.setText(Util.getViewCounts(strategy.getViewCount()));

                // Same glyph as the main rows, but light gray and at text_size_10.
                TypefaceDrawable drawable = new TypefaceDrawable(new TypefaceIcon(res.getColorStateList(R.color.txt_light_gray), "\ue637", res.getDimension(R.dimen.text_size_10)));
                itemView.viewCount.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);

                itemView.listener.strategy = strategy;
                // These slots have no title container to hide, so title and subtitle are hidden
                // one by one.
                if (strategy.getShowTitle() == 0) {
                    itemView.title.setVisibility(View.GONE);
                    itemView.subTitle.setVisibility(View.GONE);
                } else {
                    if (!TextUtils.isEmpty(strategy.getSubTitle())) {
                        itemView.subTitle.setText(strategy.getSubTitle());
                        itemView.subTitle.setVisibility(View.VISIBLE);
                    } else {
                        itemView.subTitle.setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(strategy.getTitle())) {
                        itemView.title.setText(strategy.getTitle());
                        itemView.title.setVisibility(View.VISIBLE);
                    } else {
                        itemView.title.setVisibility(View.GONE);
                    }
                }
            }
            for (; i < 3; i++) {
                holder.strategyRecommandItemViews[i].view.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public int getItemViewType(int position) {
        // Strategy positions come first. Position 0 becomes the top row whenever its classify
        // image is non-null, even if that image has zero size.
        if (position < strategyList.getStrategies().size()) {
            if (position == 0 && strategyList.getStrategies().get(0).getClassifyToImage() != null) {
                return TYPE_STRATEGY_TOP;
            }
            return TYPE_STRATEGY;
        }
        // The index equal to the strategy count is the extra row: recommendation when the flag is
        // set, otherwise loading.
        if (isShowRecommand && position == strategyList.getStrategies().size()) {
            return TYPE_RECOMMAND;
        }
        return TYPE_LOADING;
    }

    @Override
    public int getItemCount() {
        // The loading row takes precedence in the count, so at most one extra row is ever added.
        int size = strategyList.getStrategies().size();
        if (isLoading) {
            size++;
        } else {
            if (isShowRecommand) {
                size++;
            }
        }
        return size;
    }

    /**
     * 是否显示加载项
     */
    void setLoading(boolean loading) {
        // A call with the unchanged value returns early, so no insert or removal is reported
        // twice.
        if (this.isLoading == loading) return;
        this.isLoading = loading;
        // The count is read after the flag changes. On insert the new row sits at count-1; on
        // removal the old last index equals the new count. For example, 5 strategies go from 6
        // rows to 5 and position 5 is removed.
        int position = getItemCount();
        if (loading) {
            notifyItemInserted(position - 1);
        } else {
            notifyItemRemoved(position);
        }
    }

    public boolean isLoading() {
        return isLoading;
    }

    /**
     * Holder for regular rows; the whole item view is clickable.
     */
    static class StrategyViewHolder extends RecyclerView.ViewHolder {
        JiaSimpleDraweeView coverImage;
        TextView title, subTitle, viewCount, topic;
        StrategyItemClickListener listener;

        public StrategyViewHolder(View view) {
            super(view);
            coverImage = (JiaSimpleDraweeView) view.findViewById(R.id.cover_image);
            title = (TextView) view.findViewById(R.id.title);
            subTitle = (TextView) view.findViewById(R.id.sub_title);
            viewCount = (TextView) view.findViewById(R.id.view_count);
            topic = (TextView) view.findViewById(R.id.topic);
            listener = new StrategyItemClickListener();
            view.setOnClickListener(listener);
        }
    }

    /**
     * In the top row only the cover image is clickable.
     */
    static class StrategyTopHolder extends RecyclerView.ViewHolder {
        JiaSimpleDraweeView coverImage;
        StrategyItemClickListener listener;

        public StrategyTopHolder(View view) {
            super(view);
            coverImage = (JiaSimpleDraweeView) view.findViewById(R.id.cover_image);
            listener = new StrategyItemClickListener();
            coverImage.setOnClickListener(listener);
        }
    }

    /**
     * Holds three fixed recommendation slots, each wrapped in a StrategyRecommandItemView with its
     * own listener.
     */
    static final class RecommandViewHolder extends RecyclerView.ViewHolder {
        View recommandItems;
        TextView recommandHint;
        final StrategyRecommandItemView[] strategyRecommandItemViews = new StrategyRecommandItemView[3];

        public RecommandViewHolder(View view) {
            super(view);
            recommandItems = view.findViewById(R.id.recommand_items);
            recommandHint = (TextView) view.findViewById(R.id.recommand_hint);
            setStrategyItemView(0, view.findViewById(R.id.recommend_strategy_1));
            setStrategyItemView(1, view.findViewById(R.id.recommend_strategy_2));
            setStrategyItemView(2, view.findViewById(R.id.recommend_strategy_3));
        }

        /**
         * index must be 0 to 2, and each slot view must contain cover_image, title, sub_title and
         * view_count children.
         */
        void setStrategyItemView(int index, View view) {
            strategyRecommandItemViews[index] = new StrategyRecommandItemView();
            strategyRecommandItemViews[index].view = view;
            strategyRecommandItemViews[index].coverImage = (JiaSimpleDraweeView) view.findViewById(R.id.cover_image);
            strategyRecommandItemViews[index].title = (TextView) view.findViewById(R.id.title);
            strategyRecommandItemViews[index].subTitle = (TextView) view.findViewById(R.id.sub_title);
            strategyRecommandItemViews[index].viewCount = (TextView) view.findViewById(R.id.view_count);
            strategyRecommandItemViews[index].listener = new StrategyItemClickListener();
            view.setOnClickListener(strategyRecommandItemViews[index].listener);
        }
    }

    static final class ProgressViewHolder extends RecyclerView.ViewHolder {
        public JiaProgressBar mProgressBar;

        public ProgressViewHolder(View view) {
            super(view);
            // Looks up the platform progress id, so the progress layout must give its bar that id.
            mProgressBar = (JiaProgressBar) view.findViewById(android.R.id.progress);
        }
    }

}
