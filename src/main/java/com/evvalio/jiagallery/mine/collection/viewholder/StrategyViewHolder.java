/*
 * Binds a saved strategy into a list row and routes its taps: a tap on the row opens the
 * strategy's detail screen, and a tap on the designer block opens the designer's page. The
 * constructor looks up the child views once and wires two listeners. onBindViewHolder must run
 * before any tap, because both click paths read the strategy it stores, once in this holder's
 * field and once in the nested listener's field. The title, subtitle and designer blocks are shown
 * or hidden for each item, so a recycled row never keeps an earlier item's layout.
 */
package com.evvalio.jiagallery.mine.collection.viewholder;

import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.selsavex.android.data.entity.strategy.Strategy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.base.TypefaceIcon;
import com.evvalio.jiagallery.mine.InfoDesignActivity;
import com.evvalio.jiagallery.mine.collection.viewholder.base.BaseCollectionViewHolder;
import com.evvalio.jiagallery.strategy.StrategyDetailActivity;
import com.evvalio.jiagallery.utils.Util;
import com.evvalio.jiagallery.widget.TypefaceDrawable;
import com.evvalio.jlib.fresco.drawee_view.JiaSimpleDraweeView;

@NBSInstrumented
public class StrategyViewHolder extends BaseCollectionViewHolder<Strategy> implements View.OnClickListener {
    JiaSimpleDraweeView coverImage;
    JiaSimpleDraweeView designerPortrait;
    TextView designerName;
    TextView subTitle;
    TextView title;
    TextView viewCount;

    Strategy strategy;
    StrategyItemClickListener listener;

    public StrategyViewHolder(View itemView) {
        super(itemView);

        coverImage = (JiaSimpleDraweeView) itemView.findViewById(R.id.cover_image);
        designerPortrait = (JiaSimpleDraweeView) itemView.findViewById(R.id.designer_portrait);
        designerName = (TextView) itemView.findViewById(R.id.designer_name);
        ((View) designerPortrait.getParent()).setOnClickListener(this);
        title = (TextView) itemView.findViewById(R.id.title);
        subTitle = (TextView) itemView.findViewById(R.id.sub_title);
        viewCount = (TextView) itemView.findViewById(R.id.view_count);

        TypefaceDrawable drawable;

        // The getColorStateList overload that takes a theme exists only from API 23, so older
        // versions use the overload without a theme; both branches build the same icon at the 14
        // text size.
        if (Build.VERSION.SDK_INT < 23) {
            drawable = new TypefaceDrawable(
                    new TypefaceIcon(
                            itemView.getResources()
                                    .getColorStateList(R.color.icon_white),
                            "\ue637", itemView.getResources().
                            getDimension(R.dimen.text_size_14)));
        } else {
            drawable = new TypefaceDrawable(
                    new TypefaceIcon(
                            itemView.getResources()
                                    .getColorStateList(R.color.icon_white, itemView.getContext().getTheme()),
                            "\ue637", itemView.getResources().
                            getDimension(R.dimen.text_size_14)));
        }

        // The icon sits to the left of the view-count text at its intrinsic size.
        viewCount.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        // A separate listener object carries the strategy for row taps, so each bind has to copy
        // the strategy into it as well as into this holder.
        listener = new StrategyItemClickListener();
        itemView.setOnClickListener(listener);

    }

    /**
     * Bind data to the view
     *
     * @param strategy The strategy providing the data
     * @param position The position of view
     */
    @Override
    public void onBindViewHolder(Strategy strategy, int position) {
        this.strategy = strategy;

        coverImage.setImageUrl(strategy.getImage().getUrl());
        // With no designer, the whole portrait container is GONE, which also leaves its click
        // listener unreachable.
        if (strategy.getDesigner() != null) {
            ((View) designerPortrait.getParent()).setVisibility(View.VISIBLE);
            designerName.setText(strategy.getDesigner().getAccountName());
            if(!TextUtils.isEmpty(strategy.getDesigner().getPhoto())) {
                designerPortrait.setImageUrl(strategy.getDesigner().getPhoto());
            } else {
                designerPortrait.setImageUrl(String.format("res:///%d", R.drawable.icon_user));
            }
        } else {
            ((View) designerPortrait.getParent()).setVisibility(View.GONE);
        }

        // Row taps read this copy, so it has to be refreshed on every bind, alongside the holder's
        // own field.
        listener.strategy = strategy;

        viewCount.setText(Util.getViewCounts(strategy.getViewCount()));

        // A showTitle of 0 hides the whole title container; any other value shows each text only
        // when it is non-empty.
        if(strategy.getShowTitle() == 0){
            ((View)title.getParent()).setVisibility(View.GONE);
        } else {

            if(!TextUtils.isEmpty(strategy.getSubTitle())){
                subTitle.setText(strategy.getSubTitle());
                subTitle.setVisibility(View.VISIBLE);
            } else {
                subTitle.setVisibility(View.GONE);
            }

            if(!TextUtils.isEmpty(strategy.getTitle())) {
                title.setText(strategy.getTitle());
                title.setVisibility(View.VISIBLE);
            } else {
                title.setVisibility(View.GONE);
            }

            // The container is hidden only when both texts are hidden. For example, an empty title
            // with subtitle "x" keeps it visible with only the subtitle. It is also set VISIBLE
            // explicitly because an earlier bind may have hidden it.
            if(subTitle.getVisibility() == View.GONE && title.getVisibility() == View.GONE) {
                ((View)title.getParent()).setVisibility(View.GONE);
            } else {
                ((View)title.getParent()).setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Called when a view has been clicked.
     *
     * @param v The view that was clicked.
     */
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Uses the strategy from the latest bind; with no designer nothing is started.
        if (strategy.getDesigner() != null) {
            v.getContext().startActivity(
                    InfoDesignActivity.getStartIntent(v.getContext(), strategy.getDesignerId()));
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @NBSInstrumented
    public static class StrategyItemClickListener implements View.OnClickListener {
        Strategy strategy;

        @Override
        public void onClick(View view) {
            NBSActionInstrumentation.onClickEventEnter(view, this);
            if (strategy != null) {
                Intent intent = StrategyDetailActivity.getStartIntent(view.getContext(), strategy.getId());
                // Tags the launch with the source "mine_collection" as an extra for the detail
                // screen.
                intent.putExtra("source_key", "mine_collection");
                view.getContext().startActivity(intent);
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    }
}
